/*
 * Shows a toast in two timed stages on the page's toast views. showText sets the text and starts a
 * 300 ms vertical grow of the background. ScaleAnimationListener then reveals the text and queues
 * message 1, which handleToastMessage turns into a 300 ms fade of both views;
 * AlphaAnimationListener hides them when the fade ends. setBackgroundView and setTextView must
 * supply the views first, as BaseInnerView.getToastAnimation does.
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

public class ToastAnimation {

    private Animation alphaAnimation;
    private Animation scaleAnimation;
    Handler handler;
    int displayDuration;
    ILogger logger;
    TextView toastTextView;
    View toastBackground;
    final BaseInnerView view;


    public ToastAnimation(BaseInnerView baseView) {
        view = baseView;
        logger = LoggerFactory.getLogger(ToastAnimation.class);
        // Milliseconds the full toast stays visible between the end of the grow and the start of
        // the fade.
        displayDuration = 2000;
        // The handler uses the main looper, so the queued fade touches the views on the UI thread
        // whichever thread built this object.
        handler = new ToastAnimationHandler(this,Looper.getMainLooper());

        scaleAnimation = new ToastScaleAnimation(view);
        scaleAnimation.setDuration(300);
        scaleAnimation.setAnimationListener(new ScaleAnimationListener(this));
        alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(300);
        alphaAnimation.setAnimationListener(new AlphaAnimationListener(this));

    }

    /**
     * Restarts the grow from the beginning. If a toast is already visible, the pending fade
     * message is removed first so the old timer cannot cut the new toast short. Without a
     * background view it only logs an error.
     */
    private synchronized void startAnimation() {

        if (toastBackground != null) {

            logger.debug("backgroungView.startAnimation()="+scaleAnimation);

            if (toastBackground.getVisibility() == View.VISIBLE) {
                logger
                        .debug("backgroungView.startAnimation() :backgroundView is Visible");
                handler.removeMessages(1);
                toastBackground.clearAnimation();
                toastBackground.startAnimation(scaleAnimation);

            }
            else {
                logger
                        .debug("backgroungView.startAnimation() :backgroundView is Invisible");
                toastBackground.clearAnimation();
                toastBackground.startAnimation(scaleAnimation);
            }
        } else {
            logger
                    .error("backgroungView.startAnimation() :backgroundView id null exception");
        }

    }

    public static void cleanup() {

    }

    protected  final void handleToastMessage(Message message) {
        switch (message.what) {
            case 1:
                // One alpha instance is started on both views, so they fade together and share a
                // single end callback.
                toastBackground.startAnimation(alphaAnimation);
                toastTextView.startAnimation(alphaAnimation);
                break;
        }
    }

    public  final void setBackgroundView(View backgroundView) {
        this.toastBackground = backgroundView;
    }

    public  final void setTextView(TextView textView) {
        this.toastTextView = textView;
    }

    public  final void showText(String text) {
        if (toastTextView != null) {
            toastTextView.setText(text);
        }

        startAnimation();
    }
}
