/*
 * Forwards every click on the view it is attached to to
 * ClassifyWallpaperInnerView.changeClassifyButtonOnclickState, without checking which view was
 * clicked.
 */
package unnamed;

import android.view.View;

import com.fenrovel.ui.ClassifyWallpaperInnerView;

public final class ClassifyClickListener implements View.OnClickListener {

    final ClassifyWallpaperInnerView innerView;

    public ClassifyClickListener(ClassifyWallpaperInnerView innerView) {
        this.innerView = innerView;

    }

    @Override
    public final void onClick(View view) {
        innerView.changeClassifyButtonOnclickState();

    }
}
