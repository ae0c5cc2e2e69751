/*
 * Stores wallpaper records in the SQLite table "wallpaper" and reads them back as
 * WallpaperLocalData objects. Writes get the writable database from the DatabaseHelper singleton.
 * saveWallpaper updates a row by _id and inserts one when nothing matched, and saveAllWallpapers
 * runs a batch of those calls inside one transaction. Every read that returns objects queries with
 * the columns array and converts each row with fromCursor, which depends on that array's order.
 * Each count method uses the same filter as its matching list method, with count(*) as the only
 * column. Failures are logged and turned into 0, null or an empty list.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.fenrovel.common.data.simple.DataHelper;
import com.fenrovel.common.data.simple.local.WallpaperLocalData;
import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public final class WallpaperDao {

	/**
	 * Used only to send change notifications and to bind the search cursor to uri.
	 */
	public final ContentResolver resolver;

	public ILogger logger = LoggerFactory.getLogger(getClass());

	/**
	 * Shared by notifyChanged and searchWallpapers, so a notifyChange here reaches cursors
	 * returned by searchWallpapers.
	 */
	public Uri uri = Uri.parse("content://database/wallpaper");

	/**
	 * A single aggregate column; the count methods read it as index 0 of the first row.
	 */
	public String[] countColumns = { "count(*)" };

	/**
	 * fromCursor reads by position, so this order is a contract: index 0 is _id, 14 is _exist, 19
	 * is _favorite and 28 is _ad_pkg. Adding or reordering a name here requires the same change in
	 * fromCursor.
	 */
	public String[] columns = new String[] { "_id", "_sequence", "_hash",
			"_name", "_download", "_liked", "_file_path",
			"_file_url", "_file_length", "_file_hash",
			"_zip_path", "_zip_url", "_zip_length",
			"_zip_hash", "_exist", "_unread", "_staticbg", "_time", "_like",
			"_favorite", "_total_length", "_enable", "_short_hash", "_type",
			"_search", "_download_type", "_download_param", "_ad_id", "_ad_pkg" };

	public WallpaperDao(ContentResolver resolver) {
		this.resolver = resolver;
	}

	/**
	 * Writes only the user-state columns (unread, staticbg, exist, favorite, time, like) of the
	 * row with a matching _id and returns the number of rows changed, which is 0 when no row
	 * matches. It notifies only when a row changed and notify is true.
	 */
	public final synchronized int updateWallpaper(WallpaperLocalData wallpaper, boolean notify) {

		int update = 0;

		try {

			SQLiteDatabase db = DatabaseHelper.getInstance()
					.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("_unread", wallpaper.getUnread());
			cv.put("_staticbg", wallpaper.getStaticbg());
			cv.put("_exist", wallpaper.getExist());
			cv.put("_favorite", wallpaper.getFavorite());
			cv.put("_time", wallpaper.getTime());
			cv.put("_like", wallpaper.getLike());
			update = db.update("wallpaper", cv, "_id=?",
					new String[] { wallpaper.getId() });
			if (update > 0) {
				if (notify) {
					notifyChanged();
				}
			}
			// This logs even when no row matched.
			logger.info("wallpaper_update:"
					+ DataHelper.getHelper().formatXML(wallpaper));
		} catch (Exception e) {

			logger.error("", e);
			// Any exception makes the method report 0, including one thrown while formatting this
			// log line after a successful update.
			update = 0;
		}

		return update;
	}

	/**
	 * Returns the first row matching the id, newest _time first, or null when there is no match or
	 * the query fails. fromCursor copies the values before the finally block closes the cursor.
	 */
	public final WallpaperLocalData getWallpaperById(String id) {

		Cursor c = null;
		try {

			SQLiteDatabase db = DatabaseHelper.getInstance()
					.getReadableDatabase();

			c = db.query("wallpaper", columns, "_id=?", new String[] { id },
					null, null, "_time desc");

			if (c.moveToFirst()) {
				WallpaperLocalData wallpaper = fromCursor(c);
				return wallpaper;
			}
		} catch (Exception e) {
			logger.error("", e);
		} finally {
			if (c != null) {
				c.close();
			}
		}

		return null;
	}

	/**
	 * A null observer means every content observer registered on uri is told about the change.
	 */
	public final void notifyChanged() {

		resolver.notifyChange(this.uri, null);
	}

	/**
	 * The update writes only catalog columns and leaves _exist, _unread, _staticbg, _time, _like
	 * and _favorite alone, so re-saving keeps the user state. This method sends no notification.
	 * Any Throwable is logged and not rethrown. If getThumbnail or getZip_file returns null, the
	 * exception is caught and nothing is written.
	 */
	public final synchronized void saveWallpaper(WallpaperLocalData wallpaper){


		try {

			SQLiteDatabase db = DatabaseHelper.getInstance()
					.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("_sequence", wallpaper.getSequence());
			cv.put("_hash", wallpaper.getHash());
			cv.put("_name", wallpaper.getName());
			cv.put("_download", wallpaper.getDownload());
			cv.put("_liked", wallpaper.getLiked());

			cv.put("_file_path", wallpaper.getThumbnail().getPath());
			cv.put("_file_url", wallpaper.getThumbnail().getUrl());
			cv.put("_file_length", wallpaper.getThumbnail().getLength());
			cv.put("_file_hash", wallpaper.getThumbnail().getHash());

			cv.put("_zip_path", wallpaper.getZip_file().getPath());
			cv.put("_zip_url", wallpaper.getZip_file().getUrl());
			cv.put("_zip_length", wallpaper.getZip_file().getLength());
			cv.put("_zip_hash", wallpaper.getZip_file().getHash());

			cv.put("_total_length", wallpaper.getTotal_length());
			cv.put("_enable", wallpaper.getEnable());
			cv.put("_short_hash", wallpaper.getShort_hash());
			cv.put("_type", wallpaper.getType());
			cv.put("_search", wallpaper.getSearch());

			cv.put("_download_type", wallpaper.getDownload_type());
			cv.put("_download_param", wallpaper.getDownload_param());
			cv.put("_ad_id", wallpaper.getAd_id());
			cv.put("_ad_pkg", wallpaper.getAd_pkg());


			int update = db.update("wallpaper", cv, "_id=?",
					new String[] { wallpaper.getId() });
			// no existing row was updated, so insert a new one
			if (update == 0) {
				SQLiteDatabase writableDatabase = DatabaseHelper
						.getInstance().getWritableDatabase();
				ContentValues wallpaperValues = new ContentValues();
				wallpaperValues.put("_id", wallpaper.getId());
				wallpaperValues.put("_sequence", wallpaper.getSequence());
				wallpaperValues.put("_hash", wallpaper.getHash());
				wallpaperValues.put("_name", wallpaper.getName());
				wallpaperValues.put("_download", wallpaper.getDownload());
				wallpaperValues.put("_liked", wallpaper.getLiked());

				wallpaperValues.put("_file_path", wallpaper.getThumbnail().getPath());
				wallpaperValues.put("_file_url", wallpaper.getThumbnail().getUrl());
				wallpaperValues.put("_file_length", wallpaper.getThumbnail().getLength());
				wallpaperValues.put("_file_hash", wallpaper.getThumbnail().getHash());

				wallpaperValues.put("_zip_path", wallpaper.getZip_file().getPath());
				wallpaperValues.put("_zip_url", wallpaper.getZip_file().getUrl());
				wallpaperValues.put("_zip_length", wallpaper.getZip_file().getLength());
				wallpaperValues.put("_zip_hash", wallpaper.getZip_file().getHash());

				wallpaperValues.put("_total_length", wallpaper.getTotal_length());
				wallpaperValues.put("_enable", wallpaper.getEnable());
				wallpaperValues.put("_short_hash", wallpaper.getShort_hash());
				wallpaperValues.put("_type", wallpaper.getType());
				wallpaperValues.put("_search", wallpaper.getSearch());

				wallpaperValues.put("_download_type", wallpaper.getDownload_type());
				wallpaperValues.put("_download_param", wallpaper.getDownload_param());
				wallpaperValues.put("_ad_id", wallpaper.getAd_id());
				wallpaperValues.put("_ad_pkg", wallpaper.getAd_pkg());

				// A new row gets no user-state values from here, so those columns take whatever
				// the table defines for them.
				writableDatabase.insert("wallpaper", null,
						wallpaperValues);
			}
		} catch (Throwable e) {

			logger.error("", e);
		}
	}

	/**
	 * The monitor is reentrant, so the nested synchronized saveWallpaper calls do not block.
	 * saveWallpaper catches its own errors, so setTransactionSuccessful is still reached when some
	 * items fail, and the items that were saved are committed together.
	 */
	public final synchronized void saveAllWallpapers(List<WallpaperLocalData> wallpapers) {
		SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
		db.beginTransaction();
		for (WallpaperLocalData wallpaperLocal : wallpapers) {
			saveWallpaper(wallpaperLocal);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
	}


	public final int countFavoriteMissing(){

		Cursor c = null;
		try {

			SQLiteDatabase db = DatabaseHelper.getInstance()
					.getReadableDatabase();

			// The explicit null test is needed because in SQL "_exist=0" is not true for NULL. A
			// favorite with no _exist value therefore counts as missing.
			c = db.query("wallpaper", countColumns, "_favorite=1 and (_exist is null or _exist=0)",
					null, null,
					null, null);

			if (c.moveToFirst()) {

				return c.getInt(0);
			}
		} catch (Exception e) {
			logger.error("", e);
		} finally {
			if (c != null) {
				c.close();
			}
		}

		return 0;
	}

	/**
	 * Returns a live cursor that the caller must close, or null when no readable database is
	 * available. A null search becomes "", which gives the pattern "%||%". Rows marked as
	 * favorites are excluded, and results are ordered by _sequence, highest first.
	 */
	public final Cursor searchWallpapers(String search) {

		if (search == null) {
			search = "";
		}
		long start = System.currentTimeMillis();
		SQLiteDatabase readableDatabase = DatabaseHelper.getInstance()
				.getReadableDatabase();
		if (readableDatabase != null) {
			// search terms are stored delimited by '|'
			String filter = "_enable=1 and (_favorite is null or _favorite=0) and _search like ?";
			// The wrapping pipes match whole terms only: "cat" gives "%|cat|%", which matches
			// "|dog|cat|" but not "|cats|". A % or _ inside search still works as a LIKE wildcard.
			Cursor cursor = readableDatabase.query("wallpaper", columns, filter, new String[]{"%|" + search + "|%"},
					null, null, "_sequence desc");
			// The cursor watches uri, so notifyChanged tells its observers that the data changed.
			cursor.setNotificationUri(this.resolver, this.uri);
			// use is measured before getCount runs, so the logged time does not include the cost
			// of counting the rows.
			long use = System.currentTimeMillis() - start;

			logger.info("load wallpaper search:" + search + " use time:"
					+ use + " count:" + cursor.getCount());
			return cursor;
		}
		return null;
	}


	/**
	 * Returns a raw list of WallpaperLocalData in no fixed order. If the query fails the list is
	 * empty, and if it fails partway the list holds only the rows read before the failure.
	 */
	public final List getFavoriteMissing(){

		List wallpaperLocals = new ArrayList();
		Cursor c = null;
		try {

			SQLiteDatabase db = DatabaseHelper.getInstance()
					.getReadableDatabase();

			c = db.query("wallpaper", columns, "_favorite=1 and (_exist is null or _exist=0)", 
					null, null,
					null, null);

			while (c.moveToNext()) {
				WallpaperLocalData wallpaper = fromCursor(c);
				wallpaperLocals.add(wallpaper);
			}
		} catch (Exception e) {
			logger.error("", e);
		} finally {
			if (c != null) {
				c.close();
			}
		}

		return wallpaperLocals;
	}



	/**
	 * The cursor must be on a row, with columns in the order of the columns array. Every value is
	 * read as a string, and getString gives null for SQL NULL. The thumbnail and zip fields are
	 * set through the nested objects that the getters return.
	 */
	public static WallpaperLocalData fromCursor(Cursor c) {
		WallpaperLocalData wallpaper = new WallpaperLocalData();

		wallpaper.setId(c.getString(0));
		wallpaper.setSequence(c.getString(1));
		wallpaper.setHash(c.getString(2));
		wallpaper.setName(c.getString(3));
		wallpaper.setDownload(c.getString(4));
		wallpaper.setLiked(c.getString(5));

		wallpaper.getThumbnail().setPath(c.getString(6));
		wallpaper.getThumbnail().setUrl(c.getString(7));
		wallpaper.getThumbnail().setLength(c.getString(8));
		wallpaper.getThumbnail().setHash(c.getString(9));

		wallpaper.getZip_file().setPath(c.getString(10));
		wallpaper.getZip_file().setUrl(c.getString(11));
		wallpaper.getZip_file().setLength(c.getString(12));
		wallpaper.getZip_file().setHash(c.getString(13));

		wallpaper.setExist(c.getString(14));
		wallpaper.setUnread(c.getString(15));
		wallpaper.setStaticbg(c.getString(16));
		wallpaper.setTime(c.getString(17));
		wallpaper.setLike(c.getString(18));
		wallpaper.setFavorite(c.getString(19));
		wallpaper.setTotal_length(c.getString(20));
		wallpaper.setEnable(c.getString(21));
		wallpaper.setShort_hash(c.getString(22));
		wallpaper.setType(c.getString(23));
		wallpaper.setSearch(c.getString(24));
		wallpaper.setDownload_type(c.getString(25));
		wallpaper.setDownload_param(c.getString(26));
		wallpaper.setAd_id(c.getString(27));
		wallpaper.setAd_pkg(c.getString(28));
		return wallpaper;
	}


	public final int countFavoriteExisting(){

		Cursor c = null;
		try {

			SQLiteDatabase db = DatabaseHelper.getInstance()
					.getReadableDatabase();

			// Unlike the missing query, this one needs _exist to be exactly 1, so NULL never
			// counts as existing.
			c = db.query("wallpaper", countColumns, "_favorite=1 and _exist=1", null,
					null, null, null);

			if (c.moveToFirst()) {

				return c.getInt(0);
			}
		} catch (Exception e) {
			logger.error("", e);
		} finally {
			if (c != null) {
				c.close();
			}
		}

		return 0;
	}



	/**
	 * Same filter as countFavoriteExisting, with the newest _time first.
	 */
	public final List getFavoriteExisting() {

		Cursor c = null;
		List wallpaperLocals = new ArrayList();

		try {

			SQLiteDatabase db = DatabaseHelper.getInstance()
					.getReadableDatabase();
			
			c = db.query("wallpaper", columns,
					"_favorite=1 and _exist=1", null,
					 null,
					 null, "_time desc");
			while (c.moveToNext()) {
				WallpaperLocalData wallpaper = fromCursor(c);
				wallpaperLocals.add(wallpaper);
			}
		} catch (Exception e) {

			logger.error("", e);
		} finally {
			if (c != null) {
				c.close();
			}
		}

		return wallpaperLocals;
		
	}

	/**
	 * Holds the favorites that exist and whose _unread is 1, newest _time first. It is a subset of
	 * getFavoriteExisting.
	 */
	public final List getFavoriteUnread() {

		Cursor c = null;
		List wallpaperLocals = new ArrayList();

		try {

			SQLiteDatabase db = DatabaseHelper.getInstance()
					.getReadableDatabase();

			c = db.query("wallpaper", columns,
					"_favorite=1 and _exist=1 and _unread=1", null,
					null,
					null, "_time desc");
			while (c.moveToNext()) {
				WallpaperLocalData wallpaper = fromCursor(c);
				wallpaperLocals.add(wallpaper);
			}
		} catch (Exception e) {

			logger.error("", e);
		} finally {
			if (c != null) {
				c.close();
			}
		}

		return wallpaperLocals;

	}

	/**
	 * Counts the same rows that getFavoriteUnread returns.
	 */
	public final int countFavoriteUnread() {

		Cursor c = null;
		try {

			SQLiteDatabase db = DatabaseHelper.getInstance()
					.getReadableDatabase();

			c = db.query("wallpaper", countColumns, "_favorite=1 and _exist=1 and _unread=1", null,
					null, null, null);

			if (c.moveToFirst()) {

				return c.getInt(0);
			}
		} catch (Exception e) {
			logger.error("", e);
		} finally {
			if (c != null) {
				c.close();
			}
		}

		return 0;
	}

	/**
	 * Counts every row with _exist=1, whether or not it is a favorite.
	 */
	public final int countExisting() {

		Cursor c = null;
		try {

			SQLiteDatabase db = DatabaseHelper.getInstance()
					.getReadableDatabase();

			c = db.query("wallpaper", countColumns, "_exist=1", null,
					null, null, null);

			if (c.moveToFirst()) {

				return c.getInt(0);
			}
		} catch (Exception e) {
			logger.error("", e);
		} finally {
			if (c != null) {
				c.close();
			}
		}

		return 0;
	}

	/**
	 * Returns only rows whose _like is 0 or 1, so rows with NULL or any other value are left out,
	 * in no fixed order. Failures give an empty or partial list.
	 */
	public final List getLikeStatusList(){
		List<WallpaperLocalData> arrayList = new ArrayList<WallpaperLocalData>();
		Cursor cursor = null;
		try {
			cursor = DatabaseHelper.getInstance().getReadableDatabase().query("wallpaper", columns,
					"_like=0 or _like=1", null, null, null,
					null);
			while (cursor.moveToNext()) {
				arrayList.add(fromCursor(cursor));
			}
			
		} catch (Exception e) {
			logger.error("", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return arrayList;
	}

}
