/*
 * Main-thread check that shuts the app down once no activity is started. While a download runs, it
 * retries every 15 seconds. Otherwise it closes the foreground service, the database and the
 * statistics store. If the service still exists, the process stays and the check repeats in 15
 * seconds. If not, it may schedule an exit statistic, finishes the root activity and kills the
 * process one second later.
 */
package unnamed;

import android.content.Intent;

import com.fenrovel.connection.http.download.DownloadTaskManager;
import com.fenrovel.connection.stat.UAProvider;
import com.fenrovel.database.DatabaseHelper;
import com.selrorix.FenrovelApplication;
import com.selrorix.SelroRixService;
import com.selrorix.ipc.FenrovelIPCServiceImpl;

public final class SuicideCheckTask implements Runnable {
  final ActivityLifecycleMonitor monitor;
  public SuicideCheckTask(ActivityLifecycleMonitor monitor) {
    super();
    this.monitor = monitor;
  }
  @Override
  public final void run() {
	// An activity started after the timer fired sets the state to active, which ends the shutdown
	// here.
	if (monitor.state == monitor.stoppedState && monitor.activityCount == 0) {
		monitor.logger.debug("SuicideCallback mHasStopped=true");
		if (!DownloadTaskManager.getManager().isRunning()) {
			monitor.logger.debug("SuicideCallback mHasStopped=true killed");
			// close the foreground service
			if (FenrovelIPCServiceImpl.getInstance() != null) {
				// The broadcast is sent only when the IPC service instance exists.
				FenrovelApplication.getInstance().sendBroadcast(new Intent("com.selrorix.foreground.close"));
		    }
			// close db
			if (DatabaseHelper.getInstance() != null) {
				DatabaseHelper.getInstance().close();
			}
			// close stat database connection
			if (UAProvider.getProvider() != null) {
				UAProvider.getProvider().close();
			}

			// With SelroRixService alive, resources are closed but the process is kept, and the check
			// repeats every 15 seconds.
			if (SelroRixService.getInstance() != null) {
				// vlifeservice will kill
				monitor.logger.debug("selrorix service is not null,do not kill process,wait for vlifeservice to kill process on its onDestroy");
				monitor.handler.postDelayed(this, 15 * 1000);
			} else {
				monitor.logger.debug("selrorix service is  null, kill process");
				if (FeatureSwitch.stat.isAvailable()) {
					SelroRixService.scheduleExitUA(FenrovelApplication.getInstance());
				}
				if (monitor.rootActivity != null && !monitor.rootActivity.isFinishing()) {
					monitor.rootActivity.finish();
				}
				// just give time for finish current activity
				monitor.handler.postDelayed(new ProcessKiller(this), 1000);
			}

		} else {
			monitor.handler.postDelayed(this, 15 * 1000);
		}
	} else {
		monitor.logger.debug("SuicideCallback mHasStopped=false");
	}
  }
}
