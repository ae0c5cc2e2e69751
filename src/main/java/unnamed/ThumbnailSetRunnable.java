/*
 * Sets a downloaded thumbnail on its list row. It takes the row holder out of the adapter's
 * downloadingMap and sets the bitmap only if the holder's tag still wraps the same id and the
 * bitmap is not null, so a row rebound to another wallpaper keeps its image.
 */
package unnamed;

import android.graphics.Bitmap;

import com.fenrovel.common.data.simple.local.ThumnailWrapper;

final class ThumbnailSetRunnable implements Runnable {

    final ThumbnailDownloadListener owner;
    final String imageId;
    final Bitmap bitmap;
    
    ThumbnailSetRunnable(ThumbnailDownloadListener thumbnailDownloadListener,
			String id, Bitmap result) {
		this.owner = thumbnailDownloadListener;
		this.imageId = id;
		this.bitmap = result;
	}

	@Override
    public void run() {
        // Removing the entry instead of reading it means a second runnable for the same id finds
        // no holder and does nothing.
        WallpaperViewHolder holder = (WallpaperViewHolder) this.owner.adapter.downloadingMap.remove(imageId);
        owner.adapter.logger.info("downloadingMap id:" + imageId + " imageView:" + holder);
        if (holder != null) {
            ThumnailWrapper wrapper = null;
            if (holder.tag != null) {
                wrapper = (ThumnailWrapper) holder.tag;
            }

            if (wrapper != null && this.bitmap != null
                    && wrapper.getId().equals(imageId)) {
                holder.badge.setImageBitmap(this.bitmap);
                holder.badge.invalidate();
            }
        }
    }

}
