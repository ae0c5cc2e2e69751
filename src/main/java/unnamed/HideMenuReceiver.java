/*
 * Releases the wallpaper menu activity whenever this receiver gets a broadcast, whatever the
 * intent's action or extras.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selrorix.WallPaperMenuActivity;

public final class HideMenuReceiver extends BroadcastReceiver {
	final WallPaperMenuActivity activity;
	public HideMenuReceiver(WallPaperMenuActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		activity.release();
	}
}
