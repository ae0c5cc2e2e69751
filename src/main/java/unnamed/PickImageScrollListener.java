/*
 * Pauses thumbnail showing and decoding while the user drags the list. When the list comes to
 * rest, it lets the activity trim its image cache to the visible range and then redraws.
 */
package unnamed;

import android.widget.AbsListView;

import com.fenrovel.ui.activity.photo.PickImageActivity;

public final class PickImageScrollListener implements AbsListView.OnScrollListener {

	final PickImageActivity activity;

	public PickImageScrollListener(PickImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE) {
			int start = view.getFirstVisiblePosition();
			int end = view.getLastVisiblePosition();
			activity.clearImageCacheOnScrollFinished(start, end);
			activity.imageAdapter.setCanShow(true);
			activity.imageAdapter.setStopDecodeImage(false);
			activity.imageAdapter.notifyDataSetChanged();
		} else if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
			activity.imageAdapter.setCanShow(false);
			activity.imageAdapter.setStopDecodeImage(true);
		}
	}
}
