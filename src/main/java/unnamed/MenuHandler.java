/*
 * Handles messages for the wallpaper menu activity. Message code 0, which MenuTimerThread sends,
 * releases the activity, and other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.selrorix.WallPaperMenuActivity;

public final class MenuHandler extends Handler {
	final WallPaperMenuActivity activity;
	public MenuHandler(WallPaperMenuActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			activity.release();
			break;
		}
	}
}
