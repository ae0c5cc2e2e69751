/*
 * One step of the save sequence. It decodes the photo at activity.saveIndex into activity.drawable
 * and posts 1239 to the activity handler. Once saveIndex reaches the photo count, it posts 1234
 * instead.
 */
package unnamed;

import android.os.Looper;

import com.fenrovel.ui.activity.PhotoEditActivity;

import java.util.HashMap;

public final class PhotoLoadThread extends Thread {
	final PhotoEditActivity activity;

	public PhotoLoadThread(PhotoEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Looper.prepare();
		// Cleared first, so the finishing branch leaves no drawable from the previous step behind.
		activity.drawable = null;
		if (activity.saveIndex < activity.photoList.size()) {
			String path = (String) ((HashMap) activity.photoList.get(
					activity.saveIndex)).get("path");
			activity.drawable = activity.loadPhotoFromSdCard(path);
			// 读完图片，去处理图片
			activity.handler.sendMessage(activity.handler
					.obtainMessage(1239));
		} else {
			activity.handler.sendMessage(activity.handler
					.obtainMessage(1234));
		}
	}

}
