/*
 * Runnable that the download callback's error path posts to the activity's message handler to
 * dismiss that callback's progress dialog.
 */
package unnamed;

final class DownloadErrorTask implements Runnable {
    final DownloadProtocolCallback callback;

    DownloadErrorTask(DownloadProtocolCallback downloadProtocolCallback) {
        this.callback = downloadProtocolCallback;
    }

    @Override
    public final void run() {
        this.callback.task.dismiss();
    }
}
