/*
 * Next step of the save sequence. It compresses activity.bitmap to bytes, and if that succeeds,
 * saves them through saveTask tagged with the scale as a percentage string. It then recycles the
 * bitmap and posts 1240.
 */
package unnamed;

import android.os.Looper;

import com.fenrovel.ui.activity.PhotoEditActivity;

public final class SaveBitmapThread extends Thread {
	final PhotoEditActivity activity;

	public SaveBitmapThread(PhotoEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Looper.prepare();
		byte[] input = PhotoEditActivity.Bitmap2Bytes(activity.bitmap);
		if (input != null) {
			// The scale is truncated to a whole percentage: 0.5 gives "50", and 1.256 gives "125".
			activity.saveTask.savePhoto(input, "" + (int) (activity.scale * 100.0F));
		}
		activity.recycleBitmap(activity.bitmap);
		activity.handler
				.sendMessage(activity.handler
						.obtainMessage(1240));
	}
}
