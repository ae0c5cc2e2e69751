package com.fenrovel.jni;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;

import com.fenrovel.common.phone.util.ApplicationStatus;
import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.livewallpaper.FenrovelLiveWallpaper;
import com.fenrovel.util.function.FlashEngine;
import com.fenrovel.util.function.PetSetting;
import com.selrorix.IDrawable;
import com.selrorix.SelrorixRootActivity;
import com.selrorix.ipc.FenrovelIPCServiceImpl;

import unnamed.ActivityLifecycleMonitor;
import unnamed.ToastMessageSender;

/**
 * The Java object that the native engine calls back. It is also the draw view the engine is given
 * (FlashEngine.nSetDrawView), and hands each frame on to FlashEngine's current draw view.
 */
public class C2JavaFacade implements IDrawable {

	private static final ILogger logger = LoggerFactory.getLogger(C2JavaFacade.class);

	private static C2JavaFacade instance = null;

	public static synchronized C2JavaFacade getInstance() {
		if (instance == null) {
			instance = new C2JavaFacade();
		}
		return instance;
	}

	@Override
	public void drawNow(int x, int y, int w, int h) {
		IDrawable drawView = FlashEngine.getInstance().getDrawView();
		if (drawView != null) {
			drawView.drawNow(x, y, w, h);
		}
	}

	@Override
	public void sizeChanged(Rect rect) {
		IDrawable drawView = FlashEngine.getInstance().getDrawView();
		if (drawView != null) {
			drawView.sizeChanged(rect);
		}
	}

	/**
	 * 1 when the launcher scrolls the wallpaper over more than one page (an x offset step between 0
	 * and 1, as the wallpaper keeps it), else 0; 0 outside the wallpaper process.
	 */
	public int isCurrentLauncherSupportSlideWallpaper() {
		FenrovelLiveWallpaper wallpaper = FenrovelLiveWallpaper.getInstance();
		if (wallpaper == null) {
			return 0;
		}
		float step = wallpaper.getOffsets()[1];
		return (step > 0 && step < 1) ? 1 : 0;
	}

	/**
	 * "" when the key was never set.
	 */
	public String getDefinedKey(String key) {
		String value = PetSetting.getSimpleKey(key);
		return value == null ? "" : value;
	}

	public void setDefinedKey(String key, String value) {
		PetSetting.setSimpleKey(key, value);
	}

	/**
	 * Goes to the home screen.
	 */
	public void performActionOfClickHomeButton() {
		logger.debug("performActionOfClickHomeButton");
		Context context = ApplicationStatus.getContext();
		Intent home = new Intent(Intent.ACTION_MAIN);
		home.addCategory(Intent.CATEGORY_HOME);
		home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(home);
	}

	/**
	 * Asks the wallpaper process; 1 when it answers "yes", 0 otherwise or when no wallpaper is
	 * connected.
	 */
	public int isWallpaperInPreviewMode() {
		FenrovelIPCServiceImpl service = FenrovelIPCServiceImpl.getInstance();
		if (service == null) {
			return 0;
		}
		return "yes".equals(service.invokeClient("FROMJAVA_isWallpaperInPreviewMode")) ? 1 : 0;
	}

	/**
	 * Posts the toast to the screen's handler, or to the wallpaper's when no screen is open.
	 */
	public void showToast(String content, int style, int time, String title) {
		Handler handler = null;
		SelrorixRootActivity activity = ActivityLifecycleMonitor.getInstance().getRootActivity();
		if (activity != null) {
			handler = activity.getMainHandler();
		} else if (FenrovelLiveWallpaper.getInstance() != null) {
			handler = FenrovelLiveWallpaper.getInstance().getHandlerInstance();
		}
		if (handler == null) {
			logger.error("no handler to show toast:" + content);
			return;
		}
		handler.post(new ToastMessageSender(this, content, style, time, title, handler));
	}
}
