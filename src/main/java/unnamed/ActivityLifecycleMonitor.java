/*
 * Counts started activities and, once the count falls to zero while not suppressed, schedules a
 * delayed process-shutdown check. Each activity must call onActivityStart and onActivityStop in
 * pairs. Each start cancels any pending timer. The last stop arms a java.util.Timer whose
 * SuicideTimerTask posts a SuicideCheckTask to this object's main-thread handler. Those tasks read
 * the count, state, handler and root activity directly from this shared singleton.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.selrorix.SelrorixRootActivity;

import java.util.Timer;

public class ActivityLifecycleMonitor {

    private static ActivityLifecycleMonitor instance;

    ILogger logger = LoggerFactory.getLogger(ActivityLifecycleMonitor.class);

    public int activeState = 0;
    public int stoppedState = 1;

    private ActivityLifecycleMonitor() {
    }

    SelrorixRootActivity rootActivity;

    public void setRootActivity(SelrorixRootActivity activity) {
        this.rootActivity = activity;
    }

    /**
     * Lazily creates the single instance on the first call, without synchronization.
     */
    public static ActivityLifecycleMonitor getInstance() {
        if (instance == null) {
            instance = new ActivityLifecycleMonitor();
        }
        return instance;
    }

    int state = stoppedState;

    /**
     * Wait between the last stop and the shutdown check: 1000 * 30 = 30000 ms.
     */
    private long delay = 1000 * 30;

    private Timer timer;
    Handler handler = new Handler(Looper.getMainLooper());

    private boolean suppressed;

    int activityCount = 0;

    public void onActivityStart() {
        logger.debug("onActivityStart()");
        suppressed = false;
        activityCount++;
        state = activeState;
        if (this.timer != null) {
            logger.debug("onActivityStart() timer.cancel()");
            timer.cancel();
        }
        timer = null;
    }

    public void onActivityStop() {
        logger.debug("onActivityStop()");
        activityCount--;
        state = stoppedState;

        if (timer != null) {
            logger.debug("onActivityStop() cancel()");
            this.timer.cancel();
        }

        // Example: with two started activities, the count goes 2 to 1 to 0 as they stop, and only
        // the second stop arms the timer.
        if (activityCount == 0 && !suppressed) {
            timer = new Timer();
            timer.schedule(new SuicideTimerTask(this), delay);
        }
    }

    public void suppress() {
        suppressed = true;
    }

    public boolean canSuicide() {
        return activityCount == 0 && state == stoppedState;
    }

    public SelrorixRootActivity getRootActivity() {
        return rootActivity;
    }

    public void closeDialogs() {
        AppUtils.exitApp(rootActivity);
    }

}
