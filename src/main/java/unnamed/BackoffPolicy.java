package unnamed;

/**
 * A fixed pause between tries.
 */
public interface BackoffPolicy {
    long getDelay();

    void reset();
}
