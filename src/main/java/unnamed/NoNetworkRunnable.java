package unnamed;

import android.widget.Toast;

import com.selrorix.AdActivity;
import com.selrorix.wallpaper.resource.number462.R;

/**
 * The network is gone and the downloads were paused: the user is told so.
 */
public final class NoNetworkRunnable implements Runnable {
    final AdActivity activity;

    public NoNetworkRunnable(AdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(this.activity, R.string.neterror, Toast.LENGTH_SHORT).show();
    }
}
