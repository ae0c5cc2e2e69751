/*
 * Slides the menu view up into place. A translate animation moves it from 400 pixels below its
 * resting position back to that position over five seconds at constant speed.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

import com.selrorix.WallPaperMenuActivity;

public final class MenuAnimRunnable implements Runnable {
	final WallPaperMenuActivity menuActivity;
	public MenuAnimRunnable(WallPaperMenuActivity menuActivity) {
		this.menuActivity = menuActivity;
	}
	
	@Override
	public final void run() {
		// The Y offsets are absolute pixels. Both X offsets are zero, so the view does not move
		// sideways.
		TranslateAnimation trans = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.ABSOLUTE, 400, Animation.ABSOLUTE, 0);
		trans.setDuration(5000);
		trans.setInterpolator(new LinearInterpolator());
		menuActivity.menuView.startAnimation(trans);
	}
}
