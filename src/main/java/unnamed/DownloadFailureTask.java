/*
 * A Runnable that ManualUpdater.onUpdateFailure posts to the main thread. It sets the alert key
 * manual_update_download_failure and shows the alert through AlertManager with true as the third
 * argument.
 */
package unnamed;

final class DownloadFailureTask implements Runnable {
    final ManualUpdater updater;
    final AlertInfo message;

    DownloadFailureTask(ManualUpdater manualUpdater, AlertInfo alertInfo) {
        this.updater = manualUpdater;
        this.message = alertInfo;
    }

    public final void run() {
        this.message.url = "manual_update_download_failure";
        AlertManager.getInstance().showAlert(
                6, this.message, true,
                null);
    }
}
