/*
 * Handler, built on the activity's main looper by PickedImageBar, that scrolls the picked-image
 * strip to its right end for message 6005 and to its left end for 6006.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

final class ScrollHandler extends Handler {

	final PickedImageBar owner;

	ScrollHandler(PickedImageBar pickedImageBar, Looper looper) {
		super(looper);
		owner = pickedImageBar;
	}

	// 6005: 滚动到末尾；6006: 滚动到开头
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 6005) {
			owner.scrollView.fullScroll(View.FOCUS_RIGHT);
		} else if (msg.what == 6006) {
			owner.scrollView.fullScroll(View.FOCUS_LEFT);
		}
	}
}
