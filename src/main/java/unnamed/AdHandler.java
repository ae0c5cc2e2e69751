package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.selrorix.AdActivity;

/**
 * AdActivity's handler: runs its posted UI updates, and hands the network change messages to
 * handNetErrorMsg.
 */
public final class AdHandler extends Handler {
    final AdActivity activity;

    public AdHandler(AdActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        this.activity.handNetErrorMsg(msg);
    }
}
