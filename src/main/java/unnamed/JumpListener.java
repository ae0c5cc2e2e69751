package unnamed;

/**
 * Decides whether to jump to the app store, and jumps.
 */
public interface JumpListener {
    void trigger();
}
