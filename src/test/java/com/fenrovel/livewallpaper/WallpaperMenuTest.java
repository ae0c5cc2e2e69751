package com.fenrovel.livewallpaper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.fenrovel.common.data.simple.local.WallpaperLocalData;
import com.fenrovel.database.DatabaseHelper;
import com.fenrovel.util.function.PetSetting;
import com.selrorix.FenrovelActivity;
import com.selrorix.wallpaper.resource.number462.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

import unnamed.WallpaperEngine;
import unnamed.WallpaperLocalManager;
import unnamed.WallpaperMenu;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWallpaperEngine.class)
public class WallpaperMenuTest {

	@Test
	public void eachMenuButtonDoesItsJob() {
		Application app = RuntimeEnvironment.getApplication();
		homeScreenOnTop(app);
		FenrovelLiveWallpaper service = Robolectric.buildService(FenrovelLiveWallpaper.class).create().get();
		WallpaperEngine engine = (WallpaperEngine) service.onCreateEngine();
		DatabaseHelper.init(app);
		saveFavorite("101");
		saveFavorite("102");
		PetSetting.setCurrentWallpaper("101");

		Bitmap button = BitmapFactory.decodeResource(app.getResources(), R.drawable.wallpaper_btn_home);
		int width = app.getResources().getDisplayMetrics().widthPixels;
		float density = app.getResources().getDisplayMetrics().density;
		int y = (int) (80 * density) + button.getHeight() / 2;

		tap(engine, width - button.getWidth() / 2, y);
		Intent home = shadowOf(app).getNextStartedActivity();
		assertEquals(new ComponentName(app, FenrovelActivity.class), home.getComponent());
		assertEquals("from_desk_icon", home.getStringExtra("uikey"));

		tap(engine, width - button.getWidth() * 3 / 2, y);
		assertEquals("102", PetSetting.getCurrentWallpaper());

		tap(engine, width - button.getWidth() * 5 / 2, y);
		Intent edit = shadowOf(app).getNextStartedActivity();
		assertEquals(new ComponentName(app, FenrovelActivity.class), edit.getComponent());
		assertEquals("n_swf_mainview", edit.getStringExtra("uikey"));
	}

	/** A tap on the desktop, then the frame that the engine draws next. */
	private static void tap(WallpaperEngine engine, int x, int y) {
		engine.onCommand("android.wallpaper.tap", x, y, 0, null, false);
		WallpaperMenu.getInstance().draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
	}

	private static void saveFavorite(String id) {
		WallpaperLocalData data = new WallpaperLocalData();
		data.setId(id);
		data.setType("wallpaper");
		DatabaseHelper.getInstance().getWallpaperDatabase().saveWallpaper(data);
		WallpaperLocalManager.addMyPaper(id);
		WallpaperLocalManager.markExisting(id);
	}

	/** A launcher is installed and its task is the top one, as when the user is on the desktop. */
	static void homeScreenOnTop(Application app) {
		String launcher = "com.example.launcher";
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = launcher;
		info.activityInfo.name = "Home";
		info.activityInfo.applicationInfo = new ApplicationInfo();
		info.activityInfo.applicationInfo.packageName = launcher;
		Intent homeIntent = new Intent(Intent.ACTION_MAIN, null);
		homeIntent.addCategory(Intent.CATEGORY_HOME);
		homeIntent.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(homeIntent, info);
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(launcher, "Home");
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setTasks(Collections.singletonList(task));
	}
}
