/*
 * Click listener that runs the activity's go-back action only when the clicked view is that
 * activity's title back button; it ignores clicks from any other view.
 */
package unnamed;

import android.view.View;

import com.fenrovel.ui.activity.BaseActivity;

public final class BackButtonListener implements View.OnClickListener {
    final BaseActivity activity;

    public BackButtonListener(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public final void onClick(View view) {
        if (view == this.activity.titleBackButton) {
            this.activity.doGoBack();
        }
    }
}
