/*
 * Marks the inner view's progress as going to finish; if a progress bar is attached, it also tells
 * the bar to show completion.
 */
package unnamed;

final class ProgressBarFinishRunnable implements Runnable {
    final ProgressBarInnerView innerView;

    ProgressBarFinishRunnable(ProgressBarInnerView outer) {
        innerView = outer;
    }

    public final void run() {
        this.innerView.progressGoingFinish = true;
        if (this.innerView.progressBar != null) {
            this.innerView.progressBar.setProgressFinish();
        }
    }
}
