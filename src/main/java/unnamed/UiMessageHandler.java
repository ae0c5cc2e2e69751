/*
 * Handles ClassifyWallpaperInnerView's UI messages on the given looper. Code 101 calls
 * setClassifyWallpaper. Code 102 clears tagChanged, removes footerView from wallpaperView and
 * shows classifyTextView when the adapter has no items. Other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.fenrovel.ui.ClassifyWallpaperInnerView;

public final class UiMessageHandler extends Handler {

    final ClassifyWallpaperInnerView innerView;

    public UiMessageHandler(ClassifyWallpaperInnerView innerView, Looper looper) {
        super(looper);
        this.innerView = innerView;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 101:
                innerView.setClassifyWallpaper();
                break;
            case 102:
                innerView.tagChanged = false;
                innerView.wallpaperView.removeView(innerView.footerView);
                if(innerView.adapter.getCount() == 0){
                    innerView.classifyTextView.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }
}
