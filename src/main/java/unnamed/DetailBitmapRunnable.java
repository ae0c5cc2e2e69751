package unnamed;

import com.selrorix.AdActivity;

/**
 * Shows the advertise's detail image once its file is there.
 */
public final class DetailBitmapRunnable implements Runnable {
    final AdActivity activity;
    final String path;

    public DetailBitmapRunnable(AdActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void run() {
        this.activity.setDetailBitmap(this.path);
    }
}
