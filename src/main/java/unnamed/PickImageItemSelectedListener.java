/*
 * Selection listener for the picker list that only logs a "select_photo" statistics event when the
 * activity is not in flash-edit mode; it passes nothing on to the activity.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.fenrovel.connection.statistics.UADataStatistics;
import com.fenrovel.ui.activity.photo.PickImageActivity;

public final class PickImageItemSelectedListener implements AdapterView.OnItemSelectedListener {

	final PickImageActivity activity;

	public PickImageItemSelectedListener(
			PickImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
		if (!activity.flashEdit) {
			UADataStatistics.getInstance().append(
					"step_photo", "select_photo", null);
		}
	}

	/**
	 * Clearing the selection needs no action.
	 */
	@Override
	public final void onNothingSelected(AdapterView<?> parent) {

	}
}
