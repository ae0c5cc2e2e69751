/*
 * Listens for a dialog's cancellation and cancels the whole download task group, then, only if
 * built with exit set, also tells the updater to exit.
 */
package unnamed;

import android.content.DialogInterface;

import com.fenrovel.connection.http.download.DownloadTaskGroup;
import com.fenrovel.service.update.AbstractUpdater;

public final class DownloadCancelListener implements DialogInterface.OnCancelListener {
	final DownloadTaskGroup taskGroup;
	final AbstractUpdater updater;
	final boolean exit;

	public DownloadCancelListener(AbstractUpdater updater, DownloadTaskGroup taskGroup, boolean exit) {
		super();
		this.updater = updater;
		this.taskGroup = taskGroup;
		this.exit = exit;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		taskGroup.cancel();
		if (exit) {
			updater.exit();
		}
	}
}
