package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.fenrovel.ui.ProgressBarDisplayedAdapter;

/**
 * Runs on the looper of the creating thread and updates the adapter's rows and pressed image.
 */
public final class ProgressHandler extends Handler {

    public ProgressHandler(ProgressBarDisplayedAdapter layoutBehavior) {
        super();
        this.adapter = layoutBehavior;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            // 54001 to 54003 look up the holder by the id in obj. holdersById may return null when
            // no holder is bound.
            case 54001:
                this.adapter.itemDownloading((WallpaperViewHolder) this.adapter.holdersById.get(msg.obj));
                return;
            case 54002:
                this.adapter.itemPause((WallpaperViewHolder) this.adapter.holdersById.get(msg.obj));
                return;
            case 54003:
                this.adapter.itemFinish((WallpaperViewHolder) this.adapter.holdersById.get(msg.obj));
                return;
            case -3:
                return;
            case -2:
                // -1 shows the pressed image only while pressed,
                // -3 is ignored, and any other value refreshes the list.
                this.adapter.pressedImage.setVisibility(View.GONE);
                this.adapter.onTouchUpNoVisible();
                return;
            case -1:
                if (this.adapter.pressed) {
                    this.adapter.pressedImage.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            default:
                this.adapter.notifyDataSetChanged();
                return;
        }
    }

    private ProgressBarDisplayedAdapter adapter;
}
