/*
 * A logger that prints each entry to standard output as a timestamp, the level, the tag, the line
 * number of the first stack frame whose class name ends with the tag, and the message. A stack
 * trace follows when a throwable is given. All five level methods d, e, i, v and w go through
 * printLog, and v passes null, so verbose entries never include a stack trace.
 */
package unnamed;

import com.fenrovel.common.utils.log.AbstractLogger;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class ConsoleLogger extends AbstractLogger {
    /**
     * SimpleDateFormat keeps mutable state. timestamp() holds the ConsoleLogger class lock while
     * formatting.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

    public ConsoleLogger(String name) {
        super(name);
    }
    /**
     * Holds both the instance lock and the class lock. The class lock is the one that serializes
     * the shared static formatter across all ConsoleLogger instances. A null formatter gives an
     * empty timestamp.
     */
    private synchronized String timestamp() {
        synchronized (ConsoleLogger.class) {
            return dateFormat != null ? dateFormat.format(new Date(System.currentTimeMillis())) : "";
        }
    }

    /**
     * Produces lines such as "[time] [INFO] [AudioPlayer] [42] message", with the bracketed line
     * number present only when a frame matches.
     */
    private void printLog(String level, String tag, String message, Throwable throwable) {
        System.out.print("[");
        System.out.print(this.timestamp());
        System.out.print("] ");
        System.out.print("[");
        System.out.print(level);
        System.out.print("] [");
        System.out.print(tag);
        System.out.print("] ");
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();

        // print the line number of the first frame from the tagged class
        for (StackTraceElement element : stackTrace) {
            // Matching is by suffix, so the tag AudioPlayer matches any class name ending in it.
            // If nothing matches, the line number is left out.
            if (element.getClassName().endsWith(tag)) {
                System.out.print("[");
                System.out.print(element.getLineNumber());
                System.out.print("] ");
                break;
            }
        }

        System.out.println(message);
        if (throwable != null) {
            throwable.printStackTrace(System.out);
        }

    }

    protected final void d(String tag, String message, Throwable throwable) {
        this.printLog("DEBUG", tag, message, throwable);
    }

    protected final void e(String tag, String message, Throwable throwable) {
        this.printLog("ERROR", tag, message, throwable);
    }

    protected final void i(String tag, String message, Throwable throwable) {
        this.printLog("INFO", tag, message, throwable);
    }

    protected final void v(String tag, String message, Throwable throwable) {
        // The throwable argument is ignored here.
        this.printLog("VERBOSE", tag, message, null);
    }

    protected final void w(String tag, String message, Throwable throwable) {
        this.printLog("WARN", tag, message, throwable);
    }
}
