/*
 * Callback for when a progress bar's progress has finished.
 */
package unnamed;

public interface ProgressFinishListener {
    public void onProgressFinish();
}
