package unnamed;

import android.content.Context;

import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs SelroRixService's background tasks one at a time, in the order they are submitted, and
 * sets the service's next wake-up.
 */
public final class TaskScheduler {
    private static final ILogger logger = LoggerFactory.getLogger(TaskScheduler.class);
    private final Context context;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public TaskScheduler(Context context) {
        this.context = context;
    }

    /**
     * A null task (no work for the current network) is ignored.
     */
    public void submit(BackgroundTask task) {
        if (task == null) {
            return;
        }
        this.executor.execute(task);
    }

    /**
     * Sets the timer to wake the service again in the given number of seconds. A period of 0 or
     * less sets no timer, so the service is not woken again.
     */
    public void scheduleAlarm(long seconds) {
        if (seconds <= 0) {
            logger.info("no timer set");
            return;
        }
        AlarmScheduler.getInstance().schedule(this.context, seconds);
    }
}
