/*
 * Runs on the Timer's thread and only sends code 24 through the view's handler, so the hint change
 * happens on the handler's thread.
 */
package unnamed;

import java.util.TimerTask;

final class ShutterTimeoutTask extends TimerTask {
	private final FlashShutterInnerView innerView;

	ShutterTimeoutTask(FlashShutterInnerView flashShutterInnerView) {
		this.innerView = flashShutterInnerView;
	}

	@Override
	public void run() {
		this.innerView.handler.sendEmptyMessage(24);
	}
}
