/*
 * Click handler that closes the photo picking screen by finishing the activity it was given.
 */
package unnamed;

import android.view.View;

import com.fenrovel.ui.activity.photo.PickImageActivity;

public final class PickImageBackClickListener implements View.OnClickListener {

	final PickImageActivity activity;

	public PickImageBackClickListener(PickImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
