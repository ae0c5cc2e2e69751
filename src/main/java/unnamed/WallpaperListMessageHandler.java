/*
 * Handles the wallpaper list's pressed-image messages by message.what. -1 shows the image only
 * while the adapter still reports pressed, -2 hides it, and any other code is ignored. Unlike the
 * category handler, it does no list refresh and no tag callback.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.fenrovel.ui.WallpaperListAdapter;

public final class WallpaperListMessageHandler extends Handler {
    final WallpaperListAdapter adapter;

    public WallpaperListMessageHandler(WallpaperListAdapter wallpaperListAdapter) {
        this.adapter = wallpaperListAdapter;
    }

    public final void handleMessage(Message message) {
        switch (message.what) {
            case -2:
                adapter.pressedImage.setVisibility(View.GONE);
                return;
            case -1:
                if (adapter.pressed) {
                    adapter.pressedImage.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
