/*
 * Tab click handler that moves the home viewPager to its page index; index is public and may be
 * changed after construction.
 */
package unnamed;

import android.view.View;

import com.fenrovel.ui.HomeInnerView;

public final class TabClickListener implements View.OnClickListener {
	private final HomeInnerView homeView;
	public int index;

	public TabClickListener(HomeInnerView homeInnerView, int index) {
		this.homeView = homeInnerView;
		this.index = index;
	}

	@Override
	public void onClick(View aV) {
		this.homeView.viewPager.setCurrentItem(this.index);
	}
}
