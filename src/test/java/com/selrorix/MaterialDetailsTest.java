package com.selrorix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.fenrovel.component.wallpaper.WallpaperListCallback;
import com.fenrovel.database.DatabaseHelper;
import com.fenrovel.ui.WallpaperListAdapter;
import com.fenrovel.ui.activity.FlashEditActivity;
import com.fenrovel.ui.activity.MaterialActivity;
import com.fenrovel.ui.activity.MaterialDetailsActivity;
import com.selrorix.wallpaper.resource.number462.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import standin.StandInServer;
import unnamed.FlashItem;
import unnamed.LoginManager;
import unnamed.WallpaperSourceManager;

/**
 * A material tapped in the materials list opens its details; their download installs it, the
 * notice counts its resources, and the editor lists them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MaterialDetailsTest {

	@Test
	public void downloadedMaterialReachesTheEditor() throws Exception {
		StandInServer server = StandInServer.start(AppStart.sampleData("materials"));
		System.setProperty("fenrovel.server", server.baseUrl());
		try {
			DatabaseHelper.init(RuntimeEnvironment.getApplication());
			LoginManager.getInstance().autoLogin();
			WallpaperSourceManager.queryWallpaperList(new WallpaperListCallback(), true, true);
			MaterialActivity list = Robolectric.buildActivity(MaterialActivity.class, new Intent()).setup().get();
			// the list brings each material's description, as it does an advert's
			assertTrue(AppStart.settleUntil(20000, () -> WallpaperSourceManager.getSourceDataFromDocument("471") != null));
			// an adapter made without display flags, which it allows, still binds its materials
			ListView listView = (ListView) list.findViewById(R.id.listView1);
			((WallpaperListAdapter) listView.getAdapter()).displayFilter = null;
			listView.getAdapter().getView(0, null, listView);
			AppStart.tap(list, "Sea Life");
			Intent intent = shadowOf(list).getNextStartedActivity();
			MaterialDetailsActivity details = Robolectric.buildActivity(MaterialDetailsActivity.class, intent).setup().get();
			String texts = AppStart.texts(details);
			assertTrue(texts, texts.contains("[Sea Life]") && texts.contains("[Author: Mira Holt]")
					&& texts.contains("[1K]") && texts.contains("[3]"));
			// the download installs it, and its notice counts the resources and leads to the editor
			AppStart.tap(details, "Buy");
			assertTrue(AppStart.settleUntil(20000, () -> AppStart.onScreen(details, "Edit now") != null));
			texts = AppStart.texts(details);
			assertTrue(texts, texts.contains("Download complete: 1 artworks，1 effects，1 backgrounds"));
			AppStart.tap(details, "Edit now");
			FlashEditActivity editor = Robolectric.buildActivity(FlashEditActivity.class,
					shadowOf(details).getNextStartedActivity()).setup().get();
			String[] types = { "background", "artwork", "interaction" };
			for (int i = 0; i < types.length; i++) {
				FlashItem item = new FlashItem();
				item.id = "471" + (i + 1);
				assertTrue(types[i], editor.getLocalFlash(types[i]).contains(item));
			}
		} finally {
			server.stop();
		}
	}
}
