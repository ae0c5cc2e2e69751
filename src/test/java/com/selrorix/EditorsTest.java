package com.selrorix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.fenrovel.common.data.simple.local.WallpaperResourceData;
import com.fenrovel.common.utils.file.FileUtils;
import com.fenrovel.database.DatabaseHelper;
import com.fenrovel.ui.activity.FlashEditActivity;
import com.fenrovel.ui.activity.PhotoEditActivity;
import com.fenrovel.ui.activity.photo.ImageFolderActivity;
import com.selrorix.wallpaper.resource.number462.R;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.StandInFixture;
import unnamed.PickedImageCache;
import unnamed.ImageParamsStore;
import unnamed.PhotoThumbAdapter;
import unnamed.WallpaperDownloadManager;
import unnamed.WallpaperLocalManager;

/**
 * The editors, each started as its caller in the app starts it, on the stand-in's data with a
 * photo wallpaper and an advertised wallpaper added.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = SystemWallpaperShadow.class)
public class EditorsTest {

	private static String file(String name, String path) {
		return "<property name=\"" + name + "\"><bean name=\"file\"><property name=\"path\" value=\"" + path + "\"/></bean></property>";
	}

	/** A resource of the photo wallpaper's description, with its image at wallpaper/470/<type>.png. */
	private static String resource(String id, String type, String extra) {
		return "<bean name=\"wallpaper_resource\"><property name=\"id\" value=\"" + id + "\"/><property name=\"type\" value=\""
				+ type + "\"/>" + extra + file("image", "wallpaper/470/" + type + ".png") + "</bean>";
	}

	/**
	 * A wallpaper of the stand-in with its own description (source.xml): its item's and its own
	 * properties. The stand-in serves the images that the description names.
	 */
	private static void wallpaper(String id, String name, String info, String item, String source) throws Exception {
		File data = StandInFixture.data();
		File dir = new File(data, "wallpapers/" + id);
		new File(data, "wallpaper/" + id).mkdirs();
		dir.mkdirs();
		Files.write(new File(dir, "info.properties").toPath(), ("name=" + name + "\n" + info).getBytes("UTF-8"));
		Path png = new File("stubs/standin/sample/wallpapers/462/thumbnail.png").toPath();
		Files.copy(png, new File(dir, "thumbnail.png").toPath(), StandardCopyOption.REPLACE_EXISTING);
		String xml = "<beans xmlns=\"http://www.vendor.example/config/beans\" version=\"1.0\"><bean name=\"wallpaper_source\">"
				+ "<property name=\"id\" value=\"" + id + "\"/><property name=\"name\" value=\"" + name + "\"/>"
				+ "<property name=\"itemData\"><bean name=\"wallpaper_item\"><property name=\"id\" value=\"" + id + "\"/>"
				+ "<property name=\"name\" value=\"" + name + "\"/>" + item + "</bean></property>" + source + "</bean></beans>";
		Files.write(new File(dir, "source.xml").toPath(), xml.getBytes("UTF-8"));
		Matcher image = Pattern.compile("wallpaper/" + id + "/\\w+\\.png").matcher(xml);
		while (image.find()) {
			Files.copy(png, new File(data, image.group()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}

	private static void data() throws Exception {
		AppStart.copySample(StandInFixture.data().toPath());
		wallpaper("470", "Photo Frame", "type=wallpaper\n", "", "<property name=\"resourceList\"><list>"
				+ resource("4701", "background", "") + resource("4702", "mode",
						"<property name=\"resid\" value=\"3\"/><property name=\"limit\" value=\"2\"/>") + "</list></property>");
		wallpaper("481", "Sky Offer", "search=|hottest|\ntype=wallpaper\nad_id=1\n",
				"<property name=\"description\" value=\"Clouds over the bay\"/>",
				"<property name=\"author\" value=\"Sky Studio\"/><property name=\"price\" value=\"0.99\"/>"
						+ file("detail_image", "wallpaper/481/detail.png"));
	}

	/** Home on the stand-in, as a first-time user reaches it. */
	private static FenrovelActivity home() throws Exception {
		data();
		return AppStart.launchToHome(false).get();
	}

	/** Home, with the wallpaper downloaded as the app downloads it. */
	private static void homeWith(String id) throws Exception {
		home();
		assertTrue(AppStart.settleUntil(20000, () -> DatabaseHelper.getInstance().getWallpaperDatabase().getWallpaperById(id) != null));
		WallpaperDownloadManager.getInstance().download(DatabaseHelper.getInstance().getWallpaperDatabase().getWallpaperById(id), null);
		assertTrue(AppStart.settleUntil(20000,
				() -> "1".equals(DatabaseHelper.getInstance().getWallpaperDatabase().getWallpaperById(id).getExist())));
	}

	private static ImageView icon(GridView grid, int position) {
		return grid.getChildAt(position).findViewById(R.id.griditem);
	}

	private static boolean marked(GridView grid, int position) {
		return grid.getChildAt(position).findViewById(R.id.item_selected).getVisibility() == View.VISIBLE;
	}

	@Test
	public void flashEditListsTheLocalAnimationsAndEffects() throws Exception {
		FenrovelActivity home = home();
		// a material installed earlier: its animation and effect in the resource table, their images on the device
		byte[] png = Files.readAllBytes(new File("stubs/standin/sample/wallpapers/462/thumbnail.png").toPath());
		List<WallpaperResourceData> resources = new ArrayList<WallpaperResourceData>();
		String[] types = {"artwork", "interaction"};
		for (int i = 0; i < types.length; i++) {
			WallpaperResourceData resource = new WallpaperResourceData();
			resource.setId("480" + i);
			resource.setType(types[i]);
			resource.setEnabled("1");
			resource.getThumbnail().setPath("wallpaper/480/" + types[i] + ".png");
			FileUtils.writeBytesFile(png, FileUtils.getLocalPath(resource.getThumbnail().getPath()));
			resources.add(resource);
		}
		DatabaseHelper.getInstance().getWallpaperResourceDatabase().saveResources(resources);
		// Home's Edit opens the editor
		AppStart.tap(home, "Edit");
		FlashEditActivity edit = Robolectric.buildActivity(FlashEditActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		AppStart.screen = edit;
		GridView grid = edit.findViewById(R.id.icongrid_animation_speacial);
		AppStart.tap(edit, "Animation");
		assertEquals("the animation and \"more\"", 2, grid.getCount());
		// each cell shows its own image (96 x 128), not the 64 px loading placeholder
		assertTrue(AppStart.settleUntil(2000, () -> icon(grid, 0).getDrawable().getIntrinsicHeight() == 128));
		AppStart.tap(edit, "Effects");
		assertEquals("\"no_effects\", the effect and \"more\"", 3, grid.getCount());
		assertTrue(AppStart.settleUntil(2000, () -> icon(grid, 1).getDrawable().getIntrinsicHeight() == 128));
		assertTrue("with none chosen, \"no_effects\" is marked", marked(grid, 0));
		// a tap hands the effect to the engine and marks it
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		AppStart.tap(edit, "Effects");
		assertTrue(marked(grid, 1));
		assertFalse(marked(grid, 0));
	}

	@Test
	public void photoEditSavesThePhotos() throws Exception {
		homeWith("470");
		List<String> photos = new ArrayList<String>();
		for (int i = 0; i < 2; i++) {
			File photo = new File(android.os.Environment.getExternalStorageDirectory(), "DCIM/photo" + i + ".png");
			photo.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(photo);
			Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			photos.add(photo.getPath());
		}
		// started as the engine's photo action starts it, it opens the album
		Intent intent = new Intent().putExtra("wallpaper_id", "470").putExtra("resid", "3").putExtra("needStartPhoto", true);
		ActivityController<PhotoEditActivity> controller = Robolectric.buildActivity(PhotoEditActivity.class, intent).setup();
		PhotoEditActivity edit = controller.get();
		assertEquals(ImageFolderActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
		// the picker's "Start" hands the two photos back
		controller.pause();
		PickedImageCache.getInstance().addPath(photos.get(0));
		PickedImageCache.getInstance().addPath(photos.get(1));
		controller.resume();
		// the editor is the top task, as a device reports it
		AppStart.onTop(edit);
		edit.findViewById(R.id.photo_save).performClick();
		assertTrue(AppStart.settleUntil(10000, edit::isFinishing));
		// the photos are written, and the wallpaper's resources point at them
		List<String> saved = new ArrayList<String>();
		for (Object resource : WallpaperLocalManager.getSavedSourceData("470").getResourceList()) {
			saved.add(((WallpaperResourceData) resource).getImage().getPath());
		}
		for (String path : new String[] {"user/wallpaper/photo/470/3/0.jpg.pet", "user/wallpaper/photo/470/3/1.jpg.pet"}) {
			assertTrue(path, new File(FileUtils.getLocalPath(path)).isFile());
			assertTrue(path + " in " + saved, saved.contains(path));
		}
		// and the photos with their places are kept for the next edit of this wallpaper and resid
		assertEquals(2, new ImageParamsStore(edit).load("470_3").size());
	}

	/** The photo editor's thumbnails come out of their layout free to join the editor's grid. */
	@Test
	public void photoThumbnailHasNoParent() {
		List<HashMap<String, String>> photos = new ArrayList<HashMap<String, String>>();
		photos.add(new HashMap<String, String>());
		photos.get(0).put("path", "DCIM/photo0.png");
		PhotoThumbAdapter adapter = new PhotoThumbAdapter(null, RuntimeEnvironment.getApplication(), photos);
		assertNull(adapter.getView(0, null, new GridView(RuntimeEnvironment.getApplication())).getParent());
	}

	@Test
	public void adPageDrawsTheAdvertsImageWithItsTexts() throws Exception {
		FenrovelActivity home = home();
		AppStart.showHottest(home);
		// a tap on the advertised wallpaper fetches its description and opens its advert, which is drawn frame by frame
		AppStart.tap(home, "Sky Offer");
		assertTrue(AppStart.settleUntil(10000, () -> shadowOf(home).peekNextStartedActivity() != null));
		AdActivity ad = Robolectric.buildActivity(AdActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		AppStart.screen = ad;
		AppStart.settle(300);
		Bitmap image = ((BitmapDrawable) ad.findViewById(R.id.advertise_show_img).getBackground()).getBitmap();
		assertTrue(image.sameAs(BitmapFactory.decodeFile(FileUtils.getLocalPath("wallpaper/481/detail.png"))));
		String texts = AppStart.texts(ad);
		for (String text : new String[] {"Sky Offer", "Clouds over the bay", "Sky Studio", "0.99"}) {
			assertTrue(text + " in " + texts, texts.contains("[" + text + "]"));
		}
	}
}
