/*
 * Polls the package of the top running task once a second while this thread's openTime still
 * matches the activity's. When the foreground package changes to one the activity's
 * checkIsLauncher rejects, it sends message 0, and MenuHandler then releases the menu.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.ComponentName;

import com.selrorix.WallPaperMenuActivity;

import java.util.List;

public final class MenuTimerThread extends Thread {
	final WallPaperMenuActivity activity;
	long openTime = 0;
	
	public MenuTimerThread(WallPaperMenuActivity activity, long openTime) {
		this.activity = activity;
		this.openTime = openTime;
	}
	
	@Override
	public final void run() {
		// Clearing currentSelection makes the first package polled count as a change.
		this.activity.currentSelection = null;
		while (true) {
			synchronized (activity) {
				// Each thread is tied to the openTime it was started with, and the loop ends once
				// the activity records a different one.
				if (this.activity.openTime != this.openTime) {
					break;
				}
				ActivityManager mActivityManager = (ActivityManager) this.activity.context
						.getSystemService(android.content.Context.ACTIVITY_SERVICE);
				List<ActivityManager.RunningTaskInfo> rti = mActivityManager
						.getRunningTasks(1);
				if (rti != null && rti.size() > 0) {
					ActivityManager.RunningTaskInfo ti = rti.get(0);

					ComponentName component = ti.topActivity;
	
					if (component != null) {
						String pkg = component.getPackageName();
						// Only a change of package triggers the check, so a non-launcher app
						// staying on top sends just one message.
						if (!pkg.equals(this.activity.currentSelection)) {
							this.activity.currentSelection = pkg;
							if (!this.activity.checkIsLauncher(this.activity.currentSelection)) {
								this.activity.handler.sendEmptyMessage(0);
							}
						}
					}
				}
			}
			// The sleep happens outside the lock so the activity isn't held between polls. An
			// interrupt is ignored and polling continues.
			try {
				Thread.sleep(1000);
			} catch (Exception e) {
			}
		}
	}

}
