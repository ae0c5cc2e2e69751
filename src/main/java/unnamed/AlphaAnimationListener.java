/*
 * Finishes the toast's fade-out. When the alpha animation ends, the toast text becomes INVISIBLE
 * and its background GONE, which takes the toast out of layout; the start and repeat callbacks do
 * nothing.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

final class AlphaAnimationListener implements Animation.AnimationListener {

    final ToastAnimation toastAnimation;

    AlphaAnimationListener(ToastAnimation toastAnimation) {
        this.toastAnimation = toastAnimation;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        toastAnimation.toastTextView.setVisibility(View.INVISIBLE);
        toastAnimation.toastBackground.setVisibility(View.GONE);

    }

    @Override
    public final void onAnimationRepeat(Animation animation) {

    }

    @Override
    public final void onAnimationStart(Animation animation) {

    }
}
