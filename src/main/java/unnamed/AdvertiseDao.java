/*
 * Stores server wallpaper adverts in the SQLite table advertise, one row per advert id, through
 * DatabaseHelper's database. save upserts an advert and resets it to init and not existing;
 * markExisted later sets _exists to 1, and queryActiveIds, exists and queryUnexisted read those
 * flags back. The list queries and findByPackage return null rather than an empty result when
 * nothing matches or the query fails. The read methods and save log errors instead of throwing
 * them.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fenrovel.common.data.simple.local.WallpaperAdvertiseData;
import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public final class AdvertiseDao
{
	public ILogger LOG = LoggerFactory.getLogger(this.getClass());

	private String activeCondition;

	public AdvertiseDao()
	{
		// Active rows are marked existing, not readed, created after the bound time, and enabled.
		// The readed ordinal is fixed into the text, so with init, get, readed this reads
		// _status<>2.
		activeCondition = "_exists=1 and _status<>"
				+ AdvertiseStatus.readed.ordinal()
				+ " and _ctime>? and _enabled=1";
	}

	/**
	 * Returns the number of rows updated, which is 0 when no row has this id.
	 */
	public static int markExisted(String id)
	{
		SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("_exists", 1);
		int effect = db.update("advertise", values, "_id=?", new String[] { id });
		return effect;
	}

	/**
	 * Removes every advert row and returns how many were deleted.
	 */
	public final synchronized int deleteAll()
	{
		int effect;
		{
			SQLiteDatabase db = DatabaseHelper.getInstance()
					.getWritableDatabase();
			effect = db.delete("advertise", null, null);
		}
		return effect;
	}

	/**
	 * Tables from versions 4 and 5 are rebuilt in the version 6 layout; their rows are only
	 * cached server adverts, which the next advertise reply brings back. _enabled is added by the
	 * version 8 step.
	 */
	public final void upgradeTable()
	{
		SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
		db.execSQL("drop table if exists advertise");
		db.execSQL("create table advertise (_id int primary key,_utime long,_ctime long,_status int,_exists int,_sid int,_pkg varchar(64))");
	}

	/**
	 * Ids come back with existing rows first, then by status ordinal, then by oldest update. The
	 * result is null, not an empty list, when nothing matches or the query fails.
	 */
	public final List queryActiveIds(long now)
	{
		Cursor cur = null;
		List ids;
		ids = null;
		try
		{
			SQLiteDatabase db = DatabaseHelper.getInstance()
					.getReadableDatabase();
			cur = db.query("advertise", new String[] { "_id" },
					activeCondition, new String[] { String.valueOf(now) }, null,
					null, "_exists desc,_status,_utime");
			if (cur.moveToFirst())
			{
				ids = new ArrayList(3);
				int id;
				do
				{
					id = cur.getInt(0);
					ids.add(Integer.valueOf(id));
				}
				while (cur.moveToNext());
			}
		}
		catch (Exception pe)
		{
			LOG.error("", pe);
			ids = null;
		}
		finally
		{
			if (cur != null)
			{
				cur.close();
			}
		}
		return ids;
	}

	/**
	 * Upserts by id. Updating an existing row resets status to init and _exists to 0 but leaves
	 * _ctime untouched, so a refreshed advert keeps its creation time. Only when no row matched is
	 * a full row inserted with _ctime set to now. Failures are logged, not thrown.
	 */
	public final synchronized void save(WallpaperAdvertiseData data)
	{
		try
		{
			SQLiteDatabase writableDatabase = DatabaseHelper.getInstance()
					.getWritableDatabase();

			// 更新
			ContentValues values = new ContentValues();

			values.put("_utime", System.currentTimeMillis());
			values.put("_status", AdvertiseStatus.init.ordinal());
			values.put("_exists", 0);
			values.put("_pkg", data.getSoftware_pkg());
			values.put("_enabled", data.getEnabled());

			String id = data.getId();
			// changes：返回更新或插入语句影响的行数
			int changes = writableDatabase.update("advertise", values,
					"_id=?", new String[]
					{ id });
			if (changes == 0)
			{
				writableDatabase = DatabaseHelper.getInstance().getWritableDatabase();
				values = new ContentValues();
				values.put("_id", id);
				values.put("_utime", Long.valueOf(System.currentTimeMillis()));
				values.put("_ctime", Long.valueOf(System.currentTimeMillis()));
				values.put("_status", AdvertiseStatus.init.ordinal());

				values.put("_exists", 0);
				values.put("_pkg", data.getSoftware_pkg());
				values.put("_enabled", data.getEnabled());

				writableDatabase.insert("advertise", null, values);
			}
		}
		catch (Exception localException)
		{
			LOG.error("", localException);
		}
	}

	/**
	 * 根据id判断是否存在
	 */
	public final boolean exists(int id)
	{

		SQLiteDatabase db;
		Cursor cur;
		cur = null;
		// Stays false for a missing row, for an _exists value other than 1, and when the query
		// fails.
		boolean exists = false;
		try
		{
			db = DatabaseHelper.getInstance().getReadableDatabase();
			cur = db.query("advertise", new String[] { "_exists" }, "_id=?",
					new String[] { String.valueOf(id) }, null, null, null);
			if (cur.moveToFirst())
			{
				if (1 == cur.getInt(0))
				{
					exists = true;
				}
			}
		}
		catch (Exception pe)
		{
			LOG.error("", pe);
		}
		finally
		{
			if (cur != null)
			{
				cur.close();
			}
		}
		return exists;
	}

	/**
	 * 根据包名查询广告
	 */
	public final WallpaperAdvertiseData findByPackage(String packageName)
	{

		Cursor cur = null;
		WallpaperAdvertiseData adData;
		adData = null;
		try
		{
			SQLiteDatabase db = DatabaseHelper.getInstance()
					.getReadableDatabase();
			cur = db.query("advertise", new String[]
			{ "_id", "_sid" }, "_pkg=?", new String[]
			{ packageName }, null, null, null);
			// Only the first row for the package is read, and only its id and sid are filled in.
			// The result is null when no row matches or the query fails.
			if (cur.moveToFirst())
			{
				adData = new WallpaperAdvertiseData();
				adData.setId(cur.getString(0));
				adData.setSid(cur.getString(1));

			}
		}
		catch (Exception pe)
		{
			LOG.error("", pe);
			adData = null;
		}
		finally
		{
			if (cur != null)
			{
				cur.close();
			}
		}
		return adData;
	}

	/**
	 * Lists the ids of rows not yet flagged by markExisted, or null when there are none or the
	 * query fails.
	 */
	public final List queryUnexisted()
	{

		Cursor cur = null;
		List ids;
		ids = null;
		try
		{
			SQLiteDatabase db = DatabaseHelper.getInstance()
					.getReadableDatabase();
			cur = db.query("advertise", new String[] { "_id" },
					"_exists=0", null, null, null, null);
			if (cur.moveToFirst())
			{
				ids = new ArrayList();
				int id = cur.getInt(0);
				ids.add(Integer.valueOf(id));
				while (cur.moveToNext())
				{
					id = cur.getInt(0);
					ids.add(Integer.valueOf(id));
				}
			}
		}
		catch (Exception pe)
		{
			LOG.error("", pe);
			ids = null;
		}
		finally
		{
			if (cur != null)
			{
				cur.close();
			}
		}
		return ids;
	}
}
