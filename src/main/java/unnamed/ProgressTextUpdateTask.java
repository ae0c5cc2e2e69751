/*
 * Runnable that updates only the progress text for one wallpaper's row. Unlike ProgressPauseTask,
 * it leaves the item's pause state alone.
 */
package unnamed;

import com.fenrovel.common.data.simple.local.WallpaperLocalData;
import com.fenrovel.ui.ProgressBarDisplayedAdapter;

public final class ProgressTextUpdateTask implements Runnable {
    public ProgressTextUpdateTask(ProgressBarDisplayedAdapter layoutBehavior, WallpaperLocalData data, int progress) {
        this.adapter = layoutBehavior;
        this.data = data;
        this.progress = progress;
    }

    @Override
    public final void run() {
        WallpaperViewHolder holder = (WallpaperViewHolder) this.adapter.holdersById.get(this.data.getId());
        if (holder != null) {
            WallpaperLocalData currentData = (WallpaperLocalData) holder.tag;
            // Skips holders that are missing from holdersById, untagged, or tagged with another
            // wallpaper, so a late update cannot land on a different row.
            if (currentData != null && currentData.getId().equals(this.data.getId())) {
                this.adapter.handlerProgressText(holder, this.progress);
            }
        }
    }

    private ProgressBarDisplayedAdapter adapter;
    private WallpaperLocalData data;
    private int progress;
}
