/*
 * Handles broadcasts by either exiting the app, when the launcher exit flag is active, or passing
 * connectivity changes to a registered listener. The count it checks is the one
 * SoftwareDownloadService stores, so forwarding happens only while that service has recorded
 * downloads.
 */
package com.fenrovel.ui.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.fenrovel.common.phone.util.ApplicationStatus;
import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;

import unnamed.AppUtils;
import unnamed.LauncherGuard;
import unnamed.NetChangeListener;

public class SoftDownloadBroadcastReceiver extends BroadcastReceiver {

	ILogger logger = LoggerFactory.getLogger(SoftDownloadBroadcastReceiver.class);

	/**
	 * Set from outside through setNetChangeListener; until then connectivity events are only
	 * logged.
	 */
	private NetChangeListener netChangeListener;

	public final void setNetChangeListener(NetChangeListener netChangeListener) {
		this.netChangeListener = netChangeListener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Called first on every broadcast, before either branch.
		ApplicationStatus.onCreated(context);
		if (LauncherGuard.exitFlag.isActive()) {
			AppUtils.exitApp(context);
		} else {
			SharedPreferences preferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
			// The count defaults to 0 when never written, so nothing is forwarded before the
			// service has started a download.
			int number = preferences.getInt(SoftwareDownloadService.AD_DOWNLOAD_NUMBER_KEY, 0);
			// Other actions take no further step in this method.
			if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction()) && number > 0) {
				if (netChangeListener != null) {
					netChangeListener.receiveNetChangeMsg();
				} else {
					logger.error("Adactivity netChangeInterface:{}", netChangeListener);
				}
			}
		}
	}
}
