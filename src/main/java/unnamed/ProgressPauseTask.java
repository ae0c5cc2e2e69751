/*
 * Runnable that writes a paused download's progress text and pause state into its row. It acts
 * only if a holder is registered for the wallpaper's id and that holder is still tagged with the
 * same wallpaper.
 */
package unnamed;

import com.fenrovel.common.data.simple.local.WallpaperLocalData;
import com.fenrovel.ui.ProgressBarDisplayedAdapter;

public final class ProgressPauseTask implements Runnable {
    public ProgressPauseTask(ProgressBarDisplayedAdapter layoutBehavior, WallpaperLocalData data, int progress) {
        this.adapter = layoutBehavior;
        this.data = data;
        this.progress = progress;
    }

    @Override
    public final void run() {
        WallpaperViewHolder holder = (WallpaperViewHolder) this.adapter.holdersById.get(this.data.getId());
        if (holder != null) {
            WallpaperLocalData currentData = (WallpaperLocalData) holder.tag;
            // The tag check keeps the update off a holder that now carries a different wallpaper.
            if (currentData != null && currentData.getId().equals(this.data.getId())) {
                this.adapter.handlerProgressText(holder, this.progress);
                this.adapter.itemPause(holder);
            }
        }
    }

    private ProgressBarDisplayedAdapter adapter;
    private WallpaperLocalData data;
    private int progress;
}
