/*
 * Delete-click listener for the wallpaper list. It always returns STATE_NORMAL as its click state
 * and does nothing when a delete click arrives.
 */
package unnamed;

import android.view.View;

import com.fenrovel.common.data.simple.local.WallpaperLocalData;
import com.fenrovel.ui.WallpaperListAdapter;

public final class WallpaperClickListener implements OnClickDeleteListener {
    final WallpaperListAdapter adapter;

    public WallpaperClickListener(WallpaperListAdapter wallpaperListAdapter) {
        adapter = wallpaperListAdapter;
    }

    public final SelectState getOnClickState() {
        return SelectState.STATE_NORMAL;
    }

    public final void onClickDeleteListener(View view, WallpaperLocalData wallpaperLocalData) {
    }
}
