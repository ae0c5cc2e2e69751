package unnamed;

/**
 * Shows the tip that a download has started.
 */
public final class DownloadStartAlertRunnable implements Runnable {
    final AlertInfo alertInfo;

    public DownloadStartAlertRunnable(AlertInfo alertInfo) {
        this.alertInfo = alertInfo;
    }

    @Override
    public void run() {
        AlertManager.getInstance().showAlert(0, this.alertInfo, false, null);
    }
}
