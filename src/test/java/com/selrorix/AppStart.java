package com.selrorix;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/**
 * The start: hosts the app in Robolectric as a launcher would start it, with the stand-in server
 * up on a copy of the sample data (stubs/standin/sample), and walks the first-run flow as the user
 * and the system would: Loading, Preview, the system's live-wallpaper picker, Home, then BACK
 * through the inner views. It prints what each screen shows and writes target/start-*.png.
 * Run: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = SystemWallpaperShadow.class)
public class AppStart {

	/** The activity on the screen, whose window settle draws each frame as the display would. */
	static Activity screen;
	private static Bitmap frame;

	/** One frame: the looper's clock moves on by 50 ms, with the wall clock, and the screen is drawn. */
	private static void frame() throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
		if (screen != null) {
			View root = screen.getWindow().getDecorView();
			if (root.getWidth() > 0 && root.getHeight() > 0) {
				if (frame == null || frame.getWidth() != root.getWidth() || frame.getHeight() != root.getHeight()) {
					frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
				}
				root.draw(new Canvas(frame));
			}
		}
		Thread.sleep(50);
	}

	/**
	 * Runs the main looper and lets the app's threads work for the given time; delayed messages,
	 * animations and scrolls run as on a device.
	 */
	static void settle(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			frame();
		}
	}

	/** Settles until the condition holds or the time is up; answers whether it holds. */
	static boolean settleUntil(long millis, java.util.function.BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			frame();
			if (condition.getAsBoolean()) {
				return true;
			}
		}
		return false;
	}

	static void collectTexts(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append("  [").append(((TextView) view).getText()).append("]\n");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	/** The visible texts of the activity's window and of the dialogs shown over it. */
	static String texts(Activity activity) {
		StringBuilder texts = new StringBuilder();
		collectTexts(activity.getWindow().getDecorView(), texts);
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing()) {
				texts.append("  dialog:\n");
				collectTexts(dialog.getWindow().getDecorView(), texts);
			}
		}
		return texts.toString();
	}

	static void show(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		if (root.getWidth() == 0) {
			// the window is not on the display yet (still in onCreate): lay its content out on the display
			android.util.DisplayMetrics display = activity.getResources().getDisplayMetrics();
			root = activity.findViewById(android.R.id.content);
			root.measure(View.MeasureSpec.makeMeasureSpec(display.widthPixels, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(display.heightPixels, View.MeasureSpec.EXACTLY));
			root.layout(0, 0, display.widthPixels, display.heightPixels);
		}
		String view = activity instanceof FenrovelActivity ? "/" + current((FenrovelActivity) activity) : "";
		System.out.println("Screen " + name + " (" + activity.getClass().getSimpleName() + view + "):\n" + texts(activity));
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		root.draw(canvas);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			// a dialog is drawn over the dimmed screen, centred, as the window manager would
			View top = dialog.getWindow().getDecorView();
			canvas.drawARGB(0x99, 0, 0, 0);
			canvas.translate((root.getWidth() - top.getWidth()) / 2f, (root.getHeight() - top.getHeight()) / 2f);
			top.draw(canvas);
		}
		new File("target").mkdirs();
		FileOutputStream out = new FileOutputStream("target/" + name + ".png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screenshot: target/" + name + ".png");
	}

	/** A fresh copy of the sample data, so that the server's records stay out of the checkout. */
	static File sampleData() throws Exception {
		return sampleData("data");
	}

	/** A fresh copy of the sample data under target/standin-<name>. */
	static File sampleData(String name) throws Exception {
		Path to = new File("target/standin-" + name).toPath();
		if (Files.exists(to)) {
			try (Stream<Path> old = Files.walk(to)) {
				old.sorted(java.util.Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
			}
		}
		copySample(to);
		return to.toFile();
	}

	/** Copies the sample data into the folder to. */
	static void copySample(Path to) throws Exception {
		Path from = new File("stubs/standin/sample").toPath();
		try (Stream<Path> files = Files.walk(from)) {
			for (Path p : (Iterable<Path>) files::iterator) {
				Path target = to.resolve(from.relativize(p).toString());
				if (Files.isDirectory(p)) {
					Files.createDirectories(target);
				} else {
					Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
				}
			}
		}
	}

	/**
	 * The first shown view under view that shows the text (or has it as its content description)
	 * and that is clickable itself or through a parent, or null.
	 */
	static View find(View view, String text) {
		if (!view.isShown()) {
			return null;
		}
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())
				|| text.contentEquals(String.valueOf(view.getContentDescription()))) {
			for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
				if (v.hasOnClickListeners()) {
					return v;
				}
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** What the user would tap for the text: on a dialog over the screen first, else on the screen; or null. */
	static View onScreen(Activity activity, String text) {
		View view = null;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing()) {
				View found = find(dialog.getWindow().getDecorView(), text);
				view = found != null ? found : view;
			}
		}
		return view != null ? view : find(activity.getWindow().getDecorView(), text);
	}

	/** Taps the text as a user would. */
	static void tap(Activity activity, String text) throws InterruptedException {
		View view = onScreen(activity, text);
		if (view == null) {
			throw new AssertionError("nothing to tap for \"" + text + "\" on the screen:\n" + texts(activity));
		}
		System.out.println("User: taps \"" + text + "\"");
		view.performClick();
		settle(300);
	}

	static void pressBack(Activity activity) {
		long now = SystemClock.uptimeMillis();
		activity.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
		activity.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
	}

	/**
	 * What the system does when the app opens the live-wallpaper picker and the user confirms:
	 * the picker covers the app, sets the component that the intent names as the live wallpaper,
	 * and closes, so that the app comes back to the front.
	 */
	static void answerWallpaperPicker(ActivityController<FenrovelActivity> controller) throws Exception {
		Intent picker = shadowOf(controller.get()).getNextStartedActivity();
		if (picker == null || !WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER.equals(picker.getAction())) {
			throw new AssertionError("the app did not open the live-wallpaper picker: " + picker);
		}
		ComponentName component = picker.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
		System.out.println("System: live-wallpaper picker for " + component.flattenToShortString() + ", user sets it");
		controller.pause().stop();
		shadowOf(RuntimeEnvironment.getApplication())
				.grantPermissions(Manifest.permission.SET_WALLPAPER_COMPONENT);
		WallpaperManager.getInstance(controller.get()).setWallpaperComponent(component);
		controller.restart().resume().topActivityResumed(true);
	}

	/** The device's task list, which Robolectric keeps none of: the activity's task on top. */
	static void onTop(Activity activity) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = activity.getComponentName();
		shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
	}

	/**
	 * Launches the app as the launcher would, on a fresh install, and takes it to Home the way a
	 * first-time user does (Preview, set the live wallpaper through the system's picker).
	 */
	static ActivityController<FenrovelActivity> launchToHome(boolean print) throws Exception {
		// the device's own (static) wallpaper, before the app's live wallpaper is set
		Bitmap system = Bitmap.createBitmap(48, 80, Bitmap.Config.ARGB_8888);
		system.eraseColor(0xFF607D8B);
		WallpaperManager.getInstance(RuntimeEnvironment.getApplication()).setBitmap(system);
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		ActivityController<FenrovelActivity> controller = Robolectric.buildActivity(FenrovelActivity.class, launch).create();
		FenrovelActivity activity = controller.get();
		onTop(activity);
		screen = activity;
		if (print) {
			// the app's init thread is at work behind the Loading screen
			show(activity, "start-loading");
		}
		controller.start().postCreate(null).resume().visible().topActivityResumed(true);
		if (!settleUntil(20000, () -> "PreviewInnerView".equals(current(activity))
				|| "HomeInnerView".equals(current(activity)))) {
			throw new AssertionError("Loading gave way to no screen: " + current(activity));
		}
		if ("PreviewInnerView".equals(current(activity))) {
			// Fresh install: the app is not the live wallpaper yet, so it offers to set it
			settle(300);
			if (print) {
				show(activity, "start-preview");
			}
			tap(activity, "Set wallpaper");
			answerWallpaperPicker(controller);
		}
		// Home, first on the categories page with the stand-in's tags
		if (!settleUntil(20000, () -> "HomeInnerView".equals(current(activity)) && texts(activity).contains("[Nature]"))) {
			show(activity, "start-failed");
			throw new AssertionError("Home did not show the stand-in's tags: " + current(activity) + "\n" + texts(activity));
		}
		if (onScreen(activity, "Have a look") != null) {
			// the app congratulates on the first live wallpaper
			if (print) {
				show(activity, "start-home-notice");
			}
			tap(activity, "Have a look");
		}
		return controller;
	}

	/** Taps Home's "Hottest" tab and waits for the stand-in's wallpapers to show there. */
	static void showHottest(FenrovelActivity activity) throws Exception {
		tap(activity, "Hottest");
		if (!settleUntil(20000, () -> texts(activity).contains("[Night City]"))) {
			show(activity, "start-failed");
			throw new AssertionError("Home did not show the wallpaper list:\n" + texts(activity));
		}
		settle(1000);
	}

	/** Presses BACK and waits for the inner view that it should lead to. */
	static void back(FenrovelActivity activity, String expected) throws Exception {
		String from = current(activity);
		System.out.println("User: presses BACK on " + from);
		pressBack(activity);
		if (!settleUntil(5000, () -> expected.equals(current(activity)))) {
			throw new AssertionError("BACK from " + from + " led to " + current(activity) + ", not " + expected);
		}
		settle(500);
	}

	static String current(FenrovelActivity activity) {
		return activity.getCurrentInnerView() == null ? null : activity.getCurrentInnerView().getName();
	}

	@Test
	public void start() throws Exception {
		StandInServer server = StandInServer.start(sampleData("start"));
		System.setProperty("fenrovel.server", server.baseUrl());
		try {
			ActivityController<FenrovelActivity> controller = launchToHome(true);
			FenrovelActivity activity = controller.get();
			show(activity, "start");
			showHottest(activity);
			show(activity, "start-hottest");
			// BACK walks the inner-view stack: Home -> a category -> Home -> Settings -> Home
			tap(activity, "Categories");
			settle(500);
			tap(activity, "Nature");
			settleUntil(5000, () -> !"HomeInnerView".equals(current(activity)));
			settle(1500);
			show(activity, "start-category");
			back(activity, "HomeInnerView");
			tap(activity, "Settings");
			settleUntil(5000, () -> !"HomeInnerView".equals(current(activity)));
			settle(500);
			show(activity, "start-settings");
			back(activity, "HomeInnerView");
			show(activity, "start-back");
		} finally {
			server.stop();
			System.clearProperty("fenrovel.server");
		}
	}
}
