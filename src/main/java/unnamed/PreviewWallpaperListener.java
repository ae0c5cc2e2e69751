/*
 * Takes the same path as PreviewConfirmListener but reports click code 3 before going on to set
 * the wallpaper, so the statistics tell the two buttons apart.
 */
package unnamed;

import android.content.DialogInterface;

import com.fenrovel.ui.PreviewInnerView;

/**
 * 设置壁纸监听
 */
public final class PreviewWallpaperListener implements DialogInterface.OnClickListener {
    public PreviewWallpaperListener(PreviewInnerView previewInnerView) {
        this.view = previewInnerView;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.view.click(this.view.getClickUAData(null, null, 3));
        this.view.gotoSetWallpaper();
    }

    private final PreviewInnerView view;

}
