/*
 * Listens for the end of a thumbnail download started by WallpaperListThumbnailLoadTask. On an
 * exception, it drops the thumbnail from the adapter's downloading and task maps and logs an
 * exception statistic. On finish, it decodes and scales the file, caches the bitmap in the adapter
 * and clears the task entry. It can also save source data, then logs a finish statistic and posts
 * ThumbnailSetRunnable to the adapter's handler. That runnable takes the downloading entry and
 * sets the image.
 */
package unnamed;

import android.graphics.Bitmap;

import com.fenrovel.common.data.simple.local.ThumnailWrapper;
import com.fenrovel.common.data.simple.local.WallpaperLocalData;
import com.fenrovel.connection.http.download.DownloadTaskGroup;
import com.fenrovel.connection.http.download.WallpaperToFileDatasParser;
import com.fenrovel.connection.http.download.task.ITaskListener;
import com.fenrovel.connection.http.download.task.exception.TaskException;
import com.fenrovel.connection.stat.UAData;
import com.fenrovel.connection.stat.UAData.ACTION;
import com.fenrovel.connection.stat.UAProvider;
import com.fenrovel.ui.WallpaperListAdapter;

public final class ThumbnailDownloadListener implements ITaskListener {

    final WallpaperListAdapter adapter;

    private ThumnailWrapper thumbnail;

    private boolean saveSource = false;

    public ThumbnailDownloadListener(WallpaperListAdapter localAdapter, ThumnailWrapper thumbnail) {
		this.adapter = localAdapter;
		this.thumbnail = thumbnail;
	}

	@Override
    public void onException(Object sender, TaskException arg1) {
        DownloadTaskGroup taskGroup = (DownloadTaskGroup) sender;
        this.adapter.logger.debug("DownloadCallback onException");
        // The exception path removes the downloadingMap entry itself because no
        // ThumbnailSetRunnable is posted to take it; the row keeps whatever image it had.
        this.adapter.downloadingMap.remove(this.thumbnail.getId());
        // Both end paths detach every listener from the group and clear its thumbnailTaskMap
        // entry, which WallpaperListThumbnailLoadTask added under the same id.
        taskGroup.removeAllListeners();
        this.adapter.thumbnailTaskMap.remove(this.thumbnail.getId());
        UAData uaData = new UAData(ACTION.download);
        uaData.add("id", thumbnail.getId());
        uaData.add("status", "exception");
        uaData.add("name", "thumbnail");
        UAProvider.getProvider().addBackgroundUA(uaData);
    }

    @Override
    public void onFinish(Object sender) {
        DownloadTaskGroup taskGroup = (DownloadTaskGroup) sender;

        final String id = this.thumbnail.getId();
        this.adapter.logger.debug("DownloadCallback onFinish");

        String path = this.thumbnail.getThumbnail().getPath();
        
        int width = this.adapter.thumbnailWidth;
        int height = this.adapter.thumbnailHeight;
        
        // The image is always passed to scaleBitmap here, whatever the id. WallpaperListThumbnailLoadTask
        // instead cuts non-positive ids around the centre.
        Bitmap bitmap = BitmapLoader.decodeFile(path);

        // The scaled result is cached under the id before the view update, so the adapter holds it
        // even when the row has moved on to another wallpaper.
        final Bitmap result = this.adapter.scaleBitmap(bitmap);
        this.adapter.putBitmap(id, result);

        this.adapter.thumbnailTaskMap.remove(this.thumbnail.getId());
        taskGroup.removeAllListeners();

        // A failure while saving source data is only logged; the statistic and the view update
        // below still run.
        try {
            if (this.saveSource
                    && this.thumbnail instanceof WallpaperLocalData) {
                WallpaperLocalData wallpaper = (WallpaperLocalData) this.thumbnail;
                WallpaperToFileDatasParser.saveWallpaperSourceData(wallpaper.getShort_hash(),
                        wallpaper.getHash());
            }
        } catch (Exception e) {
            this.adapter.logger.error("", e);
        }

        /* 上传流量 */
        UAData uaData = new UAData(ACTION.download);
        uaData.add("id", thumbnail.getId());
        uaData.add("status", "finish");
        uaData.add("name", "thumbnail");
        UAProvider.getProvider().addBackgroundUA(uaData);
        // The id and bitmap are passed in so the runnable can match the row holder against the id
        // this download was for.
        this.adapter.handler.post(new ThumbnailSetRunnable(this, id, result));        
    }

    @Override
    public void onRun(Object arg0) {

    }

    @Override
    public void onStart(Object arg0) {

    }

}
