/*
 * Listener for the hint's fade-out animation. Once it ends, the text is left invisible but still
 * takes up layout space, while the background is removed from layout with GONE, undoing what the
 * fade-in listener showed.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

final class FadeOutListener implements Animation.AnimationListener {
    final HintViewController controller;

    FadeOutListener(HintViewController hintViewController) {
        this.controller = hintViewController;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.controller.textView.setVisibility(View.INVISIBLE);
        this.controller.backgroundView.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
