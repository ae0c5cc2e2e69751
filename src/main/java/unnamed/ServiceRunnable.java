package unnamed;

import com.fenrovel.common.utils.log.LoggerFactory;

/**
 * A background task whose work may be interrupted; an interruption ends the task and keeps the
 * thread's interrupt flag.
 */
public abstract class ServiceRunnable extends BackgroundTask {

    public abstract void execute() throws InterruptedException;

    @Override
    public final void run() {
        try {
            execute();
        } catch (InterruptedException e) {
            LoggerFactory.getLogger(ServiceRunnable.class).warn("task interrupted", e);
            Thread.currentThread().interrupt();
        }
    }
}
