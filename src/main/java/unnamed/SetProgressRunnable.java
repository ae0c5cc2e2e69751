/*
 * Sends a progress value to the inner view's progress bar when one is attached.
 */
package unnamed;

final class SetProgressRunnable implements Runnable {
    final ProgressBarInnerView innerView;
    final int progress;

    SetProgressRunnable(ProgressBarInnerView progressBarInnerView, int i) {
        innerView = progressBarInnerView;
        progress = i;
    }

    public final void run() {
        if (this.innerView.progressBar != null) {
            // A zero value calls the two-argument overload with 2 and 5 instead of setting zero;
            // other values go to setProgress with false.
            if (this.progress == 0) {
                this.innerView.progressBar.setProgress(2, 5);
            } else {
                this.innerView.progressBar.setProgress(this.progress, false);
            }
        }
    }
}
