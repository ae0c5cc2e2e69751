/*
 * AsyncTask base whose constructor logs the creating thread's name and the concrete class name,
 * through a logger named after that subclass.
 */
package unnamed;

import android.os.AsyncTask;

import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;

public abstract class LoggingAsyncTask extends AsyncTask {
    private final ILogger logger = LoggerFactory.getLogger(getClass());

    public LoggingAsyncTask() {
        this.logger.info("init AsyncTask Thread:" + Thread.currentThread().getName() + "  class:" + getClass().getName());
    }
}
