/*
 * Handles the picture source dialog. It dismisses the dialog first. Item 0 starts the camera only
 * when the external storage state is "mounted", item 1 opens the gallery, and any other index does
 * nothing.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Environment;

import com.fenrovel.ui.activity.PhotoEditActivity;

public final class SourceDialogListener implements DialogInterface.OnClickListener {
	final PhotoEditActivity activity;

	public SourceDialogListener(PhotoEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		switch (which) {
			case 0:
				if (Environment.getExternalStorageState().equals(
						"mounted")) {
					activity.doTakePhoto();// 调用照相机
				}
				break;
			case 1:
				activity.doPickPhotoFromGallery();// 从相册中去获取
				break;
		}
	}
}
