/*
 * A Runnable that ManualUpdater.onUpdateSuccess posts to the main thread. It sets the alert key
 * manual_update_success and shows the alert through AlertManager.
 */
package unnamed;

final class SuccessResultTask implements Runnable {
    final ManualUpdater updater;
    final AlertInfo message;

    SuccessResultTask(ManualUpdater manualUpdater, AlertInfo alertInfo) {
        this.updater = manualUpdater;
        this.message = alertInfo;
    }

    public final void run() {
        this.message.url = "manual_update_success";
        AlertManager.getInstance().showAlert(
                6, this.message, false,
                null);
    }
}
