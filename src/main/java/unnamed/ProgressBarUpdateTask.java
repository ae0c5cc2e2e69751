/*
 * Runnable that, when run, passes the holder registered under key in the adapter's holdersById,
 * together with the wallpaper data, to controllProgressBar.
 */
package unnamed;

import com.fenrovel.common.data.simple.local.WallpaperLocalData;
import com.fenrovel.ui.ProgressBarDisplayedAdapter;

public final class ProgressBarUpdateTask implements Runnable {
    public ProgressBarUpdateTask(ProgressBarDisplayedAdapter layoutBehavior, String key, WallpaperLocalData data) {
        this.adapter = layoutBehavior;
        this.key = key;
        this.data = data;
    }

    @Override
    public final void run() {
        this.adapter.controllProgressBar((WallpaperViewHolder) this.adapter.holdersById.get(this.key), this.data);
    }

    private ProgressBarDisplayedAdapter adapter;
    private String key;
    private WallpaperLocalData data;

}
