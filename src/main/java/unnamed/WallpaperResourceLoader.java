/*
 * Restores the wallpapers recorded in PhoneSystemStatus into the local wallpaper store. The
 * current resource ID, when it parses to a non-zero number, is added and set as the current
 * wallpaper; then each ID in the comma-separated my-paper list is added. addMyPaper looks each ID
 * up through WallpaperSourceManager and, when data is found, records it as a my-paper entry, marks
 * it existing and liked, and saves its source data.
 */
package unnamed;

import com.fenrovel.common.data.simple.local.WallpaperSourceData;
import com.fenrovel.common.phone.util.PhoneSystemStatus;
import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.common.utils.string.StringUtils;
import com.fenrovel.util.function.PetSetting;

public final class WallpaperResourceLoader {
	private static final ILogger logger = LoggerFactory.getLogger(FlashInnerView.class);

	public static void loadResources() {
		String id = PhoneSystemStatus.getWallpaperResourceID();
		// An ID that fails to parse yields the default 0, which skips the current-wallpaper step.
		int idInt = StringUtils.parseInt(id, 0);
		logger.info("loadResource: " + id);
		if (idInt != 0) {
			addMyPaper(id);
			PetSetting.setCurrentWallpaper(id);
		}
		try {
			String ids = PhoneSystemStatus.getMyPaperIds();
			logger.info("loadMyPaperIds: " + ids);
			if (!StringUtils.isEmpty(ids)) {
				// Example: "12,15" adds 12 and then 15; the current ID is not removed from this
				// list, so it may be added a second time.
				String[] wpArray = ids.split(",");
				if (wpArray != null && wpArray.length > 0) {
					for (String wpId : wpArray) {
						addMyPaper(wpId);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static boolean addMyPaper(String id) {
		WallpaperSourceManager.getInstance();
		WallpaperSourceData wallpaperSourceData = WallpaperSourceManager.getSourceData(id, true);
		// A null lookup logs the ID and returns false without touching the local store.
		if (wallpaperSourceData == null) {
			logger.info("AssetsUtil WallpaperSourceData is null, id:" + id);
			return false;
		}
		WallpaperLocalManager.addMyPaper(wallpaperSourceData.getId());
		WallpaperLocalManager.markExisting(wallpaperSourceData.getId());
		WallpaperLocalManager.saveSourceData(wallpaperSourceData);
		// markLiked gets the input id, while the calls above use the id held in the source data.
		WallpaperLocalManager.markLiked(id);
		logger.info("AssetsUtil addMyPaper success, id:" + id);
		return true;
	}
}
