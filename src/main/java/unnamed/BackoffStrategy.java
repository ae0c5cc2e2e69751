package unnamed;

/**
 * Backoff delay sequence.
 */
public interface BackoffStrategy {
    /**
     * nextDelay moves along the sequence, and reset starts it again from the first delay.
     */
    long nextDelay();

    void reset();
}
