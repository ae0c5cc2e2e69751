/*
 * A Runnable that ManualUpdater.onError posts to the main thread. It sets the alert key
 * manual_update_error and shows the alert through AlertManager.
 */
package unnamed;

final class ErrorResultTask implements Runnable {
    final ManualUpdater updater;
    ErrorResultTask(ManualUpdater manualUpdater, AlertInfo alertInfo) {
        this.updater = manualUpdater;
        this.message = alertInfo;
    }

    private final AlertInfo message;
    public final void run() {
        this.message.url = "manual_update_error";
        AlertManager.getInstance().showAlert(
                6, this.message, false, null);
    }
}
