/*
 * WallpaperListScrollListener that returns false from every callback, declining scroll-over, pull
 * and touch events for the WallpaperListView it stores.
 */
package unnamed;

import android.view.MotionEvent;

import com.fenrovel.ui.wallpaper.WallpaperListView;

public final class NoOpWallpaperListScrollListener implements WallpaperListScrollListener {
    final WallpaperListView view;

    public NoOpWallpaperListScrollListener(WallpaperListView wallpaperlistview) {
        view = wallpaperlistview;
    }
    
    /**
     * Each method here ignores its arguments and the stored view.
     */
    @Override
    public final boolean enableScrollOverListener() {
        return false;
    }
    @Override
    public final boolean onListViewBottomAndPullUp(int i) {
        return false;
    }

    @Override
    public final boolean onListViewTopAndPullDown(int i) {
        return false;
    }

    @Override
    public final boolean onMotionDown(MotionEvent motionevent) {
        return false;
    }


    @Override
    public final boolean onMotionMove(MotionEvent motionevent, int i) {
        return false;
    }


    @Override
    public final boolean onMotionUp(MotionEvent motionevent) {
        return false;
    }
}
