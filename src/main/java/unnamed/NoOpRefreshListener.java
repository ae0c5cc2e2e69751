/*
 * RefreshListener whose refresh and load-more callbacks do nothing; it stores the WallpaperView it
 * was made for but never reads it.
 */
package unnamed;

import com.fenrovel.ui.wallpaper.WallpaperView;

public final class NoOpRefreshListener implements RefreshListener {
    final WallpaperView view;

    public NoOpRefreshListener(WallpaperView wallpaperview) {
        view = wallpaperview;
    }

    @Override
    public final void onMore() {
    	
    }

    @Override
    public final void onRefresh() {
    	
    }
}
