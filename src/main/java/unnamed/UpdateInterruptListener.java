/*
 * Listens for a dialog's cancellation and interrupts the worker thread it was given, so that
 * thread can stop what it is doing.
 */
package unnamed;

import android.content.DialogInterface;

import com.fenrovel.service.update.AbstractUpdater;

public final class UpdateInterruptListener implements DialogInterface.OnCancelListener {
	final Thread thread;
	final AbstractUpdater updater;

	public UpdateInterruptListener(AbstractUpdater updater, Thread thread) {
		super();
		this.updater = updater;
		this.thread = thread;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		thread.interrupt();
	}
}
