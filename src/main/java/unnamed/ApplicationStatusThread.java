/*
 * Worker thread that reads the device id from the status's telephony manager, stores it back on
 * the status, loads the channel, then calls refreshApn with the given context.
 */
package unnamed;

import android.content.Context;

import com.fenrovel.common.phone.util.ApplicationStatus;

public final class ApplicationStatusThread extends Thread{
	final ApplicationStatus status;
	final Context context;
	
	public ApplicationStatusThread(ApplicationStatus status,Context context) {
		super();
		this.status=status;
		this.context=context;
	}

	@Override
	public final void run() {
		String deviceId = ApplicationStatus.getTelephonyManager(status).getDeviceId();
		ApplicationStatus.setDeviceId(status, deviceId);

		status.loadChannel();

		ApplicationStatus.refreshApn(status, context);
	}
}
