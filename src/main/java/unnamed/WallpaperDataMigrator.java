/*
 * Runs a one-time data migration when the installed software version differs from the version
 * stored in the document provider, and also answers product-identity checks. migrate rebuilds
 * local data: it deletes the local folder, re-encodes old .pet files, imports wallpaper lists,
 * tags and resources into the database, resets send schedules and records both versions.
 * migrateFromResource instead seeds one bundled wallpaper on a first install. Both finish with
 * WallpaperSwitcher.onSoftUpdated. saveCurrentWallpaperFlag keeps a shared-preference flag so the
 * current wallpaper is saved only until one save succeeds.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenrovel.common.data.simple.config.FileData;
import com.fenrovel.common.data.simple.local.MyPaperData;
import com.fenrovel.common.data.simple.local.WallpaperItemData;
import com.fenrovel.common.data.simple.local.WallpaperLocalData;
import com.fenrovel.common.data.simple.local.WallpaperResourceData;
import com.fenrovel.common.data.simple.local.WallpaperSourceData;
import com.fenrovel.common.data.simple.parent.UnknownData;
import com.fenrovel.common.data.simple.protocol.SimpleWallpaperListProtocol;
import com.fenrovel.common.data.simple.protocol.SimpleWallpaperTagsProtocol;
import com.fenrovel.common.phone.util.PhoneSystemStatus;
import com.fenrovel.common.utils.file.FileUtils;
import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.common.utils.string.StringUtils;
import com.fenrovel.database.DatabaseHelper;
import com.fenrovel.util.function.PetSetting;
import com.fenrovel.xml.document.DocumentProvider;

import java.io.File;

public class WallpaperDataMigrator {
	
	private static final ILogger logger = LoggerFactory
			.getLogger(WallpaperDataMigrator.class);


	/**
	 * Returns false when the stored and running versions match and nothing is done. Otherwise it
	 * returns true, even if a step inside the try throws, because the exception is only logged and
	 * onSoftUpdated still runs.
	 */
	public static boolean migrate(Context mContext) {
		boolean updated = true;
		String local_soft = DocumentProvider.getProvider().getLocalSoftVersion();
		String soft = PhoneSystemStatus.getSoftVersion();
		LoggerFactory.getLogger(WallpaperDataMigrator.class).info(
				"local_soft:{} soft:{}", local_soft, soft);
		// A null stored version never equals the running one, so a fresh install always migrates.
		boolean flag = (!soft.equals(local_soft));
		LoggerFactory.getLogger(WallpaperDataMigrator.class).info(
				"flag:{}", flag);
		if (!flag) {
			return false;
		}
		logger.info("local soft is not equal soft");
		try {
			// The whole local folder is deleted and the provider refreshed before any import, so
			// the imports below start from a clean cache.
			File f = new File(FileUtils.getLocalPath("local"));
			logger.debug("FileUtils.deleteDir:{}", f.getAbsolutePath());
			FileUtils.deleteDir(f);
			DocumentProvider.getProvider().refresh();
			// Only these older stored versions get their .pet files renamed in the wallpaper
			// folder.
			if ("2.4".equals(local_soft) || "2.3".equals(local_soft)
					|| "2.2".equals(local_soft) || "2.1".equals(local_soft)
					|| "2.0".equals(local_soft)) {
				File wallpaperDir = new File(
						FileUtils.getLocalPath("wallpaper"));
				renameFile(wallpaperDir);
				logger.debug("renameFile :{}", wallpaperDir.getAbsolutePath());
			}
			logger.debug("invoke ResourceUtils.saveWallpaperListIntoDb");
			migrateWallpapers(local_soft);

			logger.debug("invoke ResourceUtils.saveWallpaperListIntoDb finish");

			SystemStatusPrefs.createInstance().saveFirstInstalledInSdcard(PhoneSystemStatus.isSDCardMounted());

			// A missing stored version, or the literal text "null", marks a first install, which
			// also loads the bundled resources.
			if (local_soft == null || "null".equals(local_soft)) {
				WallpaperResourceLoader.loadResources();
			}
			// local_soft is overwritten here, so the "local" property saved below holds the file
			// version, not the version that was just migrated from.
			local_soft = PhoneSystemStatus.getFileVersion();
			new SendScheduleChecker();

			// Clearing the sent marks for the list and tag packages lets them be sent again after
			// the upgrade.
			SendScheduleChecker.resetSent(SendPackageType.wallpaper_list);
			SendScheduleChecker.resetSent(SendPackageType.wallpaper_tag);

			VersionFileWriter.writeVersionFile(mContext);

			UnknownData versions = new UnknownData();
			versions.putProperty("local", local_soft);
			versions.putProperty("soft", soft);
			DocumentProvider.getProvider().putDocumentData("versions", versions);
		}// try
		catch (Exception e) {
			LoggerFactory.getLogger(WallpaperDataMigrator.class).error("", e);
		}
		WallpaperSwitcher.getInstance().onSoftUpdated(mContext);
		return updated;
	}


	/**
	 * Copies every resource of each wallpaper in the "resource_" plus language list into the
	 * resource table, then marks that wallpaper as existing. The lookup key here differs from the
	 * plain language key that migrateWallpapers reads.
	 */
	private static void migrateResourceLists() {
		WallpaperDao wallpaperDatabase = DatabaseHelper.getInstance().getWallpaperDatabase();
		long time = System.currentTimeMillis();
		LoggerFactory.getLogger(WallpaperDataMigrator.class).info(
				"WallpaperResourceIntoDB start");
		SimpleWallpaperListProtocol wallpaperList =
			    (SimpleWallpaperListProtocol) DocumentProvider.getProvider().getDocumentData(
			    		"wallpaper_list",
				"resource_" + PhoneSystemStatus.getLangugeType().name());
		if (wallpaperList != null) {
			for (WallpaperLocalData data : (java.util.List<WallpaperLocalData>) wallpaperList.getLocalList()) {
				WallpaperSourceData wallpaperSourceData = WallpaperSourceManager.getInstance().getSourceData(
						 data.getId(), true);
				// A wallpaper with no source data still gets marked as existing below; only its
				// resource rows are skipped.
				if(wallpaperSourceData != null) {
					for(WallpaperResourceData resourceData:(java.util.List<WallpaperResourceData>) wallpaperSourceData.getResourceList()) {
						DatabaseHelper.getInstance().getWallpaperResourceDatabase().saveResource(resourceData);
					}
				}
				data.setExist("1");
				wallpaperDatabase.updateWallpaper(data,true);
			}
		}
		LoggerFactory.getLogger(WallpaperDataMigrator.class).info(
				"WallpaperResourceIntoDB end time " + (System.currentTimeMillis() - time));
	}

	/**
	 * Same version gate as migrate, but without deleting or importing anything. On a first install
	 * it turns the configured resource ID into a saved, liked and current wallpaper.
	 */
	public static boolean migrateFromResource(Context mContext) {
		boolean updated = true;
		String local_soft = DocumentProvider.getProvider().getLocalSoftVersion();
		String soft = PhoneSystemStatus.getSoftVersion();
		LoggerFactory.getLogger(WallpaperDataMigrator.class).info(
				"local_soft:{} soft:{}", local_soft, soft);
		boolean flag = (!soft.equals(local_soft));
		if (!flag) {
			return false;
		}
		try {
			SystemStatusPrefs.createInstance().saveFirstInstalledInSdcard(PhoneSystemStatus.isSDCardMounted());
			if (local_soft == null || "null".equals(local_soft)) {
				String wallpaperId = PhoneSystemStatus.getWallpaperResourceID();
				// An ID that cannot be parsed becomes 0, so no wallpaper is seeded for it.
				int wallpaperRes = StringUtils.parseInt(wallpaperId, 0);
				logger.info("loadResource: " + wallpaperId);

				if (wallpaperRes != 0) {
					WallpaperSourceData itemData = WallpaperSourceManager.getInstance().getSourceData(wallpaperId, true);
					WallpaperItemData wallpaperItem = itemData.getItemData();  
					// Only the ID, type and the thumbnail's path, length, URL and hash are copied
					// from the item data into the new local record.
					WallpaperLocalData localData = new WallpaperLocalData();
					localData.setId(wallpaperItem.getId());
					localData.setType(wallpaperItem.getType());
					localData.getThumbnail().setPath(
							wallpaperItem.getThumbnail().getPath());
					localData.getThumbnail().setLength(
							wallpaperItem.getThumbnail().getLength());
					localData.getThumbnail().setUrl(
							wallpaperItem.getThumbnail().getUrl());
					localData.getThumbnail().setHash(
							wallpaperItem.getThumbnail().getHash());
					localData.setEnable("1");
					DatabaseHelper.getInstance().getWallpaperDatabase().saveWallpaper(localData);
					
					WallpaperLocalManager.addMyPaper(wallpaperId);
					WallpaperLocalManager.markExisting(itemData.getId());		
					 
					WallpaperLocalManager.saveSourceData(itemData);
					WallpaperLocalManager.markLiked(wallpaperId);
					PetSetting.setCurrentWallpaper(wallpaperId);
					saveCurrentWallpaperFlag();
				}
			}
		} catch (Exception e) {
			LoggerFactory.getLogger(WallpaperDataMigrator.class).error("", e);
		}
		WallpaperSwitcher.getInstance().onSoftUpdated(mContext);
		return updated;
	}

	/**
	 * Walks the tree depth first and renames each file ending in .pet to the name
	 * FileUtils.encodeExt gives it. Directories and other files keep their names.
	 */
	private static void renameFile(File parentDir) {
		if (parentDir.isDirectory()) {
			File[] files = parentDir.listFiles();
			if (files != null) {
				for (File f : files) {
					renameFile(f);
				}
			}
		} else if (parentDir.isFile()) {
			String parentPath = parentDir.getAbsolutePath();
			if (parentPath.endsWith(".pet")) {
				String newParentPath = FileUtils.encodeExt(parentPath);
				logger.info("rename path:" + newParentPath);
				parentDir.renameTo(new File(newParentPath));
			}
		}
	}

	/**
	 * Imports the current language's wallpaper list and tag list into their tables, then the
	 * resource lists. Data from a 2.0 install is carried over last, and the current-wallpaper flag
	 * is saved at the end.
	 */
	private static void migrateWallpapers(String local_soft) {
		long time = System.currentTimeMillis();
		LoggerFactory.getLogger(WallpaperDataMigrator.class).info(
				"[WallpaperListIntoDB]");
		logger.info("[WallpaperListIntoDB]");
		WallpaperDao wallpaperDatabase = DatabaseHelper.getInstance().getWallpaperDatabase();
		// The entry for the current language is set to null before the same two keys are read back
		// on the next statement.
		DocumentProvider.getProvider().putDocumentData("wallpaper_list",
				PhoneSystemStatus.getLangugeType().name(), null);

		SimpleWallpaperListProtocol wallpaperList = (SimpleWallpaperListProtocol) DocumentProvider
				.getProvider()
				.getDocumentData(
						"wallpaper_list",
						PhoneSystemStatus.getLangugeType().name());
		if (wallpaperList != null) {
			// The table is notified only when the list was found; a missing list leaves the table
			// untouched.
			wallpaperDatabase.saveAllWallpapers(wallpaperList.getLocalList());
			wallpaperDatabase.notifyChanged();
		}
		LoggerFactory.getLogger(WallpaperDataMigrator.class).info(
				"[WallpaperListIntoDB][end][" + (System.currentTimeMillis() - time) + "]");

		{
			time = System.currentTimeMillis();
			LoggerFactory.getLogger(WallpaperDataMigrator.class).info(
					"WallpaperTagIntoDB start");
			SimpleWallpaperTagsProtocol wallpaperTagList = (SimpleWallpaperTagsProtocol) DocumentProvider
					.getProvider().getDocumentData(
							"wallpaper_tags",
							PhoneSystemStatus.getLangugeType().name());
			if (wallpaperTagList != null) {
				WallpaperTagDao wallpaperTagDatabase = DatabaseHelper.getInstance()
				.getWallpaperTagDatabase();
				wallpaperTagDatabase.saveTags(wallpaperTagList.getTagList());
				wallpaperTagDatabase.notifyChanged();
			}
			LoggerFactory.getLogger(WallpaperDataMigrator.class)
					.info("WallpaperTagIntoDB end time " + (System.currentTimeMillis() - time));
		}

		migrateResourceLists();

		// Only an upgrade from 2.0 has the old "mypaper" document. Each of its wallpapers is added
		// back to My Papers, and it is marked existing only if its background file is non-empty.
		if ("2.0".equals(local_soft)) {
			MyPaperData mypaperData = (MyPaperData) DocumentProvider
					.getProvider().getDocumentData("mypaper");
			if (mypaperData != null) {
				for (WallpaperLocalData data : mypaperData.getLocalMap().values()) {
					WallpaperLocalManager.addMyPaper(data.getId());
					WallpaperSourceData wallpaperData = (WallpaperSourceData) DocumentProvider
							.getProvider().getDocumentData(
									"wallpaper_item", data.getId());
					if (wallpaperData != null) {
						FileData bgFileData = wallpaperData.getBackground();
						if (bgFileData != null
								&& FileUtils.getFileLength(FileUtils
										.getLocalPath(bgFileData.getPath())) > 0) {
							WallpaperLocalManager.markExisting(data.getId());
						}
					}
				}
				// The old document is cleared after its entries have been moved, so they are not
				// read again.
				DocumentProvider.getProvider().putDocumentData(
						"mypaper", null);
			}
		}

		saveCurrentWallpaperFlag();
	}

	/**
	 * Matches when the product name ends with name, or when the package name contains it after the
	 * first character. For example, with the package "x.apd.y" and the name "apd", indexOf returns
	 * 2, so this is true; a package starting with "apd" gives 0 and does not match.
	 */
	private static boolean matchProduct(String name) {
		String pname = PhoneSystemStatus.getProductName();
		String packageName = PhoneSystemStatus.getPackageName();
		return (pname != null && pname.endsWith(name))
				|| (packageName != null && packageName.indexOf(name) > 0);
	}

	public static boolean isApd() {
		return matchProduct("apd");
	}

	public static boolean isWeather() {
		return matchProduct("weather");
	}

	public static boolean isShowProduct() {
		return AppConfig.productUseType == PhoneSystemStatus.ProductUseType.show;
	}
	
	 /**
	  * True only for a resource ID that parses to a positive int; null or non-numeric IDs are
	  * caught and give false.
	  */
	 public static boolean hasResourceId() {
		 try {
			 return Integer.parseInt(PhoneSystemStatus.getWallpaperResourceID()) > 0;
		 } catch (Exception e) {
			 e.printStackTrace();
		 }

		 return false;
	 }

	public static boolean isSpecialProduct() {
		return isApd() || isWeather() || isShowProduct();
	}

	/**
	 * Skipped entirely for the la product. The flag is written only when createLocalWallpaper
	 * returns non-null, so a failed save is retried on the next call.
	 */
	private  static void saveCurrentWallpaperFlag(){
		if (ProductType.la.isCurrentProduct()) {
			return;
		}
		boolean saved = SystemStatusPrefs.createInstance().prefs.getBoolean("saved_currentwallpaper", false);
		if (!saved) {
			logger.debug("invoke LocalWallpaper.saveCurrentWallpaper");
			if (LocalWallpaperCreator.createLocalWallpaper() != null) {
				SharedPreferences.Editor editor = SystemStatusPrefs.createInstance().prefs.edit();
				editor.putBoolean("saved_currentwallpaper", true);
				editor.commit();
			}
		}		
	}
}
