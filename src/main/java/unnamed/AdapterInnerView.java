/*
 * Base for inner views that are backed by a list adapter. Subclasses hand their
 * ProgressBarDisplayedAdapter to initAdapter, which keeps it in a private field. initView only
 * defers to BaseInnerView.
 */
package unnamed;

import android.content.Intent;

import com.fenrovel.ui.ProgressBarDisplayedAdapter;
import com.selrorix.FenrovelActivity;

public abstract class AdapterInnerView extends BaseInnerView {
    private ProgressBarDisplayedAdapter progressAdapter;

    public AdapterInnerView(FenrovelActivity fenrovelActivity, InnerViewHost innerViewHost) {
        super(fenrovelActivity, innerViewHost);
    }

    protected void initAdapter(ProgressBarDisplayedAdapter layoutBehavior) {
        this.progressAdapter = layoutBehavior;
    }

    @Override
    public void initView(Intent intent) {
        super.initView(intent);
    }

}
