/*
 * Passes each message received on the given looper to
 * ClassifyWallpaperInnerView.mainHandleMessage, so the page interprets every message code on the
 * looper's thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fenrovel.ui.ClassifyWallpaperInnerView;

public final class ClassifyMainHandler extends Handler {

    final ClassifyWallpaperInnerView innerView;

    public ClassifyMainHandler(ClassifyWallpaperInnerView innerView, Looper looper) {
        super(looper);
        this.innerView = innerView;
    }

    @Override
    public final void handleMessage(Message message) {
        innerView.mainHandleMessage(message);
    }
}
