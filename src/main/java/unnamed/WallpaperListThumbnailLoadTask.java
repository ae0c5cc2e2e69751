/*
 * Loads one list thumbnail in the background and shows it on its row. loadBitmap decodes the
 * cached file. If that works, it scales the bitmap, caches it in the adapter and returns it. If
 * not, it starts a high-priority thumbnail download, returns null and leaves the rest to
 * ThumbnailDownloadListener. Ads, and any wallpaper while the display filter is forced, also get a
 * full source download. onPostExecute then puts the bitmap in the holder if the row still shows
 * the same id, recycling the bitmap it replaces.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.fenrovel.common.data.simple.config.DownloadTaskData;
import com.fenrovel.common.data.simple.local.ThumnailWrapper;
import com.fenrovel.common.data.simple.local.WallpaperLocalData;
import com.fenrovel.common.utils.string.StringUtils;
import com.fenrovel.connection.http.download.DownloadTaskGroup;
import com.fenrovel.connection.http.download.DownloadTaskGroup.Priority;
import com.fenrovel.connection.http.download.DownloadTaskGroup.Type;
import com.fenrovel.connection.http.download.DownloadTaskManager;
import com.fenrovel.ui.WallpaperListAdapter;

public final class WallpaperListThumbnailLoadTask extends LoggingAsyncTask {

    final WallpaperListAdapter adapter;

    private Bitmap loadBitmap() {
        String path = this.thumbnail.getThumbnail().getPath();

        int width = adapter.thumbnailWidth;
        int height = adapter.thumbnailHeight;
        Bitmap bitmap = BitmapLoader.decodeFile(path);

        boolean isAd = false;
        if (thumbnail instanceof WallpaperLocalData) {
            WallpaperLocalData local = (WallpaperLocalData) thumbnail;
            // Grouped as (filter set and forced) or ad id above 0, using 0 when the ad id does not
            // parse; for example, an ad id of "7" counts as an ad. Only WallpaperLocalData
            // thumbnails are checked.
            if (adapter.displayFilter != null && adapter.displayFilter.forced
                    || StringUtils.parseInt(local.getAd_id(), 0) > 0) {
                isAd = true;
            }
        }

        if (bitmap == null) {
            try {
                if (bitmap == null) {
                    DownloadTaskData task = new DownloadTaskData();
                    task.setFileData(this.thumbnail.getThumbnail());
                    // The group is registered in thumbnailTaskMap under the thumbnail id;
                    // ThumbnailDownloadListener removes that entry when it finishes or fails.
                    DownloadTaskGroup taskGroup = DownloadTaskManager.getManager().addTask(task);
                    taskGroup.setType(Type.thumbnail);
                    taskGroup.setId(this.thumbnail.getId());
                    ThumbnailDownloadListener listener = new ThumbnailDownloadListener(this.adapter,
                            this.thumbnail);
                    taskGroup.create(listener);
                    taskGroup.start();
                    this.adapter.thumbnailTaskMap.put(this.thumbnail.getId(), taskGroup);
                    taskGroup.setPriority(Priority.high);
                }
                if (isAd) {
                    WallpaperSourceManager.getInstance().download((WallpaperLocalData) thumbnail, null);
                }
            } catch (Exception e) {
                this.adapter.logger.error("", e);
            }
            // A miss returns null, so onPostExecute does nothing and the row's downloadingMap
            // entry is left for ThumbnailSetRunnable to take.
            bitmap = null;
        } else {
            if (isAd) {
                WallpaperSourceManager.getInstance().download((WallpaperLocalData) thumbnail, null);
            }
            // 非内置壁纸切图规则和内置壁纸区别开
            if (StringUtils.parseLong(this.thumbnail.getId(), -1) > 0) {
                bitmap = this.adapter.scaleBitmap(bitmap);
            } else {
                bitmap = this.adapter.scaleBitmapCutByCenter(bitmap);
            }
            this.adapter.putBitmap(this.thumbnail.getId(), bitmap);
        }
        return bitmap;
    }
    
    public WallpaperListThumbnailLoadTask(WallpaperListAdapter adapter, ThumnailWrapper thumbnail) {
        this.adapter = adapter;
        this.thumbnail = thumbnail;
    }

    final ThumnailWrapper thumbnail;

    @Override
    protected Object doInBackground(Object[] arg0) {
        return this.loadBitmap();
    }

    @Override
    protected void onPostExecute(Object result) {
        Bitmap bitmap = (Bitmap) result;
        if (bitmap != null) {
            // Taking the holder out of downloadingMap means no other update for this id will find
            // the row afterwards.
            WallpaperViewHolder holder = (WallpaperViewHolder) this.adapter.downloadingMap.remove(this.thumbnail.getId());
            adapter.logger.info("downloadingMap result:" + result + " imageView:" + holder);
            if (holder != null) {
                adapter.logger.info("downloadingMap id:" + bitmap + " bitmap:" + bitmap);
                ThumnailWrapper wrapper = null;
                if (holder.tag != null) {
                    wrapper = (ThumnailWrapper) holder.tag;
                }

                // The tag check skips rows rebound to another wallpaper during loading, and a
                // recycled bitmap is never shown.
                if (wrapper != null && !bitmap.isRecycled()
                        && wrapper.getId().equals(this.thumbnail.getId())) {
                    final Drawable badge = holder.badge.getDrawable();
                    if (badge != null) {
                        Bitmap oldBitmap = ((BitmapDrawable) badge).getBitmap();
                        // The old bitmap is recycled only when it is a different, still-live
                        // bitmap and not the adapter's shared default thumbnail.
                        if (oldBitmap != null && oldBitmap != bitmap
                                && oldBitmap != this.adapter.defaultThumbnail
                                && !oldBitmap.isRecycled()) {
                            oldBitmap.recycle();
                        }
                    }
                    
                    holder.badge.setImageBitmap(bitmap);
                    holder.badge.invalidate();
                }
            }
        }
    }

}
