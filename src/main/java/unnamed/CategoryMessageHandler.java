/*
 * Handles the category adapter's messages by message.what. -1 shows the pressed image, -2 hides it
 * and passes the selected tag to the classify listener, and -3 does nothing. Any other code
 * refreshes the list through notifyDataSetChanged.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.fenrovel.ui.WallpaperCategoryAdapter;

public final class CategoryMessageHandler extends Handler {
    final WallpaperCategoryAdapter adapter;

    public CategoryMessageHandler(WallpaperCategoryAdapter wallpaperCategoryAdapter) {
        this.adapter = wallpaperCategoryAdapter;
    }

    public final void handleMessage(Message message) {
        switch (message.what) {
            case -3:
                break;
            case -2:
                adapter.pressedImage.setVisibility(View.GONE);
                adapter.classifyListener.classifyChang(adapter.selectedTag);
                break;
            case -1:
                // The pressed image appears only while still pressed.
                if (adapter.pressed) {
                    adapter.pressedImage.setVisibility(View.VISIBLE);
                }
                break;
            default:
                adapter.notifyDataSetChanged();
                break;
        }
    }
}
