/*
 * Listens to one advertisement's download task group. When the group finishes, it marks that
 * advertisement as existing in the advertise database so later download passes skip it. Start,
 * progress and failure are ignored, so a failed advertisement stays unmarked.
 */
package unnamed;

import com.fenrovel.common.data.simple.local.WallpaperAdvertiseData;
import com.fenrovel.connection.http.download.task.ITaskListener;
import com.fenrovel.connection.http.download.task.exception.TaskException;
import com.fenrovel.database.DatabaseHelper;

final class AdvertiseDownloadListener implements ITaskListener {
	final WallpaperAdvertiseData advertise;
	final AdvertiseManager manager;

	AdvertiseDownloadListener(AdvertiseManager manager,
			WallpaperAdvertiseData advertise) {
		this.manager = manager;
		this.advertise = advertise;
	}

	public final void onException(Object task, TaskException exception) {
	}

	/**
	 * Runs only when the group finishes; the id comes from the advertisement captured at
	 * construction.
	 */
	public final void onFinish(Object task) {
		DatabaseHelper.getInstance().getAdvertiseDatabase()
				.markExisted(advertise.getId());

		manager.logger.info("advertise download finish:{}",
				advertise.getId());
	}

	public final void onRun(Object task) {
	}

	public final void onStart(Object task) {
	}
}
