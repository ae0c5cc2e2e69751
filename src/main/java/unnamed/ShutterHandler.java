package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs the shutter screen's messages (21, 23, 24, 25, 26) on the main looper.
 */
final class ShutterHandler extends Handler {
	final FlashShutterInnerView innerView;

	ShutterHandler(FlashShutterInnerView innerView) {
		super(Looper.getMainLooper());
		this.innerView = innerView;
	}

	@Override
	public final void handleMessage(Message message) {
		this.innerView.handleShutterMessage(message);
	}
}
