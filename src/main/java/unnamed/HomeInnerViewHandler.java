/*
 * Handler bound to the given Looper that passes every message to HomeInnerView.mainHandleMessage,
 * so that handling runs on the looper's thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fenrovel.ui.HomeInnerView;

public final class HomeInnerViewHandler extends Handler {
	private final HomeInnerView homeView;

	public HomeInnerViewHandler(HomeInnerView homeInnerView, Looper mlooper) {
		super(mlooper);
		this.homeView = homeInnerView;
	}

	@Override
	public final void handleMessage(Message msg) {
		this.homeView.mainHandleMessage(msg);
	}
}
