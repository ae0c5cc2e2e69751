/*
 * Loads a menu thumbnail in the background and notifies the adapter when a bitmap is ready. If the
 * local file doesn't decode, it starts a high-priority thumbnail download, records it in
 * adStateMap and returns null; ThumbnailTaskListener caches the result later. If the file decodes,
 * it is resized to the row size and stored in the adapter's bitmapCache. Entries with a positive
 * numeric id are stretched, and the others are center-cropped. onPostExecute then triggers a
 * redraw.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.fenrovel.common.data.simple.config.DownloadTaskData;
import com.fenrovel.common.data.simple.local.ThumnailWrapper;
import com.fenrovel.common.utils.string.StringUtils;
import com.fenrovel.connection.http.download.DownloadTaskGroup;
import com.fenrovel.connection.http.download.DownloadTaskGroup.Priority;
import com.fenrovel.connection.http.download.DownloadTaskGroup.Type;
import com.fenrovel.connection.http.download.DownloadTaskManager;
import com.selrorix.WallPaperMenuAdapter;

public final class MenuThumbnailLoadTask extends LoggingAsyncTask {
	final WallPaperMenuAdapter adapter;
	final ThumnailWrapper thumbnailWrapper;
	
	public MenuThumbnailLoadTask(WallPaperMenuAdapter adapter, ThumnailWrapper thumbnailWrapper) {
		this.adapter = adapter;
		this.thumbnailWrapper = thumbnailWrapper;
	}

	private Bitmap loadThumbnail() {
		String thumbnail = this.thumbnailWrapper.getThumbnail().getPath();
		int width = this.adapter.listItemHeight;
		int height = this.adapter.thumbnailHeight;
		Bitmap rawBitmap = BitmapLoader.decodeFile(thumbnail);

		// A failed decode is treated as a missing file. Any exception while setting up the
		// download leaves the result null, so nothing is cached or redrawn.
		if (rawBitmap == null) {
			try {
				DownloadTaskData taskData = new DownloadTaskData();
				taskData.setFileData(this.thumbnailWrapper.getThumbnail());
				DownloadTaskGroup downloadTaskGroup = DownloadTaskManager.getManager().addTask(taskData);
				downloadTaskGroup.setType(Type.thumbnail);
				downloadTaskGroup.setId(this.thumbnailWrapper.getId());
				downloadTaskGroup.create(new ThumbnailTaskListener(this.adapter, this.thumbnailWrapper));
				downloadTaskGroup.start();
				// The group is stored under the thumbnail id so ThumbnailTaskListener can remove
				// it when the download finishes or fails.
				this.adapter.adStateMap.put(this.thumbnailWrapper.getId(), downloadTaskGroup);
				downloadTaskGroup.setPriority(Priority.high);
			} catch (Exception e) {
				rawBitmap = null;
			}
		} else {
			// Ids that parse to a positive number get a plain stretch to the exact row size. All
			// other ids use the aspect-preserving crop below.
			if (StringUtils.parseLong(this.thumbnailWrapper.getId(), -1) > 0) {

				if (rawBitmap == null) {
					rawBitmap = null;
				} else {
					boolean widthChanged = width != rawBitmap.getWidth();
					boolean heightChanged = height != rawBitmap.getHeight();
					if (widthChanged || heightChanged) {
						// The two scales are independent, so the image is stretched. For example,
						// a 200x100 bitmap fitted to 150x150 scales x by 0.75 and y by 1.5.
						float widthScale = width / ((float) rawBitmap.getWidth());
						float heightScale = height / ((float) rawBitmap.getHeight());
						Matrix mat = new Matrix();
						mat.postScale(widthScale, heightScale);

						Bitmap scaledBitmap = Bitmap.createBitmap(rawBitmap, 0, 0,
								rawBitmap.getWidth(), rawBitmap.getHeight(), mat,
								false);

						// createBitmap may return the source itself. The source is recycled only
						// when a new bitmap was made, so the bitmap that is returned is never
						// recycled.
						if (rawBitmap != scaledBitmap) {
							rawBitmap.recycle();
							rawBitmap = null;
						}
						rawBitmap = scaledBitmap;
					}
				}
			} else {

				if (rawBitmap != null) {
					boolean widthChanged = width != rawBitmap.getWidth();
					boolean heightChanged = height != rawBitmap.getHeight();
					if (widthChanged || heightChanged) {
						float widthScale = width / ((float) rawBitmap.getWidth());
						float heightScale = height
								/ ((float) rawBitmap.getHeight());
						Matrix mat = new Matrix();
						int dx = 0;
						int dy = 0;
						int sw = 0;
						int sh = 0;
						// The larger scale makes the image cover the target, and the source is
						// trimmed and centered along the other axis. For example, 200x100 into
						// 150x150 gives widthScale 0.75 and heightScale 1.5. The else branch then
						// scales by 1.5, with sw = 100, dx = 50 and sh = 100, which yields
						// 150x150.
						if (widthScale > heightScale) {
							mat.postScale(widthScale, widthScale);
							sw = rawBitmap.getWidth();
							sh = (int) (height / widthScale);
							dx = 0;
							dy = (int) ((rawBitmap.getHeight() - sh) / 2);

						} else {
							mat.postScale(heightScale, heightScale);
							sh = rawBitmap.getHeight();
							sw = (int) (width / heightScale);
							dx = (int) (rawBitmap.getWidth() - sw) / 2;
							dy = 0;
						}

						Bitmap scaledBitmap = Bitmap.createBitmap(rawBitmap, dx,
								dy, sw, sh, mat, false);

						if (rawBitmap != scaledBitmap) {
							rawBitmap.recycle();
							rawBitmap = null;
						}
						rawBitmap = scaledBitmap;
					}

				}
			}

			// bitmapCache is checked and written under the adapter's lock, the same lock
			// ThumbnailTaskListener uses. Nothing is stored while the cache is null.
			synchronized (this.adapter) {
				if (this.adapter.bitmapCache != null) {
					this.adapter.bitmapCache.put(this.thumbnailWrapper.getId(), rawBitmap);
				}
			}
		}
		return rawBitmap;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return loadThumbnail();
	}

	@Override
	protected final void onPostExecute(Object result) {
		Bitmap bitmap = (Bitmap) result;
		// A null result causes no redraw here. This covers both a started download and a failed
		// setup; a finished download redraws through ThumbnailTaskListener.
		if (bitmap != null) {
			this.adapter.notifyDataSetChanged();
		}
	}

}
