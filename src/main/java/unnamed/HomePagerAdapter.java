/*
 * Feeds a ViewPager from the home view's prebuilt wallpaperViews list: each page is the View at
 * its position, added to the container on instantiate and removed on destroy, so the adapter
 * creates no views itself.
 */
package unnamed;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.fenrovel.ui.HomeInnerView;

public final class HomePagerAdapter extends PagerAdapter {
	private final HomeInnerView homeView;

	public HomePagerAdapter(HomeInnerView homeInnerView) {
		this.homeView = homeInnerView;
	}

	@Override
	public void destroyItem(ViewGroup arg0, int arg1, Object arg2) {
		arg0.removeView((View) arg2);
	}

	@Override
	public int getCount() {
		// Zero pages while wallpaperViews is still null.
		int result = 0;
		if (this.homeView.wallpaperViews != null) {
			result = this.homeView.wallpaperViews.size();
		}
		return result;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		CharSequence result = null;
		// Titles come from tabTitles at the same index only when tab_page is on; otherwise null.
		if (FeatureSwitch.tab_page.isAvailable()) {
			result = (CharSequence) this.homeView.tabTitles.get(position);
		}
		return result;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = (View) this.homeView.wallpaperViews.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// instantiateItem returns the page View itself as the key, so identity comparison is
		// enough.
		return arg0 == arg1;
	}
}
