/*
 * Handles a tap on a picture in the picker: it logs a "select_photo" statistics event unless the
 * activity is in flash-edit mode, then passes the tapped position to the activity.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.fenrovel.connection.statistics.UADataStatistics;
import com.fenrovel.ui.activity.photo.PickImageActivity;

public final class PickImageItemClickListener implements AdapterView.OnItemClickListener {

	final PickImageActivity activity;

	public PickImageItemClickListener(PickImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (!activity.flashEdit) {
			UADataStatistics.getInstance().append(
					"step_photo", "select_photo", null);
		}
		activity.handleImageSelected(position);
	}
}
