package com.fenrovel.xml.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fenrovel.common.data.simple.local.WallpaperSourceData;
import com.fenrovel.common.phone.util.ApplicationStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DocumentProviderTest {

	@Test
	public void shippedDocumentsOpenAndStoredOnesWin() {
		ApplicationStatus.onCreated(RuntimeEnvironment.getApplication());
		DocumentProvider provider = new DocumentProvider();

		assertEquals("6h", provider.getDocumentData("schedules").getProperty("wallpaper_list"));
		WallpaperSourceData wallpaper = (WallpaperSourceData) provider.getDocumentData("wallpaper_item", "462");
		assertEquals("wallpaper/462/background.jpg", wallpaper.getBackground().getPath());
		assertNull(provider.getUserId());

		assertTrue(provider.setValueByKey("userinfo", "uid", "7"));
		assertTrue(provider.putDocumentData("wallpaper_saved_resources", "462", wallpaper));

		DocumentProvider fresh = new DocumentProvider();
		assertEquals("7", fresh.getUserId());
		WallpaperSourceData saved = (WallpaperSourceData) fresh.getDocumentData("wallpaper_saved_resources", "462");
		assertEquals("462", saved.getItemData().getId());
		assertEquals("wallpaper/462/background.jpg", saved.getBackground().getPath());
	}
}
