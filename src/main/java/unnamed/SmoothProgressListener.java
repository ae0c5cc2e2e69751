package unnamed;

/**
 * Receives each step of a smoothly advancing progress, in percent.
 */
public interface SmoothProgressListener {
    void onSmoothProgress(int progress);
}
