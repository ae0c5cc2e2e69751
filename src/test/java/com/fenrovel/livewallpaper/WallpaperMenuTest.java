package com.fenrovel.livewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.fenrovel.common.data.simple.local.WallpaperLocalData;
import com.fenrovel.database.DatabaseHelper;
import com.fenrovel.util.function.PetSetting;
import com.fenrovel.xml.protocol.action.ActionMap;
import com.selrorix.FenrovelActivity;
import com.selrorix.WallPaperMenuActivity;
import com.selrorix.controls.HorizontialListView;
import com.selrorix.wallpaper.resource.number462.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowView;

import java.time.Duration;
import java.util.Collections;

import unnamed.ActionDispatcher;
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

	@Test
	public void deskMenuOverlaySetsTheWallpaperPickedFromIt() {
		// Robolectric's own animation runner takes a window's root view for a child of a View.
		ShadowView.setUseRealViewAnimations(true);
		Application app = RuntimeEnvironment.getApplication();
		homeScreenOnTop(app);
		shadowOf(app).grantPermissions(Manifest.permission.SET_WALLPAPER_COMPONENT);
		WallpaperManager.getInstance(app).setWallpaperComponent(new ComponentName(app, FenrovelLiveWallpaper.class));
		// The app's own process, which holds the IPC service, is not running.
		shadowOf(app).declareActionUnbindable(app.getPackageName() + ".FenrovelService");
		Robolectric.buildService(FenrovelLiveWallpaper.class).create().get().onCreateEngine();
		DatabaseHelper.init(app);
		saveFavorite("101");
		saveFavorite("102");
		PetSetting.setCurrentWallpaper("101");

		ActionMap deskMenu = new ActionMap();
		deskMenu.setEvent("desk_menu");
		ActionDispatcher.getInstance().dispatchAction(deskMenu);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		WallPaperMenuActivity menu = WallPaperMenuActivity.instance;
		View overlay = menu.menuView;
		assertTrue(overlay.isAttachedToWindow());
		HorizontialListView gallery = overlay.findViewById(R.id.wallpaper_gallery);
		assertEquals(3, gallery.getAdapter().getCount());

		View second = gallery.getChildAt(1);
		float x = second.getLeft() + second.getWidth() / 2f;
		float y = second.getTop() + second.getHeight() / 2f;
		gallery.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		gallery.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("102", PetSetting.getCurrentWallpaper());
		boolean told = false;
		for (Intent sent : shadowOf(app).getBroadcastIntents()) {
			told |= "flash-102".equals(sent.getStringExtra("data"));
		}
		assertTrue(told);

		overlay.findViewById(R.id.menu_close).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(WallPaperMenuActivity.instance);
		assertFalse(overlay.isAttachedToWindow());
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
		ComponentName home = new ComponentName("com.example.launcher", "Home");
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_HOME);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(home);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(home, filter);
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = home;
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setTasks(Collections.singletonList(task));
	}
}
