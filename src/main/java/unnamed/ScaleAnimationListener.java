/*
 * Drives the toast's reveal. When the scale animation starts, the background is shown and the text
 * hidden. When it ends, the text appears and message 1 is queued after displayDuration to start
 * the fade-out.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

final class ScaleAnimationListener implements Animation.AnimationListener {

    final ToastAnimation toastAnimation;
    ScaleAnimationListener(ToastAnimation toastAnimation) {
        this.toastAnimation = toastAnimation;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        toastAnimation.logger.debug("onAnimationEnd");
        toastAnimation.toastTextView.setVisibility(View.VISIBLE);
        // With the default displayDuration of 2000, the fade begins 2 s after the 300 ms grow
        // ends. ToastAnimation.startAnimation removes this message when a new toast arrives while
        // one is visible.
        toastAnimation.handler.sendEmptyMessageDelayed(1, toastAnimation.displayDuration);

    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        toastAnimation.logger.debug("onAnimationRepeat()");
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        toastAnimation.logger.debug("onAnimationStart()");
        // The text stays hidden while the background grows and appears only when onAnimationEnd
        // runs.
        toastAnimation.toastTextView.setVisibility(View.INVISIBLE);
        toastAnimation.toastBackground.setVisibility(View.VISIBLE);

    }
}
