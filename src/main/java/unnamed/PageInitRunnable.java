/*
 * Prepares the wallpaper page at one index when run: the page always gets enter(), and a page not
 * yet initialised gets its adapter built and its state saved.
 */
package unnamed;

import com.fenrovel.ui.HomeInnerView;
import com.fenrovel.ui.wallpaper.WallpaperView;

public final class PageInitRunnable implements Runnable {
    private final HomeInnerView homeView;
    private final int index;

    public PageInitRunnable(HomeInnerView homeInnerView, int currentItem) {
        this.homeView = homeInnerView;
        this.index = currentItem;
    }

    @Override
    public void run() {
        this.homeView.homeLogger.debug("initPage_index={}", this.index);
        // An index past the end does nothing, for example index 3 when only 3 pages exist.
        if (this.index < this.homeView.wallpaperViews.size()) {
            this.homeView.homeLogger.debug("initPage_index=true");
            WallpaperView wallpaperView = (WallpaperView) this.homeView.wallpaperViews
                    .get(this.index);
            wallpaperView.enter();
            // Only the first visit builds the adapter; later runs just call enter().
            if (!wallpaperView.getIsInit()) {
                DisplayFlags _flags = new DisplayFlags();
                _flags.loaded = true;
                // The page tag doubles as its list type; only the hottest list starts with pending
                // set, while loaded is set for every type.
                if (WallpaperListType.hottest == wallpaperView.getTag()) {
                    _flags.pending = true;
                } else {
                    _flags.pending = false;
                }
                wallpaperView.initAdapter(this.homeView.activity,
                        this.homeView.inflater, this.homeView.getHomeInnerView(),
                        (WallpaperListType) wallpaperView.getTag(), _flags, false);
                wallpaperView.setOnAnimationInnweView(this.homeView);
                wallpaperView.onSaveInstanceState();
            }
        }
    }
}
