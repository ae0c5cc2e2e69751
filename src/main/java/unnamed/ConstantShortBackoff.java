/*
 * Shares one instance whose getDelay always returns a fixed 1000 ms and whose reset does nothing,
 * so the wait stays the same every time.
 */
package unnamed;

/**
 * Define a short time constant backoff.
 */
public final class ConstantShortBackoff implements BackoffPolicy {
    private static ConstantShortBackoff instance = new ConstantShortBackoff();
    private long delayMillis = 1000L;

    private ConstantShortBackoff() {

    }

    public static BackoffPolicy getInstance() {
        return instance;
    }


    @Override
    public final long getDelay() {
        return delayMillis;
    }

    @Override
    public final void reset() {

    }
}
