package com.fenrovel.database;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import com.fenrovel.common.phone.util.PhoneSystemStatus;
import com.fenrovel.common.utils.file.FileUtils;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseUpgradeTest {

	/** A database of version 3, from before the advertise table, is upgraded with its rows kept. */
	@Test
	public void version3DatabaseKeepsItsWallpapers() {
		File file = new File(FileUtils.getDatabasePath(PhoneSystemStatus.getSystemReleaseType().getDBName()));
		file.getParentFile().mkdirs();
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
		old.execSQL("CREATE TABLE USER (NAME varchar(40),KEY varchar(100),VALUE varchar(1000),primary key(NAME,KEY))");
		old.execSQL("create table wallpaper (_id int primary key,_sequence int,_unread int,_exist int,_staticbg int,_favorite int,_time long,_hash varchar(32),_like int,_name varchar(600),_download int,_liked int,_file_path varchar(64),_file_url varchar(128),_file_length int,_file_hash varchar(32),_total_length int,_enable int)");
		old.execSQL("insert into wallpaper (_id,_name,_exist) values (462,'kept',1)");
		old.setVersion(3);
		old.close();

		DatabaseHelper.init(RuntimeEnvironment.getApplication());
		assertEquals(9, DatabaseHelper.getInstance().getReadableDatabase().getVersion());
		assertEquals("kept", DatabaseHelper.getInstance().getWallpaperDatabase().getWallpaperById("462").getName());
	}
}
