package com.selrorix.wallpaper.resource.number462;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import unnamed.TextFormatter;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

	@Test
	public void everyLayoutInflatesWithItsViewClasses() throws Exception {
		Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_MyTheme);
		LayoutInflater inflater = LayoutInflater.from(context);
		for (Field field : R.layout.class.getFields()) {
			try {
				// A parent is given because the menu item layouts are <merge> roots.
				assertNotNull(inflater.inflate(field.getInt(null), new RelativeLayout(context), true));
			} catch (RuntimeException e) {
				throw new AssertionError("layout " + field.getName(), e);
			}
		}
	}

	@Test
	public void stringsReadByNameKeepTheirGivenNumbers() {
		Context context = RuntimeEnvironment.getApplication();
		// TextFormatter looks the name up in com.selrorix.R, whose numbers must match the built table.
		assertEquals(context.getString(R.string.my_favorite), TextFormatter.getMessage("local.my.favorite", context));
		assertEquals(context.getString(R.string.wallpaper_list_hottest), TextFormatter.getMessage("client.wallpaper.list.hottest", context));
	}
}
