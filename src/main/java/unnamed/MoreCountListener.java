package unnamed;

import com.fenrovel.ui.HomeInnerView;

public final class MoreCountListener implements CountChangeListener {
	final HomeInnerView homeView;

	public MoreCountListener(HomeInnerView homeInnerView) {
		this.homeView = homeInnerView;
	}

	@Override
	public void onCountChanged(int size) {
		// The new count is posted to homeHandler instead of being applied on the calling thread.
		this.homeView.homeHandler.post(new MoreCountRunnable(this, size));
	} 	
}
