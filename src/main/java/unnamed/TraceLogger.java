/*
 * Lazily created singleton that starts a HandlerThread named traceLog and attaches a
 * TraceWriteHandler to its looper, so trace writes run off the caller's thread. The first
 * getInstance call builds it; later calls return the same object.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;

public final class TraceLogger {
    private Handler handler;
    private static TraceLogger instance = null;
    private HandlerThread thread;

    private TraceLogger() {
        thread = new HandlerThread("traceLog");
        thread.start();
        handler = new TraceWriteHandler(this, thread.getLooper());
    }

    public static TraceLogger getInstance() {
        if (instance == null)
            instance = new TraceLogger();
        return instance;
    }
}
