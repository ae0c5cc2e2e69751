package com.fenrovel.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.fenrovel.database.provider.DBProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBProviderTest {

	@Test
	public void createsSchemaAndAnswersOnContentUris() {
		Robolectric.buildContentProvider(DBProvider.class).create("database");
		assertEquals(9, DatabaseHelper.getInstance().getReadableDatabase().getVersion());
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

		Uri wallpaper = Uri.parse("content://database/wallpaper");
		ContentValues values = new ContentValues();
		values.put("_id", 462);
		values.put("_name", "first");
		values.put("_exist", 1);
		resolver.insert(wallpaper, values);
		assertEquals("first", DatabaseHelper.getInstance().getWallpaperDatabase().getWallpaperById("462").getName());

		ContentValues rename = new ContentValues();
		rename.put("_name", "second");
		assertEquals(1, resolver.update(wallpaper, rename, "_id=?", new String[] { "462" }));
		Cursor cursor = resolver.query(wallpaper, new String[] { "_name" }, "_id=?", new String[] { "462" }, null);
		assertTrue(cursor.moveToFirst());
		assertEquals("second", cursor.getString(0));
		cursor.close();
		assertEquals(1, resolver.delete(wallpaper, "_id=?", new String[] { "462" }));

		assertTrue(DatabaseHelper.getInstance().setValueByKey("netinfo", "enablesound", "false"));
		assertEquals("false", DatabaseHelper.getInstance().getValueByKey("netinfo", "enablesound"));
	}
}
