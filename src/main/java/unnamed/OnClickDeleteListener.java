/*
 * Callback for a delete click on a wallpaper view, plus read access to the current selection
 * state.
 */
package unnamed;

import android.view.View;

import com.fenrovel.common.data.simple.local.WallpaperLocalData;

public interface OnClickDeleteListener {
    public void onClickDeleteListener(View localView, WallpaperLocalData localWallpaperLocalData);
    public SelectState getOnClickState();
}
