/*
 * Handler that shows a toast for messages with what 12345, the code set by ToastMessageSender and
 * ToastMessageTask, reading content, style, time and title from the message bundle.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.fenrovel.livewallpaper.FenrovelLiveWallpaper;

public final class ToastHandler extends Handler {
	public ToastHandler(FenrovelLiveWallpaper service){
	    this.service = service;
	}
	final FenrovelLiveWallpaper service;
    @Override
    public void handleMessage(Message msg) {
        if(msg.what == 12345){
            FenrovelLiveWallpaper.getLogger().debug("show toast");
            AppUtils.showToast(this.service, this, msg.getData().getString("content"), msg.getData().getInt("style"), msg.getData().getInt("time"), msg.getData().getString("title"));
        }
        super.handleMessage(msg);
    }
}
