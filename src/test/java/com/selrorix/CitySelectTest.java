package com.selrorix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.fenrovel.xml.document.DocumentProvider;
import com.selrorix.wallpaper.resource.number462.R;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInFixture;

/**
 * The City row of Settings asks for a city by name: a city the server knows becomes the weather's
 * city and shows on the row, an unknown one is refused, and Cancel keeps the city.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = SystemWallpaperShadow.class)
public class CitySelectTest {

	/** Taps the City row, types the name into the alert's field and taps the button. */
	private static void enterCity(FenrovelActivity activity, String name, String button) throws Exception {
		AppStart.tap(activity, "City");
		assertTrue(AppStart.settleUntil(5000, () -> AppStart.onScreen(activity, "Cancel") != null));
		EditText field = ShadowDialog.getLatestDialog().findViewById(R.id.alert_edit);
		assertTrue(field.isShown());
		field.setText(name);
		AppStart.tap(activity, button);
	}

	private static Object weather(String key) {
		return DocumentProvider.getProvider().getObjectByKey("world_weather", key);
	}

	@Test
	public void cityIsChosenByName() throws Exception {
		Path to = StandInFixture.data().toPath();
		AppStart.copySample(to);
		Path weather = Files.createDirectories(to.resolve("weather"));
		Files.write(weather.resolve("cities.txt"), "1|Lisbon|38.7|-9.1\n2|Oslo|59.9|10.7\n3|Kyoto|35.0|135.8\n".getBytes());
		Files.write(weather.resolve("2.properties"), "temp=4\nlow=1\nhigh=6\n".getBytes());
		FenrovelActivity activity = AppStart.launchToHome(false).get();
		AppStart.tap(activity, "Settings");
		TextView cityRow = activity.findViewById(R.id.more_city_text);

		enterCity(activity, "oslo", "OK");
		assertTrue(AppStart.settleUntil(10000, () -> AppStart.texts(activity).contains("[City set.]")));
		AppStart.tap(activity, "OK");
		assertTrue(AppStart.settleUntil(10000, () -> "Oslo".contentEquals(cityRow.getText())));
		// the city's weather is kept once its update time is set
		assertTrue(AppStart.settleUntil(10000, () -> weather("cityMap[0].update_time") != null));
		assertEquals("4", weather("cityMap[0].dayMap[0].temp"));

		enterCity(activity, "Kyoto", "Cancel");
		AppStart.settle(1000);
		assertEquals("Oslo", cityRow.getText().toString());
		assertEquals("Oslo", weather("cityMap[0].cityItemData.city_name"));

		enterCity(activity, "Atlantis", "OK");
		assertTrue(AppStart.settleUntil(10000, () -> AppStart.texts(activity).contains("[The city could not be set.]")));
	}
}
