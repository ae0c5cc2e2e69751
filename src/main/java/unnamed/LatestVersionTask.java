package unnamed;

/**
 * Posted by ManualUpdater. Tags the alert as the already-latest notice before showing it.
 */
final class LatestVersionTask implements Runnable {
    final ManualUpdater updater;
    private final AlertInfo message;

    LatestVersionTask(ManualUpdater manualUpdater, AlertInfo alertInfo) {
        this.updater = manualUpdater;
        this.message = alertInfo;
    }

    public final void run() {
        this.message.url = "manual_update_latest";
        AlertManager.getInstance().showAlert(
                6, this.message, false,
                null);
    }
}
