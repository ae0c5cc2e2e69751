package com.fenrovel.livewallpaper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.fenrovel.jni.C2JavaFacade;
import com.fenrovel.util.function.PetSetting;
import com.selrorix.FenrovelActivity;
import com.selrorix.ipc.FenrovelIPCServiceImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWallpaperEngine.class)
public class WallpaperIpcTest {

	@Test
	public void appCallsReachTheWallpaperAndItAnswers() {
		Application app = RuntimeEnvironment.getApplication();
		FenrovelIPCServiceImpl ipcService = Robolectric.buildService(FenrovelIPCServiceImpl.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
				new Intent(app.getPackageName() + ".FenrovelService").setPackage(app.getPackageName()),
				new ComponentName(app, FenrovelIPCServiceImpl.class), ipcService.onBind(null));
		// The app's screen is open, so the wallpaper keeps its connection.
		FenrovelActivity.instance = Robolectric.buildActivity(FenrovelActivity.class).get();
		FenrovelLiveWallpaper wallpaper = Robolectric.buildService(FenrovelLiveWallpaper.class).create().get();
		wallpaper.onCreateEngine();
		ShadowWallpaperEngine.preview = true;

		app.sendBroadcast(new Intent("com.selrorix.foreground.start"));
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, C2JavaFacade.getInstance().isWallpaperInPreviewMode());
		ipcService.invokeClient("flash-205");
		assertEquals("205", PetSetting.getCurrentWallpaper());
	}
}
