/*
 * Shares one instance whose nextDelay walks a table of eight delays from 2 s to 30 s, one step per
 * call, until reset starts it over.
 */
package unnamed;

/**
 * Steps through a fixed table of growing delays, staying at the last one.
 */
public final class ExponentialBackoff implements BackoffStrategy {
    private static ExponentialBackoff instance = new ExponentialBackoff();
    private long baseDelay = 2000L;
    private int index = 0;
    private long[] delays = new long[]{baseDelay, baseDelay * 2, baseDelay * 3, baseDelay * 5, baseDelay * 7,
            baseDelay * 9, baseDelay * 12, baseDelay * 15};

    private ExponentialBackoff() {

    }

    public static BackoffStrategy getInstance() {
        return instance;
    }

    @Override
    public final long nextDelay() {
        // Index stops at 7, so successive calls give 2000, 4000, 6000, 10000, 14000, 18000, 24000,
        // then 30000 ms on every later call.
        if (index >= (delays.length - 1)) {
            return delays[delays.length - 1];
        }
        return delays[index++];
    }

    @Override
    public final void reset() {
        index = 0;
        baseDelay = 2000L;
    }
}
