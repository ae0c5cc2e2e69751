/*
 * Handles the dialog's confirm button: it reports click code 1 through the preview view's UA data,
 * then moves on to setting the wallpaper.
 */
package unnamed;

import android.content.DialogInterface;

import com.fenrovel.ui.PreviewInnerView;

/**
 * 确定监听
 */
public final class PreviewConfirmListener implements DialogInterface.OnClickListener {

    public PreviewConfirmListener(PreviewInnerView previewInnerView) {
        this.view = previewInnerView;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.view.click(this.view.getClickUAData(null, null, 1));
        this.view.gotoSetWallpaper();
    }

    private final PreviewInnerView view;
}
