/*
 * Handles taps on PhotoEditActivity's photo strip. In delete mode it removes the tapped photo,
 * fixes the current position, shows the current photo and refreshes the strip. Otherwise it
 * selects the tapped photo and shows it on the main image.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;

import com.fenrovel.ui.activity.PhotoEditActivity;

import java.util.HashMap;

public final class GridItemClickListener implements AdapterView.OnItemClickListener {
	
	final PhotoEditActivity activity;

	public GridItemClickListener(PhotoEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		PhotoEditActivity.LOGGER.debug("GridView onItemClick begin, pos: " + position
				+ ", mGridViewPosition: " + activity.photoPosition);
		if (activity.deleteMode) {

			// The last remaining photo is never removed.
			if (activity.photoList.size() != 1) {
				// An out-of-range position removes nothing, but updateView still runs.
				if (activity.photoList.size() > position) {
					activity.photoList.remove(position);

					// With photos 0..4 and current 2, deleting 1 gives current 1, which is the
					// same photo. Deleting 2 gives 1, the previous photo. Deleting 3 leaves 2.
					if (position == activity.photoPosition) {
						activity.photoPosition--;
					} else if (position < activity.photoPosition) {
						activity.photoPosition--;
					}

					// Deleting photo 0 while it is current gives -1; this clamps it to 0, so the
					// new first photo is shown.
					if (activity.photoPosition < 0) {
						activity.photoPosition = 0;
					}

					// Each photoList entry is a HashMap whose "path" value is the image file path.
					activity.touchImage
							.setBackgroundDrawable(
									activity,
									activity.loadPhotoFromSdCard(((HashMap) activity.photoList
											.get(activity.photoPosition))
											.get("path").toString()));
					activity.handlePhotoChanged(activity.photoPosition);

					activity.setGridViewAttribute();
					activity.photoAdapter.notifyDataSetChanged();
				}
				activity.updateView();
				// Message 6006 scrolls the strip back to its start once four or fewer photos
				// remain.
				if (activity.photoList.size() <= 4) {
					activity.handler.sendEmptyMessage(6006);
				}
			}
		} else {
			activity.handlePhotoChanged(position);
			activity.photoAdapter.notifyDataSetChanged();
			Drawable drawable = activity.loadPhotoFromSdCard(((HashMap) activity.photoList
					.get(position)).get("path").toString());
			activity.touchImage.setBackgroundDrawable(activity, drawable);
			PhotoEditActivity.LOGGER.debug("GridView onItemClick end");
		}
	}
}
