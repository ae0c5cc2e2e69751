/*
 * Opens FlashEditActivity from the home view with extras for the UI key, the personal wallpaper
 * list arguments and the data kind, flagged as started from home.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.fenrovel.ui.HomeInnerView;
import com.fenrovel.ui.activity.FlashEditActivity;

public final class HomeEditClickListener implements View.OnClickListener {
	private final HomeInnerView homeView;

	public HomeEditClickListener(HomeInnerView homeInnerView) {
		this.homeView = homeInnerView;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(this.homeView.activity, FlashEditActivity.class);
		intent.putExtra("uikey", "n_swf_mainview");
		intent.putExtra("args", "{view=wallpaperlist;data=personnal;}");
		intent.putExtra("data", "wallpaper");
		intent.putExtra("from_home_activity", true);
		this.homeView.activity.startActivity(intent);
		// With release_home_view on, the home activity finishes after starting the editor, so back
		// from the editor does not return to it.
		if (FeatureSwitch.release_home_view.isAvailable()) {
			this.homeView.activity.finish();
		}
	}
}
