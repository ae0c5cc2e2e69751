/*
 * Callback for a task that reports progress values and then its completion.
 */
package unnamed;

public abstract interface ProgressCallback {

	public abstract void onProgress(int progress);

	public abstract void onDone();
}
