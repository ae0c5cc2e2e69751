/*
 * Shows a transient hint. showText sets the text and runs a 300 ms vertical scale-in on the
 * background view. When the scale-in ends, FadeInListener reveals the text and queues message 1 on
 * a main-looper handler, which fades both views out after delayMillis (2000 ms unless changed).
 * Calling showText while a hint is up restarts or extends it instead of stacking animations. The
 * views come in through the setters, and both should be set before a hint finishes scaling in,
 * because the listeners and handleAnimationMessage use them without null checks.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.ui.activity.BaseActivity;

public class HintViewController {
    View backgroundView;
    final BaseActivity activity;
    /**
     * How long the fully shown hint stays up before fading out, in milliseconds.
     */
    int delayMillis;
    ILogger logger;
    Handler handler;
    TextView textView;
    private Animation fadeOutAnimation;
    private Animation scaleInAnimation;

    public HintViewController(BaseActivity baseActivity) {
        this.activity = baseActivity;
        this.logger = LoggerFactory.getLogger(HintViewController.class);
        this.delayMillis = 2000;
        this.handler = new HintViewHandler(this, Looper.getMainLooper());
        this.scaleInAnimation = new LoggingScaleAnimation(this.activity);
        this.scaleInAnimation.setDuration(300);
        this.scaleInAnimation.setAnimationListener(new FadeInListener(this));
        this.fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
        this.fadeOutAnimation.setDuration(300);
        this.fadeOutAnimation.setAnimationListener(new FadeOutListener(this));
    }

    private synchronized void startBackgroundAnimation() {
        if (this.backgroundView != null) {
            this.logger.debug("backgroungView.startAnimation()=" + this.scaleInAnimation);
            // 0 is View.VISIBLE, so this branch handles a background that is already on screen.
            if (this.backgroundView.getVisibility() == 0) {
                Animation animation = this.backgroundView.getAnimation();
                // An attached fade-out is interrupted: it is cleared if it has started, or the
                // view is re-shown if it has ended. The scale-in then restarts, so a new hint
                // replaces one that is disappearing.
                if (this.fadeOutAnimation.equals(animation)) {
                    if (animation.hasStarted()) {
                        this.backgroundView.clearAnimation();
                    } else if (animation.hasEnded()) {
                        this.backgroundView.setVisibility(View.VISIBLE);
                    }
                    this.backgroundView.startAnimation(this.scaleInAnimation);
                } else if (this.handler.hasMessages(1)) {
                    // Already shown: postpone the pending fade-out
                    this.handler.removeMessages(1);
                    this.handler.sendEmptyMessageDelayed(1, (long) this.delayMillis);
                } else if (!this.scaleInAnimation.equals(animation)) {
                    this.backgroundView.startAnimation(this.scaleInAnimation);
                }
            } else {
                // A hidden or gone background is made visible before it scales in.
                this.backgroundView.setVisibility(View.VISIBLE);
                this.backgroundView.startAnimation(this.scaleInAnimation);
            }
        }
    }

    protected final void handleAnimationMessage(Message message) {
        switch (message.what) {
            case 1:
                // The same Animation instance runs on both views, so they fade together, and
                // FadeOutListener then hides both.
                this.backgroundView.startAnimation(this.fadeOutAnimation);
                this.textView.startAnimation(this.fadeOutAnimation);
                return;
            default:
                return;
        }
    }

    public final void setBackgroundView(View view) {
        this.backgroundView = view;
    }

    public final void setTextView(TextView textView) {
        this.textView = textView;
    }

    /**
     * A null textView skips the text update, but the background animation still runs.
     */
    public final void showText(String str) {
        if (this.textView != null) {
            this.textView.setText(str);
        }
        startBackgroundAnimation();
    }
}
