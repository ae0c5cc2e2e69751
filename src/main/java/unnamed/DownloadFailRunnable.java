/*
 * Posted when the ad source download fails; it dismisses the adapter's loading dialog and opens
 * nothing.
 */
package unnamed;

final class DownloadFailRunnable implements Runnable {
    final AdSourceDownloadListener wrapper;

    DownloadFailRunnable(AdSourceDownloadListener wrapperObj) {
        wrapper = wrapperObj;
    }

    public final void run() {
        wrapper.adapter.loadingDialog.dismiss();
    }
}
