/*
 * Receives download events for one thumbnail. On failure it drops the thumbnail id from the
 * adapter's pendingHolders and adStateMap. On finish it decodes the downloaded file, drops the
 * adStateMap entry, caches the bitmap under the id and posts NotifyDataRunnable to the adapter's
 * handler so the list redraws.
 */
package unnamed;

import android.graphics.Bitmap;

import com.fenrovel.common.data.simple.local.ThumnailWrapper;
import com.fenrovel.connection.http.download.task.ITaskListener;
import com.fenrovel.connection.http.download.task.exception.TaskException;
import com.selrorix.WallPaperMenuAdapter;

public final class ThumbnailTaskListener implements ITaskListener {
	final WallPaperMenuAdapter adapter;
	private ThumnailWrapper thumbnailWrapper;

	public ThumbnailTaskListener(WallPaperMenuAdapter adapter, ThumnailWrapper thumbnailWrapper) {
		this.adapter = adapter;
		this.thumbnailWrapper = thumbnailWrapper;
	}

	@Override
	public final void onException(Object id, TaskException e) {
		adapter.pendingHolders.remove(thumbnailWrapper.getId());
		adapter.adStateMap.remove(thumbnailWrapper.getId());
	}

	@Override
	public final void onFinish(Object id) {
		String thumbKey = this.thumbnailWrapper.getId();
		String thumbnail = this.thumbnailWrapper.getThumbnail().getPath();
		int width = adapter.listItemHeight;
		int height = adapter.thumbnailHeight;

		// Unlike MenuThumbnailLoadTask, the downloaded bitmap is cached unscaled. The tracked
		// download is removed even when decoding fails. An undecodable file caches nothing and
		// triggers no redraw.
		Bitmap rawBitmap = BitmapLoader.decodeFile(thumbnail);
		adapter.adStateMap.remove(this.thumbnailWrapper.getId());
		if (rawBitmap != null) {
			// This takes the same adapter lock as MenuThumbnailLoadTask, so the cache check and
			// write don't interleave with that task's write.
			synchronized (adapter) {
				if (adapter.bitmapCache != null) {
					adapter.bitmapCache.put(thumbKey, rawBitmap);
					adapter.handler.post(new NotifyDataRunnable(this));
				}
			}
		}
	}

	@Override
	public final void onRun(Object id) {
	}

	@Override
	public final void onStart(Object id) {
	}
}
