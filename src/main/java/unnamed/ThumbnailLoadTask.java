/*
 * Loads the thumbnail from its path with BitmapLoader in the background, then stores the result in
 * both bitmap fields of the shutter view and shows it.
 */
package unnamed;

import android.graphics.Bitmap;

import com.fenrovel.common.data.simple.local.WallpaperItemData;

final class ThumbnailLoadTask extends LoggingAsyncTask {
	private final FlashShutterInnerView innerView;

	ThumbnailLoadTask(FlashShutterInnerView flashShutterInnerView) {
		this.innerView = flashShutterInnerView;
	}

	@Override
	protected void onPostExecute(Object result) {
		Bitmap temp = (Bitmap)result;
		super.onPostExecute(temp);
		// A null result leaves the view's bitmaps and image untouched.
		if (temp != null) {
			this.innerView.loadedBitmap = temp;
			this.innerView.bitmap = this.innerView.loadedBitmap;
			// Display is skipped when imageView is not yet set or the bitmap is already recycled.
			if (this.innerView.imageView != null && !this.innerView.bitmap.isRecycled()) {
				this.innerView.imageView.setImageBitmap(this.innerView.bitmap);
				this.innerView.imageView.invalidate();
			}
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		WallpaperItemData itemData = (WallpaperItemData) params[0];
		return BitmapLoader.loadBitmap(itemData.getThumbnail().getPath());
	}
}
