/*
 * Wraps the inner view's doOnProgressFinish call in a Runnable so the call can be posted.
 */
package unnamed;

final class DoProgressFinishRunnable implements Runnable {
    final ProgressBarInnerView innerView;

    DoProgressFinishRunnable(ProgressBarInnerView outer) {
        innerView = outer;
    }

    public final void run() {
        this.innerView.doOnProgressFinish();
    }
}
