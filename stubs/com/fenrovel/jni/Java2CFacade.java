/*
 * Stand-in for the native engine (libFenrovel and its companions), which is a movie renderer and
 * is not rebuilt here. This plain Java face does the least that lets the app's Java side run: a
 * loaded movie's frame is the current wallpaper's background (else the saved background, else a
 * solid colour) painted into the bound bitmap; once the movie plays it sends notice 25, as the
 * engine does when a movie has loaded; "flash-<id>" and "add:<id>" switch to that wallpaper, which
 * becomes the current one. Touches are not consumed, sound and events are ignored.
 */
package com.fenrovel.jni;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.KeyEvent;

import com.fenrovel.common.data.simple.config.FileData;
import com.fenrovel.common.data.simple.local.WallpaperSourceData;
import com.fenrovel.common.phone.util.PhoneFileUtils;
import com.fenrovel.common.phone.util.PhoneSystemStatus;
import com.fenrovel.common.utils.file.FileUtils;
import com.fenrovel.util.function.PetSetting;
import com.fenrovel.xml.protocol.action.DDAction;
import com.selrorix.IDrawable;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import unnamed.FlashViewManager;
import unnamed.WallpaperSourceManager;

public class Java2CFacade {

	/** Shown when no background image can be read. */
	static final int SOLID_COLOUR = 0xFF3A6EA5;

	private static final long FRAME_MS = 50L;

	private static Java2CFacade instance = null;

	private final ReentrantLock imageLock = new ReentrantLock();
	private final Map<String, String> env = new HashMap<String, String>();

	private Bitmap bitmap;
	private IDrawable drawView;
	private String moviePath;
	private boolean playing = false;
	private boolean noticeSent = false;
	private int generation = 0;

	private boolean sourceChanged = true;
	private Bitmap paintedInto;

	public static synchronized Java2CFacade getInstance() {
		if (instance == null) {
			instance = new Java2CFacade();
		}
		return instance;
	}

	public void initEngine(Context context) {
	}

	public void initFenrovelPortsLib(int sdkLevel) {
	}

	public synchronized int load(String path, int width, int height, int offsetX, int offsetY) {
		moviePath = path;
		noticeSent = false;
		sourceChanged = true;
		return 0;
	}

	public synchronized void initCanvas1(Bitmap bitmap) {
		this.bitmap = bitmap;
		notifyAll();
	}

	public void initSkGPUCanvas(int width, int height) {
	}

	public synchronized void nSetDrawView(IDrawable drawView, boolean cleanCanvas) {
		this.drawView = drawView;
	}

	/**
	 * The frame loop of the draw thread: while a movie plays, one frame every 50 ms; while paused
	 * or stopped it waits. It returns after destroyFlashEngine.
	 */
	public int nRun() {
		int myGeneration;
		synchronized (this) {
			myGeneration = generation;
		}
		while (true) {
			IDrawable view;
			Bitmap target;
			boolean sendNotice;
			synchronized (this) {
				while (generation == myGeneration && !(playing && moviePath != null && bitmap != null)) {
					try {
						wait();
					} catch (InterruptedException e) {
						return -1;
					}
				}
				if (generation != myGeneration) {
					return 0;
				}
				view = drawView;
				target = bitmap;
				sendNotice = !noticeSent;
				noticeSent = true;
			}
			paintFrame(target);
			if (sendNotice) {
				FlashViewManager.getInstance().doNotices("25", "-1");
			}
			if (view != null) {
				view.drawNow(0, 0, target.getWidth(), target.getHeight());
			}
			try {
				Thread.sleep(FRAME_MS);
			} catch (InterruptedException e) {
				return -1;
			}
		}
	}

	private void paintFrame(Bitmap target) {
		boolean reload;
		synchronized (this) {
			reload = sourceChanged || paintedInto != target;
			sourceChanged = false;
		}
		if (!reload) {
			return;
		}
		Bitmap source = readBackground();
		lockImage();
		try {
			if (target.isRecycled()) {
				return;
			}
			int width = target.getWidth();
			int height = target.getHeight();
			int[] pixels = new int[width * height];
			if (source == null) {
				java.util.Arrays.fill(pixels, SOLID_COLOUR);
			} else {
				int sw = source.getWidth();
				int sh = source.getHeight();
				int[] row = new int[sw];
				for (int y = 0; y < height; y++) {
					source.getPixels(row, 0, sw, 0, (int) ((long) y * sh / height), sw, 1);
					for (int x = 0; x < width; x++) {
						pixels[y * width + x] = row[(int) ((long) x * sw / width)];
					}
				}
				source.recycle();
			}
			target.setPixels(pixels, 0, width, 0, 0, width, height);
			synchronized (this) {
				paintedInto = target;
			}
		} finally {
			unlockImage();
		}
	}

	private static Bitmap readBackground() {
		String id = PetSetting.getCurrentWallpaper();
		Bitmap image = null;
		if (id != null) {
			WallpaperSourceData sourceData = WallpaperSourceManager.getSourceData(id, true);
			FileData background = sourceData == null ? null : sourceData.getBackground();
			if (background != null) {
				image = decode(background.getPath(), false);
			}
		}
		if (image == null) {
			image = decode(PhoneSystemStatus.getBackgroundLocalPath(), true);
		}
		if (image == null) {
			image = decode(PhoneSystemStatus.getBackgroundPath(), false);
		}
		return image;
	}

	private static Bitmap decode(String path, boolean absolute) {
		InputStream in = null;
		try {
			in = absolute ? FileUtils.getInputStreamFile(path) : PhoneFileUtils.readStream(path);
			return in == null ? null : BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
	}

	public void nDraw(Canvas canvas, int left, int top) {
		Bitmap current = bitmap;
		if (current != null && !current.isRecycled()) {
			canvas.drawBitmap(current, left, top, null);
		}
	}

	public void lockImage() {
		imageLock.lock();
	}

	public void unlockImage() {
		if (imageLock.isHeldByCurrentThread()) {
			imageLock.unlock();
		}
	}

	public synchronized void doPlay() {
		playing = true;
		notifyAll();
	}

	public synchronized void doPause(int clear) {
		playing = false;
	}

	public synchronized void doStop() {
		playing = false;
		moviePath = null;
	}

	public synchronized void destroyFlashEngine() {
		playing = false;
		moviePath = null;
		bitmap = null;
		generation++;
		notifyAll();
	}

	public void sizeChanged(int left, int top, int width, int height, int type) {
	}

	public void setPositionInC(int x, int y) {
	}

	public void setUpdateBounds(int minX, int minY, int maxX, int maxY) {
	}

	public synchronized void addEnv(String name, String value) {
		env.put(name, value);
	}

	public synchronized String getEnv(String name) {
		return env.get(name);
	}

	public void callback(String url, DDAction[] actions) {
	}

	public boolean onTouchEvent(int action, float x, float y) {
		return false;
	}

	public boolean onDown(float x, float y) {
		return false;
	}

	public boolean onSingleTapUp(float x, float y) {
		return false;
	}

	public void onShowPress(float x, float y) {
	}

	public void onLongPress(float x, float y) {
	}

	public boolean onScroll(float x1, float y1, float x2, float y2, float distanceX, float distanceY) {
		return false;
	}

	public boolean onFling(float x1, float y1, float x2, float y2, float velocityX, float velocityY) {
		return false;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}

	public void onSensorChanged(int sensor, float[] values) {
	}

	public void setEnableAudio(boolean enable) {
	}

	public void setCache(byte[] buffer, int size) {
	}

	/**
	 * Messages from the main process to the wallpaper's engine; "flash-<id>" and "add:<id>" show
	 * that wallpaper and make it the current one.
	 */
	public static void ipcMainProcessInvokeLiveWallpaper(String message) {
		String id = null;
		if (message.startsWith("flash-")) {
			id = message.substring("flash-".length());
		} else if (message.startsWith("add:")) {
			id = message.substring("add:".length());
		}
		if (id != null) {
			if (!id.equals(PetSetting.getCurrentWallpaper())) {
				PetSetting.setCurrentWallpaper(id);
			}
			Java2CFacade facade = getInstance();
			synchronized (facade) {
				facade.sourceChanged = true;
				facade.notifyAll();
			}
		}
	}

	public static void ipcLiveWallpaperInvokeMainProcess(String message) {
	}

	public static int getReleaseType() {
		return PhoneSystemStatus.getSystemReleaseType().ordinal();
	}

	public static void onMessgeBoxResponse(String id, int result) {
	}

	public static void setDpi(int dpi) {
	}

	public static void setScreenSize(int width, int height) {
	}

	public static void nHandleEvent(int label) {
	}

	public static void handlePhoneStateEvent(int[] state) {
	}

	public static void downloadCallback(String key, String path, int status, long size, int extra) {
	}

	public static void flashUploadCallback(String id, int status, int code) {
	}

	public static void onReceivePacket(String key, String type, int length) {
	}

	public static void initMediaPlayerLib(String name) {
	}
}
