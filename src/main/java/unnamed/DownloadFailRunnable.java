package unnamed;

final class DownloadFailRunnable implements Runnable {
    final DownloadTaskListener3 wrapper;

    DownloadFailRunnable(DownloadTaskListener3 wrapperObj) {
        wrapper = wrapperObj;
    }

    /**
     * On failure only the loading dialog closes; nothing else is reported.
     */
    public final void run() {
        wrapper.adapter.loadingDialog.dismiss();
    }
}
