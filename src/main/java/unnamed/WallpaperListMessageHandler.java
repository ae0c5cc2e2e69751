package unnamed;

import android.os.Handler;
import android.os.Message;

import com.fenrovel.ui.WallpaperListAdapter;

public final class WallpaperListMessageHandler extends Handler {
    final WallpaperListAdapter adapter;

    public WallpaperListMessageHandler(WallpaperListAdapter wallpaperListAdapter) {
        this.adapter = wallpaperListAdapter;
    }

    public final void handleMessage(Message message) {
        switch (message.what) {
            // -2 hides the pressed image at once, whatever the press state.
            case -2:
                adapter.pressedImage.setVisibility(8);
                return;
            case -1:
                // The pressed image reappears only if the press is still active when -1 arrives.
                if (adapter.pressed) {
                    adapter.pressedImage.setVisibility(0);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
