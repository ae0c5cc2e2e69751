/*
 * Shares one instance whose getDelay always returns a fixed 2000 ms and whose reset does nothing,
 * so repeated failures never lengthen the wait.
 */
package unnamed;

/**
 * Define a long time constant backoff.
 */
public final class ConstantLongBackoff implements BackoffPolicy{
    private static ConstantLongBackoff instance = new ConstantLongBackoff();
    private long delayMillis = 2000L;

    private ConstantLongBackoff(){

    }

    public static ConstantLongBackoff getInstance() {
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
