/*
 * Click handler that starts a Facebook login through a new FacebookSession built from the view's
 * activity and inner view manager.
 */
package unnamed;

import android.view.View;

import com.fenrovel.ui.LoginInnerView;

public final class LoginButtonListener
		implements View.OnClickListener {
	final LoginInnerView view;
	
	public LoginButtonListener(LoginInnerView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View arg0) {
		 new FacebookSession(view.activity,
		 view.innerViewManager).login();
	}
}
