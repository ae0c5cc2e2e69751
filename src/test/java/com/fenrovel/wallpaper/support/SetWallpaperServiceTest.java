package com.fenrovel.wallpaper.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;

import com.fenrovel.livewallpaper.FenrovelLiveWallpaper;
import com.fenrovel.util.function.PetSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import unnamed.WallpaperAssistantFactory;

@RunWith(RobolectricTestRunner.class)
public class SetWallpaperServiceTest {

	@Test
	public void appliesTheWallpaperPackageItIsGiven() throws Exception {
		SetWallpaperService service = startService();
		File shared = new File(WallpaperAssistantFactory.create(true).getScanPath());
		shared.mkdirs();
		writePackage(new File(shared, "wallpaper-777.selrorix.zip"), "777");

		service.onStartCommand(new Intent().putExtra("paperid", "777"), 0, 1);

		assertApplied("777");
	}

	@Test
	public void appliesAPackageGivenByItsFilePath() throws Exception {
		SetWallpaperService service = startService();
		File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "incoming");
		dir.mkdirs();
		File notPackage = new File(dir, "notes.txt");
		notPackage.createNewFile();
		String before = PetSetting.getCurrentWallpaper();
		service.onStartCommand(new Intent().putExtra("wallpaper_file_path", notPackage.getPath()), 0, 1);
		assertEquals(before, PetSetting.getCurrentWallpaper());

		File zip = new File(dir, "wallpaper-778.selrorix.zip");
		writePackage(zip, "778");
		service.onStartCommand(new Intent().putExtra("paperid", "778").putExtra("wallpaper_file_path", zip.getPath()), 0, 1);

		assertApplied("778");
	}

	private static SetWallpaperService startService() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.SET_WALLPAPER_COMPONENT);
		WallpaperManager.getInstance(app).setWallpaperComponent(new ComponentName(app, FenrovelLiveWallpaper.class));
		return Robolectric.buildService(SetWallpaperService.class).create().get();
	}

	private static void assertApplied(String id) {
		assertEquals(id, PetSetting.getCurrentWallpaper());
		boolean told = false;
		for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			told |= ("flash-" + id).equals(sent.getStringExtra("data"));
		}
		assertTrue(told);
	}

	/** A wallpaper package as a little package leaves it: the item document and its images. */
	private static void writePackage(File zip, String id) throws Exception {
		String item = "<beans xmlns=\"http://www.vendor.example/config/beans\" version=\"1.0\">"
				+ "<bean name=\"wallpaper_source\"><property name=\"id\" value=\"" + id + "\"/>"
				+ "<property name=\"name\" value=\"" + id + "\"/><property name=\"type\" value=\"wallpaper\"/>"
				+ "<property name=\"itemData\"><bean name=\"wallpaper_item\"><property name=\"id\" value=\"" + id + "\"/>"
				+ "<property name=\"thumbnail\"><bean name=\"file\"><property name=\"path\" value=\"wallpaper/" + id
				+ "/thumbnail.jpg\"/></bean></property></bean></property></bean></beans>";
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		out.putNextEntry(new ZipEntry("local/wallpaper_item/" + id + ".xml"));
		out.write(item.getBytes(StandardCharsets.UTF_8));
		out.closeEntry();
		out.close();
	}
}
