/*
 * Timer task that shrinks a pulled-down WallpaperView header in steps of 10 until it rests at 105,
 * sending message 4 so the view's handler applies each height. On reaching 105 it starts one
 * refresh by setting isRefreshing and sending message 2, unless a refresh is already running; a
 * touch down cancels it.
 */
package unnamed;

import com.fenrovel.ui.wallpaper.WallpaperView;

import java.util.TimerTask;

public final class HeaderReboundTask extends TimerTask {
    final WallpaperView view;

    public HeaderReboundTask(WallpaperView wallpaperview) {
        view = wallpaperview;
    }

    @Override
    public final void run() {
        if (view.isMotionDown) {
            cancel();
        } else {
            view.headerHeight -= 10;
            // Example: from 120 the steps give 110, then 100, which is clamped to 105.
            if (view.headerHeight > 105) {
                view.handler.sendEmptyMessage(4);
            } else {
                view.headerHeight = 105;
                view.handler.sendEmptyMessage(4);
                if (!view.isRefreshing) {
                    view.isRefreshing = true;
                    view.handler.sendEmptyMessage(2);
                }
                cancel();
            }
        }
    }
}
