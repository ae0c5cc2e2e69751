/*
 * Shows a toast for messages whose what is 12345, reading content, style, time and title from the
 * message's data bundle. Other messages are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fenrovel.common.phone.util.ApplicationStatus;
import com.selrorix.SelrorixRootActivity;

public final class RootActivityToastHandler extends Handler {
	final SelrorixRootActivity activity;
	public RootActivityToastHandler(SelrorixRootActivity activity, Looper mainLooper) {
		// The handler is bound to the looper it is given, so messages are handled on that looper's
		// thread whichever thread sent them.
		super(mainLooper);
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 12345) {
			AppUtils.showToast(ApplicationStatus.getContext(), this, msg.getData()
					.getString("content"), msg.getData().getInt("style"),
					msg.getData().getInt("time"), msg.getData().getString(
							"title"));
		}
	};
}
