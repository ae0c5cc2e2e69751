package unnamed;

import android.view.View;

import com.fenrovel.ui.FeedBackInnerView;

public final class FeedbackFocusListener implements View.OnFocusChangeListener {
    final FeedBackInnerView innerView;

    public FeedbackFocusListener(FeedBackInnerView innerView) {
        this.innerView = innerView;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Acts only on gaining focus. The difference between the measured and laid-out height is
        // passed as the y scroll, and x stays 0.
        if (hasFocus) {
            int height = innerView.listView.getMeasuredHeight();
            int currentScrolledPx = innerView.listView.getHeight();
            innerView.listView.scrollTo(0, height - currentScrolledPx);
        }
    }
}
