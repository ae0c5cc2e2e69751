/*
 * On dialog cancel, reports click code 2 through the preview view's UA data and restarts its
 * animation. An exception from startAnimation is printed and swallowed, so the cancel still
 * completes.
 */
package unnamed;

import android.content.DialogInterface;

import com.fenrovel.ui.PreviewInnerView;

/**
 * 取消监听
 */
public final class PreviewCancelListener implements DialogInterface.OnCancelListener {
    public PreviewCancelListener(PreviewInnerView previewInnerView) {
        this.view = previewInnerView;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.view.click(this.view.getClickUAData(null, null, 2));
        try {
            this.view.startAnimation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private final PreviewInnerView view;

}
