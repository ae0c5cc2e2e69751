/*
 * Runs on the adapter's handler when the ad source download finishes: it closes the loading
 * dialog, then opens AdActivity with the software id as a string extra.
 */
package unnamed;

import android.content.Intent;

import com.selrorix.AdActivity;

final class AdLaunchRunnable implements Runnable {
    final AdSourceDownloadListener wrapper;

    AdLaunchRunnable(AdSourceDownloadListener wrapperObj) {
        wrapper = wrapperObj;
    }

    public final void run() {
        wrapper.adapter.loadingDialog.dismiss();
        Intent intent = new Intent(wrapper.adapter.context, AdActivity.class);
        intent.putExtra("download_soft_ware_ID", String.valueOf(wrapper.softwareId));
        wrapper.adapter.context.startActivity(intent);
    }
}
