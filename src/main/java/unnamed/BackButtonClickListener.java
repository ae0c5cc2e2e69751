/*
 * Handles clicks on a BaseInnerView's title-bar back button by reporting a "return_button" click
 * to the usage provider and then asking the page to go back; clicks on other views are ignored.
 */
package unnamed;

import android.view.View;

import com.fenrovel.connection.stat.UAProvider;

final class BackButtonClickListener implements View.OnClickListener{

    final BaseInnerView innerView;

    BackButtonClickListener(BaseInnerView innerView) {
        this.innerView = innerView;
    }

    @Override
    public final void onClick(View view) {
        if(view==innerView.backButton)
        {
            UAProvider.getProvider().clickButton("return_button");
            innerView.doGoBack();
        }
    }
}
