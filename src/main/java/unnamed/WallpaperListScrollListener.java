/*
 * Callbacks through which a list view reports scroll-over, pull and touch events, each returning a
 * boolean; NoOpWallpaperListScrollListener returns false from every one.
 */
package unnamed;

import android.view.MotionEvent;

public interface WallpaperListScrollListener {
	boolean enableScrollOverListener();

	boolean onListViewBottomAndPullUp(int i);

	boolean onListViewTopAndPullDown(int i);

	boolean onMotionDown(MotionEvent motionevent);

	boolean onMotionMove(MotionEvent motionevent, int i);

	boolean onMotionUp(MotionEvent motionevent);
}
