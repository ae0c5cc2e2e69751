/*
 * Flags threads that stay inside a monitored section too long by recording when each entered and
 * dumping their stacks on a timer. Callers bracket work with enter and quit, which write and
 * remove the current thread's start time in a shared concurrent map. start launches one background
 * thread on the singleton instance, and every minute run logs each registered thread's elapsed
 * time and current stack until stop clears the running flag.
 */
package com.fenrovel.common.utils;

import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 监控线程是否阻塞
 */
public class ThreadMonitor implements Runnable {

    private static ILogger logger = LoggerFactory.getLogger(ThreadMonitor.class);

    /**
     * Keys are Thread objects and values their entry time in milliseconds; an entry stays until
     * quit runs on that same thread, and a repeated enter only resets the time.
     */
    private static ConcurrentHashMap enterTimes = new ConcurrentHashMap();

    private AtomicBoolean running = new AtomicBoolean(false);

    private static ThreadMonitor instance = new ThreadMonitor();

    private ThreadMonitor() {}

    public static final void enter() {

        try {
            enterTimes.put(Thread.currentThread(), System.currentTimeMillis());
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    public static final void quit() {
        try {
            enterTimes.remove(Thread.currentThread());
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    public static final void start() {
        // compareAndSet lets only the first caller start a thread while running is false.
        if (instance.running.compareAndSet(false, true)) {
            new Thread(instance, "ThreadMonitor").start();
        }
    }

    /**
     * The loop sees the cleared flag only after its current sleep and report finish.
     */
    public static final void stop() {
        instance.running.set(false);
    }

    public void run() {
        while (this.running.get() && !Thread.interrupted()) {
            try {
                Thread.sleep(60 * 1000);

                final StringBuffer outBuffer = new StringBuffer();
                outBuffer.append("\n====================================\n");
                // The map's iterator tolerates enter and quit from other threads during the scan;
                // a thread that quits mid-scan yields a null value and is skipped.
                for (final Iterator iterator = enterTimes.keySet().iterator(); iterator.hasNext();) {
                    final Thread key = (Thread) iterator.next();
                    final StackTraceElement[] stackTraceElements = key.getStackTrace();

                    // time
                    final Object value = enterTimes.get(key);
                    if (stackTraceElements == null || value == null) {
                        continue;
                    }

                    // Cost is now minus entry time, e.g. entered at 1000 ms and scanned at 61000
                    // ms gives 60000ms.
                    outBuffer.append("[TH:] [").append(key).append("] [cost: ")
                            .append(System.currentTimeMillis() - (Long) value).append("ms]\n");

                    final StackTraceElement element[] = stackTraceElements;
                    for (int i = 0; i < element.length; i++) {
                        final StackTraceElement traceElement = element[i];

                        outBuffer.append(traceElement).append("\n");
                    }
                    outBuffer.append("------------------------------------------\n");
                }
                outBuffer.append("\n****************************************\n");
                // Size is read again after the scan, so the logged count can differ from the
                // threads printed if any entered or quit meanwhile.
                if (enterTimes.size() > 0) {
                    logger.debug("[WARNING THREAD] [{}]\n\n{}", enterTimes.size(), outBuffer.toString());
                } else {
                    logger.debug("[NO WARNING THREAD EXIST]");
                }
            } catch (final Exception e) {
                logger.error("", e);
            }
        }
    }

}
