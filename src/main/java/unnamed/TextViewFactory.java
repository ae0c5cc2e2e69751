/*
 * Supplies the views for a ViewSwitcher in the more view. Each call to makeView builds a new
 * TextView on that view's activity with a fixed background color.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.fenrovel.ui.MoreInnerView;

public final class TextViewFactory implements ViewSwitcher.ViewFactory {
    final MoreInnerView moreView;

    private TextViewFactory(MoreInnerView moreInnerView) {
        this.moreView = moreInnerView;
    }

    /**
     * The byte argument is ignored; this constructor only forwards to the private one.
     */
    public TextViewFactory(MoreInnerView moreInnerView, byte marker) {
        this(moreInnerView);
    }

    @Override
    public final View makeView() {
        TextView textView = new TextView(this.moreView.activity);
        textView.setBackgroundColor(16777215);
        return textView;
    }
}
