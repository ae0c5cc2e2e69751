/*
 * Removes one view from the list adapter's animation container when run, so the removal can be
 * posted instead of done inline.
 */
package unnamed;

import android.view.View;

import com.fenrovel.ui.WallpaperListAdapter;

public final class RemoveViewRunnable implements Runnable {
    final WallpaperListAdapter adapter;
    final View view;

    public RemoveViewRunnable(WallpaperListAdapter wallpaperListAdapter, View view) {
        this.adapter = wallpaperListAdapter;
        this.view = view;
    }

    public final void run() {
        this.adapter.animationContainer.removeView(view);
    }
}
