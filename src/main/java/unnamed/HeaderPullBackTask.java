/*
 * Timer task that shrinks a WallpaperView header toward zero in steps of 10, sending message 4 so
 * the view's handler applies each new headerHeight. It cancels itself as soon as a touch is down,
 * and clamps the last step to 0 before cancelling.
 */
package unnamed;

import com.fenrovel.ui.wallpaper.WallpaperView;

import java.util.TimerTask;

public final class HeaderPullBackTask extends TimerTask {
    final WallpaperView view;

    public HeaderPullBackTask(WallpaperView wallpaperview) {
        view = wallpaperview;
    }

    @Override
    public final void run() {
        if (view.isMotionDown) {
            cancel();
        } else {
            view.headerHeight -= 10;
            if (view.headerHeight > 0) {
                view.handler.sendEmptyMessage(4);
            } else {
                view.headerHeight = 0;
                view.handler.sendEmptyMessage(4);
                cancel();
            }
        }
    }
}
