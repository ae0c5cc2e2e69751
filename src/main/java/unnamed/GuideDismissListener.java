/*
 * On click, saves the need_guide preference as false and hides the photo_guide overlay found under
 * the activity's root view. The overlay is looked up each time rather than held, so the root view
 * must contain a FrameLayout with that id.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import com.fenrovel.ui.activity.PhotoEditActivity;
import com.selrorix.wallpaper.resource.number462.R;

public final class GuideDismissListener implements View.OnClickListener {
	final PhotoEditActivity activity;
	
	public GuideDismissListener(PhotoEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.savePreference("need_guide", false);
		FrameLayout guideLayout = (FrameLayout) activity.rootView.findViewById(R.id.photo_guide);
		guideLayout.setVisibility(View.GONE);
	}
}
