/*
 * Posted by ProgressBarInnerView.onTopRun to apply a download percent to the bar on the handler's
 * looper.
 */
package unnamed;

final class ProgressUpdateTask implements Runnable {
    ProgressUpdateTask(ProgressBarInnerView progressBarInnerView, int percent) {
        this.view = progressBarInnerView;
        this.percent = percent;
    }

    @Override
    public final void run() {
        // Drops the update while a finish is pending, or after release has nulled the bar.
        if (!((ProgressBarInnerView) this.view).progressGoingFinish && this.view.progressBar != null) {
            this.view.progressBar.setProgress(this.percent);
        }
    }

    private final ProgressBarInnerView view;
    private final int percent;

}
