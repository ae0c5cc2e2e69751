/*
 * Timeout task posted by createDialog: it restores timeoutMillis to 30000 ms and closes the shared
 * dialog through stopDialog.
 */
package unnamed;

final class DialogDismissTask implements Runnable {
	final BlockProgressDialog dialog;

	DialogDismissTask(BlockProgressDialog blockprogressdialog) {
		dialog = blockprogressdialog;
	}

	@Override
	public final void run() {
		BlockProgressDialog.timeoutMillis = 30000L;
		BlockProgressDialog.stopDialog();
	}
}
