/*
 * Refreshes the wallpaper list once animations are done: when an animation ends and the adapter
 * reports no animation left, it tells the wallpaper database that its data changed.
 */
package unnamed;

import android.view.animation.Animation;

import com.fenrovel.database.DatabaseHelper;
import com.fenrovel.ui.WallpaperListAdapter;

public final class ClearAnimationListener implements Animation.AnimationListener {

    final WallpaperListAdapter adapter;
    
    public ClearAnimationListener(WallpaperListAdapter localAdapter) {
		this.adapter = localAdapter;
	}

	@Override
    public void onAnimationEnd(Animation arg0) {
        // Each ending animation runs this check, so the change notice waits until the adapter has
        // no animation running and is not sent at the end of every overlapping one.
        if (this.adapter.isNoAnimation()) {
            this.adapter.logger.debug("animation all clear notifychange()");
            DatabaseHelper.getInstance().getWallpaperDatabase().notifyChanged();
        }
    }

    @Override
    public void onAnimationRepeat(Animation arg0) {

    }

    @Override
    public void onAnimationStart(Animation arg0) {

    }

}
