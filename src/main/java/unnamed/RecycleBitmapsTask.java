/*
 * Runnable that hides two image views and then releases the activity's background and loading
 * bitmaps. It nulls each field after recycling, so a second run skips them. The views are hidden
 * before recycling, so they are not drawn during the release.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.fenrovel.ui.activity.FlashEditActivity;

public final class RecycleBitmapsTask implements Runnable {
    final FlashEditActivity activity;
    final ImageView firstImageView;
    final ImageView secondImageView;

    public RecycleBitmapsTask(FlashEditActivity flashEditActivity, ImageView imageView, ImageView imageView2) {
        this.activity = flashEditActivity;
        this.firstImageView = imageView;
        this.secondImageView = imageView2;
    }

    @Override
    public final void run() {
        this.firstImageView.setVisibility(View.GONE);
        this.secondImageView.setVisibility(View.GONE);
        if (this.activity.backgroundBitmap != null) {
            this.activity.backgroundBitmap.recycle();
            this.activity.backgroundBitmap = null;
        }
        if (this.activity.loadingBitmap != null) {
            this.activity.loadingBitmap.recycle();
            this.activity.loadingBitmap = null;
        }
    }
}
