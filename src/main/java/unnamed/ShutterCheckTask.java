/*
 * Background check whose boolean result picks the shutter path: true sends code 21, false sends
 * code 25, arms the timeout and sets timedOut.
 */
package unnamed;

final class ShutterCheckTask extends LoggingAsyncTask {
	private final FlashShutterInnerView innerView;

	ShutterCheckTask(FlashShutterInnerView flashShutterInnerView) {
		this.innerView = flashShutterInnerView;
	}

	@Override
	protected void onPostExecute(Object result) {
		boolean has = (Boolean) result;
		if (has) {
			this.innerView.handler.sendEmptyMessage(21);
		} else {
			this.innerView.handler.sendEmptyMessage(25);
			// After release the timer is null and no timeout is scheduled; otherwise
			// ShutterTimeoutTask sends code 24 after 20000 ms.
			if (this.innerView.timeoutTimer != null) {
				this.innerView.timeoutTimer.schedule(
						new ShutterTimeoutTask(this.innerView), 20000);
			}
			this.innerView.timedOut = true;
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		boolean result = false;
		return result;
	}
}
