package unnamed;

import android.view.animation.Animation;

import com.fenrovel.ui.ScaleImageView;

public final class ScaleImageAnimationListener implements Animation.AnimationListener {
    final ScaleImageView imageView;

    public ScaleImageAnimationListener(ScaleImageView scaleImageView) {
        imageView = scaleImageView;
    }

    /**
     * Only the end matters: setRect runs once the animation ends, while start and repeat are
     * ignored.
     */
    public final void onAnimationEnd(Animation animation) {
        imageView.setRect();
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
    }
}
