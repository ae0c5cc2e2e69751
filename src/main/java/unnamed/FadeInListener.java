/*
 * Listener for the hint's scale-in animation. At start it shows the background and keeps the text
 * hidden. At end it shows the text and queues message 1 after the controller's delay, and
 * HintViewController handles that message by fading both views out.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

final class FadeInListener implements Animation.AnimationListener {
    final HintViewController controller;

    FadeInListener(HintViewController hintViewController) {
        this.controller = hintViewController;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.controller.logger.debug("onAnimationEnd");
        this.controller.textView.setVisibility(View.VISIBLE);
        // Message 1 is the fade-out trigger; showText can push it back by removing and re-sending
        // it.
        this.controller.handler.sendEmptyMessageDelayed(1, (long) this.controller.delayMillis);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        this.controller.logger.debug("onAnimationRepeat()");
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        this.controller.logger.debug("onAnimationStart()");
        this.controller.textView.setVisibility(View.INVISIBLE);
        this.controller.backgroundView.setVisibility(View.VISIBLE);
    }
}
