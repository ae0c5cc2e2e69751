/*
 * Background task callbacks that list the image files of the activity's current folder and hand
 * them to its adapter. onTaskRun fills imagePaths through the activity's file filter, and
 * onTaskFinished clears the loading flag and shows the paths only when some were found.
 */
package unnamed;

import com.fenrovel.ui.activity.photo.PickImageActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class PickImageLoader implements TaskCallback {

	final PickImageActivity activity;
	List imagePaths;

	public PickImageLoader(PickImageActivity activity) {
		this.activity = activity;
		this.imagePaths = new ArrayList();
	}

	@Override
	public final void onTaskFinished() {
		activity.loading = false;

		if (imagePaths != null && imagePaths.size() > 0) {
			activity.setAdapter(imagePaths);
		}
	}

	@Override
	public final void onTaskStarted() {
		if (activity.images == null) {
			activity.images = new ArrayList();
		}
	}

	@Override
	public final void onTaskRun() {
		File[] files = new File(activity.dirPath)
				.listFiles(PickImageActivity.sFolderHelper);
		if (files != null) {
			for (File fp : files) {
				imagePaths.add(fp.getAbsolutePath());
			}
		}
	}
}
