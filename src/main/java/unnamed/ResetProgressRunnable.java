/*
 * Clears the tag of the inner view's progress bar and resets the bar; nothing happens when no bar
 * is attached.
 */
package unnamed;

final class ResetProgressRunnable implements Runnable {
    final ProgressBarInnerView innerView;

    ResetProgressRunnable(ProgressBarInnerView outer) {
        innerView = outer;
    }

    public final void run() {
        if (this.innerView.progressBar != null) {
            this.innerView.progressBar.setTag(null);
            this.innerView.progressBar.reset();
        }
    }
}
