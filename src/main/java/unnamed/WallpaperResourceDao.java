/*
 * Keeps wallpaper resource records in the SQLite table wallpaper_resource, reached through the
 * DatabaseHelper singleton, and maps rows to WallpaperResourceData. Writes upsert by _id and stamp
 * _time with the current time, which queryByType sorts on to list enabled resources of one type
 * newest first. Reads by id also fetch one referenced sub-resource. The ContentResolver and uri
 * are used only to attach change notifications to the cursor queryByType returns.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.fenrovel.common.data.simple.local.WallpaperResourceData;
import com.fenrovel.common.utils.file.FileUtils;
import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.common.utils.string.StringUtils;
import com.fenrovel.database.DatabaseHelper;

import java.util.List;

public final class WallpaperResourceDao {
	/**
	 * Projection shared by loadResource and queryByType; loadResource reads by index, so
	 * reordering this array shifts every field it fills. It may differ in order from the create
	 * statement because queries name their columns.
	 */
	private static String[] columns = { "_id", "_type", "_width", "_height",
			"_covered", "_iscale", "_screen", "_layer", "_interact",
			"_app_package", "_app_url", "_image_hash", "_image_length",
			"_image_path", "_image_url", "_thumbnail_hash",
			"_thumbnail_length", "_thumbnail_path", "_thumbnail_url",
			"_enabled", "_sub_id", "_limit", "_time" };

	private final ContentResolver resolver;

	private Uri uri = Uri.parse("content://database/wallpaper_resource");

	public ILogger logger = LoggerFactory.getLogger(getClass());

	public static void initialize() {
	}

	/**
	 * Declares _id as the primary key, so saveResource can update or insert per id; "if not
	 * exists" makes repeated calls harmless.
	 */
	public static void createTable(SQLiteDatabase db) {
		db.execSQL("create table if not exists wallpaper_resource (_id int primary key,"
				+ "_type varchar(64),"
				+ "_height int,"
				+ "_width int,"
				+ "_covered int,"
				+ "_iscale int,"
				+ "_screen int,"
				+ "_layer int,"
				+ "_interact varchar(64),"
				+ "_app_package varchar(64),"
				+ "_app_url varchar(64),"
				+ "_image_url varchar(100),"
				+ "_image_path varchar(100),"
				+ "_image_hash varchar(32),"
				+ "_image_length int,"
				+ "_thumbnail_url varchar(100),"
				+ "_thumbnail_path varchar(100),"
				+ "_thumbnail_hash varchar(32),"
				+ "_thumbnail_length int,"
				+ "_enabled int,"
				+ "_sub_id int," + "_time long," + "_limit int)");
	}

	/**
	 * Only one branch runs: any oldVersion below 8 gets the full create statement, oldVersion 8
	 * gets the three alters, and 9 or higher changes nothing.
	 */
	public static void upgradeTable(SQLiteDatabase db, int oldVersion) {
		if (oldVersion < 8) {
			db.execSQL("create table if not exists wallpaper_resource (_id int primary key,"
					+ "_type varchar(64),"
					+ "_height int,"
					+ "_width int,"
					+ "_covered int,"
					+ "_iscale int,"
					+ "_screen int,"
					+ "_layer int,"
					+ "_interact varchar(64),"
					+ "_app_package varchar(64),"
					+ "_app_url varchar(64),"
					+ "_image_url varchar(100),"
					+ "_image_path varchar(100),"
					+ "_image_hash varchar(32),"
					+ "_image_length int,"
					+ "_thumbnail_url varchar(100),"
					+ "_thumbnail_path varchar(100),"
					+ "_thumbnail_hash varchar(32),"
					+ "_thumbnail_length int,"
					+ "_enabled int,"
					+ "_sub_id int," + "_time long," + "_limit int)");
		} else if (oldVersion < 9) {
			// Version 8 tables lack these columns
			db.execSQL("alter table wallpaper_resource add _enabled int");
			db.execSQL("alter table wallpaper_resource add _sub_id int");
			db.execSQL("alter table wallpaper_resource add _limit int");
		}
	}

	public WallpaperResourceDao(ContentResolver resolver) {
		this.resolver = resolver;
	}

	/**
	 * Queries one row by _id and fills a new WallpaperResourceData by index from columns; returns
	 * null when no row matches or the query throws, and the finally block closes the cursor on
	 * every path.
	 */
	private WallpaperResourceData loadResource(String resId) {
		WallpaperResourceData resourceData;
		Cursor cursor = null;
		try {
			SQLiteDatabase db = DatabaseHelper.getInstance()
					.getReadableDatabase();

			cursor = db.query("wallpaper_resource", columns, "_id=?",
					new String[] { resId }, null, null, null);

			if (cursor.moveToFirst()) {
				resourceData = new WallpaperResourceData();
				resourceData.setId(cursor.getString(0));
				resourceData.setType(cursor.getString(1));
				resourceData.setWidth(cursor.getString(2));
				resourceData.setHeight(cursor.getString(3));
				resourceData.setCovered(cursor.getString(4));
				resourceData.setIscale(cursor.getString(5));
				resourceData.setScreen(cursor.getString(6));
				resourceData.setLayer(cursor.getString(7));
				resourceData.setInteract(cursor.getString(8));
				resourceData.setApp_package(cursor.getString(9));
				resourceData.setApp_url(cursor.getString(10));
				// Indices 11 to 18 fill the nested image and thumbnail objects in hash, length,
				// path, url order, as listed in columns.
				resourceData.getImage().setHash(cursor.getString(11));
				resourceData.getImage().setLength(cursor.getString(12));
				resourceData.getImage().setPath(cursor.getString(13));
				resourceData.getImage().setUrl(cursor.getString(14));
				resourceData.getThumbnail().setHash(cursor.getString(15));
				resourceData.getThumbnail().setLength(cursor.getString(16));
				resourceData.getThumbnail().setPath(cursor.getString(17));
				resourceData.getThumbnail().setUrl(cursor.getString(18));
				resourceData.setEnabled(cursor.getString(19));
				resourceData.setSub_id(cursor.getString(20));
				resourceData.setLimit(cursor.getString(21));
				// Local path and length are taken from the image
				resourceData.setLocalpath(resourceData.getImage().getPath());
				resourceData.setLength(resourceData.getImage().getLength());
				return resourceData;
			}
		} catch (Exception e) {
			logger.error("", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * Loads the row for resId and, when its _sub_id parses to a positive number, with 0 as the
	 * parse fallback, attaches that row as sub data. For example _sub_id "7" loads row 7, while
	 * "0" attaches nothing. The sub row's own _sub_id is not followed, so nesting stops at one
	 * level.
	 */
	public final WallpaperResourceData getResource(String resId) {
		WallpaperResourceData resourceData = this.loadResource(resId);
		if (resourceData != null
				&& StringUtils.parseInt(resourceData.getSub_id(), 0) > 0) {
			resourceData.setSub_data(this.loadResource(resourceData.getSub_id()));
		}
		return resourceData;
	}

	/**
	 * Upsert: first updates the row whose _id matches with every column except _id; if no row
	 * changed, it inserts a fresh set of values that includes _id. Exceptions are logged and
	 * swallowed, so callers get no sign of a failed save. synchronized keeps two saves on this
	 * instance from interleaving their update and insert.
	 */
	public final synchronized void saveResource(WallpaperResourceData data) {
		try {
			SQLiteDatabase db = DatabaseHelper.getInstance()
					.getWritableDatabase();
			ContentValues initialValues = new ContentValues();
			initialValues.put("_type", data.getType());
			initialValues.put("_width", data.getWidth());
			initialValues.put("_height", data.getHeight());
			initialValues.put("_covered", data.getCovered());
			initialValues.put("_iscale", data.getIscale());
			initialValues.put("_screen", data.getScreen());
			initialValues.put("_layer", data.getLayer());
			initialValues.put("_interact", data.getInteract());
			initialValues.put("_app_package", data.getApp_package());
			initialValues.put("_app_url", data.getApp_url());
			initialValues.put("_image_url", data.getImage().getUrl());
			// The image path is stored after FileUtils.encodeExt, while the thumbnail path is
			// stored as given.
			initialValues.put("_image_path",
					FileUtils.encodeExt(data.getImage().getPath()));
			initialValues.put("_image_hash", data.getImage().getHash());
			initialValues.put("_image_length", data.getImage().getLength());
			initialValues.put("_thumbnail_url", data.getThumbnail().getUrl());
			initialValues.put("_thumbnail_path",
					data.getThumbnail().getPath());
			initialValues.put("_thumbnail_hash", data.getThumbnail().getHash());
			initialValues.put("_thumbnail_length", data.getThumbnail()
					.getLength());
			initialValues.put("_enabled", data.getEnabled());
			initialValues.put("_sub_id", data.getSub_id());
			// Each save refreshes _time, which queryByType sorts on in descending order, so the
			// most recently saved resources come first.
			initialValues.put("_time", System.currentTimeMillis());
			initialValues.put("_limit", data.getLimit());
			// Insert when no existing row was updated
			if (db.update("wallpaper_resource", initialValues, "_id=?",
					new String[] { data.getId() }) == 0) {
				db = DatabaseHelper.getInstance().getWritableDatabase();
				initialValues = new ContentValues();
				initialValues.put("_id", data.getId());
				initialValues.put("_type", data.getType());
				initialValues.put("_width", data.getWidth());
				initialValues.put("_height", data.getHeight());
				initialValues.put("_covered", data.getCovered());
				initialValues.put("_iscale", data.getIscale());
				initialValues.put("_screen", data.getScreen());
				initialValues.put("_layer", data.getLayer());
				initialValues.put("_interact", data.getInteract());
				initialValues.put("_app_package", data.getApp_package());
				initialValues.put("_app_url", data.getApp_url());
				initialValues.put("_image_url", data.getImage().getUrl());
				initialValues.put("_image_path",
						FileUtils.encodeExt(data.getImage().getPath()));
				initialValues.put("_image_hash", data.getImage().getHash());
				initialValues.put("_image_length", data.getImage().getLength());
				initialValues.put("_thumbnail_url", data.getThumbnail()
						.getUrl());
				initialValues.put("_thumbnail_path", data.getThumbnail()
						.getPath());
				initialValues.put("_thumbnail_hash", data.getThumbnail()
						.getHash());
				initialValues.put("_thumbnail_length", data.getThumbnail()
						.getLength());
				initialValues.put("_enabled", data.getEnabled());
				initialValues.put("_sub_id", data.getSub_id());
				initialValues.put("_time", System.currentTimeMillis());
				initialValues.put("_limit", data.getLimit());
				db.insert("wallpaper_resource", null, initialValues);
			}
		} catch (Exception e) {
			logger.error("", e);
		}
	}

	/**
	 * Opens a transaction on the helper's writable database and saves each item through
	 * saveResource. Because saveResource catches its own exceptions, one failing item does not
	 * stop the loop, and the transaction is still marked successful.
	 */
	public final synchronized void saveResources(
			List<WallpaperResourceData> data) {
		SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
		db.beginTransaction();

		for (WallpaperResourceData item : data) {
			this.saveResource(item);
		}

		db.setTransactionSuccessful();
		db.endTransaction();
	}

	/**
	 * Returns a cursor over enabled rows (_enabled=1) of the given _type, ordered by _time
	 * descending and then _id, or null when no readable database is available. The caller owns the
	 * cursor and must close it. The time the query took is logged.
	 */
	public final Cursor queryByType(String data) {
		long tin = System.currentTimeMillis();
		SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
		Cursor cursor = null;
		if (db != null) {
			cursor = db.query(
					"wallpaper_resource", // table
					columns, // columns
					"_type=? and _enabled=1", // where
					new String[] { data }, // where args
					null, // group by
					null, // having
					"_time desc,_id"); // order by
			// Registering the uri lets this cursor be told of changes when notifyChange is called
			// for that uri through the ContentResolver.
			cursor.setNotificationUri(resolver, uri);
			tin = System.currentTimeMillis() - tin;
			logger.info("load resource cursor use time:" + tin);
		}
		return cursor;
	}

}
