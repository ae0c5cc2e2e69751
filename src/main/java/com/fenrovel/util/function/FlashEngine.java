/*
 * A lazily created singleton wraps the native facade so an animation file can be loaded, played
 * and drawn, and input, sensor and audio events can be forwarded to it. The usual order is:
 * getInstance (native library set-up plus the stored sound flag), initCanvas (a shared Bitmap in
 * render mode 0, otherwise a GPU canvas), setDrawView, then loadSwf and play. loadSwf starts a
 * thread that runs the native loop, and onDraw copies the latest frame onto a Canvas. In render
 * mode 0 that copy happens under the native image lock. Animation callbacks are relayed to a
 * single observer, and destroy releases the native engine, the bitmap and the sound player.
 */
package com.fenrovel.util.function;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.fenrovel.common.data.simple.local.WallpaperSourceData;
import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.jni.C2JavaFacade;
import com.fenrovel.jni.Java2CFacade;
import com.fenrovel.livewallpaper.FenrovelLiveWallpaper;
import com.fenrovel.xml.document.DocumentProvider;
import com.fenrovel.xml.document.IDocumentProvider;
import com.fenrovel.xml.protocol.action.DDAction;
import com.selrorix.IDrawable;

import unnamed.ActivityLifecycleMonitor;
import unnamed.AnimationCallback;
import unnamed.AudioPlayer;
import unnamed.MemoryLogger;
import unnamed.AppConfig;
import unnamed.SoundEnableListener;
import unnamed.WallpaperSourceManager;

public class FlashEngine implements Runnable, SoundEnableListener,
		AnimationCallback {

	private static final ILogger logger = LoggerFactory
			.getLogger(FlashEngine.class);

	/**
	 * Created by getInstance; destroy does not clear it, so later calls return the same object.
	 */
	private static FlashEngine instance = null;

	/**
	 * Backing store the native canvas draws into in render mode 0; reallocated by initCanvas only
	 * on a size change and recycled by destroy.
	 */
	private Bitmap bitmap = null;

	/**
	 * Offsets taken from initCanvas or setPosition; used by loadSwf and by onDraw when offset
	 * drawing applies.
	 */
	private int offsetX = 0;
	private int offsetY = 0;

	/**
	 * Receives the relayed animation callbacks; loadSwf resets it to null, so it must be set again
	 * after each load.
	 */
	private AnimationCallback observer = null;

	/**
	 * Created once by loadSwf unless renderMode is 2; destroy drops the reference, so a later
	 * loadSwf starts a new thread.
	 */
	private Thread drawThread = null;

	private IDrawable drawView = null;

	/**
	 * When true, render mode 0 clears the target canvas to transparent before each native draw.
	 */
	private boolean clearBeforeDraw = false;

	private Java2CFacade facade = Java2CFacade.getInstance();

	/**
	 * True only between a successful loadSwf and the next stop; play does nothing while false.
	 */
	private boolean swfLoaded = false;

	/**
	 * Created lazily by openSoundPlayer and released by destroy.
	 */
	private AudioPlayer soundPlayer = null;

	/**
	 * Set by initSurface; the surface lock and post methods do nothing while it is null.
	 */
	private SurfaceHolder surfaceHolder = null;

	/**
	 * 0 draws through the shared Bitmap under the image lock; any other value uses a GPU canvas,
	 * and 2 also skips starting the draw thread.
	 */
	public int renderMode = 0;

	/**
	 * Running average in milliseconds with integer division: frames of 12, 18 and 20 ms give a
	 * total of 50 over 3 frames, which averages to 16.
	 */
	private int averageFrameTime = 0;
	private int totalFrameTime = 0;
	private int frameCount = 0;

	private void doPause(int clear) {
		facade.doPause(clear);
	}

	private void doPlay() {
		facade.doPlay();
	}

	private void doStop() {
		facade.doStop();
	}

	/**
	 * Synchronized so only one engine and one native initialisation can happen. A missing
	 * "enablesound" value leaves sound on. Boolean.parseBoolean does not throw, and any value
	 * other than "true" (ignoring case), such as "yes", turns audio off.
	 */
	public static synchronized FlashEngine getInstance() {
		if (instance == null) {
			instance = new FlashEngine();
			instance.initFenrovelPortsLib();
			boolean enable = true;
			String enablesound = DocumentProvider.getProvider().getValueByKey(
					"netinfo", "enablesound");
			if (enablesound != null) {
				try {
					enable = Boolean.parseBoolean(enablesound);
				} catch (Exception e) {
				}
			}
			instance.setEnableAudio(enable);
		}
		return instance;
	}

	/**
	 * Lets callers check for an engine without triggering native initialisation.
	 */
	public static synchronized FlashEngine getInstanceOrNull() {
		return instance;
	}

	private void initFenrovelPortsLib() {
		logger.debug("initHandpetPortsLib()={}", Build.VERSION.SDK_INT);
		facade.initFenrovelPortsLib(Build.VERSION.SDK_INT);
	}

	/**
	 * A null path returns -1 without reaching native code; otherwise the native status is
	 * returned, and loadSwf treats 0 as success.
	 */
	private int load(String path, int width, int height, int offsetX,
			int offsetY) {
		if (path == null) {
			return -1;
		}
		return facade.load(path, width, height, offsetX, offsetY);
	}

	private void nDraw(Canvas canvas, int left, int top) {
		facade.nDraw(canvas, left, top);
	}

	private int nRun() {
		return facade.nRun();
	}

	/**
	 * The native side gets the C2JavaFacade singleton as its callback target together with the
	 * clear flag.
	 */
	private void nSetDrawView(IDrawable drawView, boolean cleanCanvas) {
		facade.nSetDrawView(C2JavaFacade.getInstance(), cleanCanvas);
	}

	private void sizeChanged(int left, int top, int width, int height, int type) {
		facade.sizeChanged(left, top, width, height, type);
	}

	public void addEnv(String name, String value) {
		facade.addEnv(name, value);
	}

	// AnimationCallback
	@Override
	public void animationPlayComplete() {
		// Each relayed callback is dropped silently while no observer is set.
		if (this.observer != null) {
			this.observer.animationPlayComplete();
		}
	}

	@Override
	public void animationPlayError(int errorCode) {
		if (this.observer != null) {
			this.observer.animationPlayError(errorCode);
		}
	}

	@Override
	public void animationPlayOnce() {
		if (this.observer != null) {
			this.observer.animationPlayOnce();
		}
	}

	@Override
	public void animationPlayResume() {
		if (this.observer != null) {
			this.observer.animationPlayResume();
		}
	}

	@Override
	public void animationPlayStep() {
		if (this.observer != null) {
			this.observer.animationPlayStep();
		}
	}

	public void callback(String url, DDAction[] actions) {
		facade.callback(url, actions);
	}

	/***
	 * 动态修改画布大小
	 * 
	 * @param url
	 */
	public void changeCanvasRect(String url) {
		// Display metrics come from the root activity first, else from the live wallpaper; with
		// neither, the width stays the bitmap's and nothing changes. Requires a bitmap, so
		// initCanvas must have run in render mode 0.
		DisplayMetrics displayMetrics = null;
		if (ActivityLifecycleMonitor.getInstance().getRootActivity() != null) {
			displayMetrics = ActivityLifecycleMonitor.getInstance()
					.getRootActivity().getResources().getDisplayMetrics();
		} else if (null != FenrovelLiveWallpaper.getInstance()) {
			displayMetrics = FenrovelLiveWallpaper.getInstance().getResources()
					.getDisplayMetrics();
		}
		WallpaperSourceManager.getInstance();
		WallpaperSourceData sourceData = WallpaperSourceManager
				.getSourceData(url, true);
		int caclalatedCanvasWidth = bitmap.getWidth();
		int canvasHeight = bitmap.getHeight();
		// The width becomes double the screen width only when the launcher reports 1 for slide
		// support and the item's slide flag is "1" (1080 becomes 2160); otherwise it is the screen
		// width. The height is always kept.
		if (displayMetrics != null) {
			if (C2JavaFacade.getInstance()
					.isCurrentLauncherSupportSlideWallpaper() == 1) {
				if (sourceData.getItemData() != null
						&& "1".equals(sourceData.getItemData().getSlide())) {
					caclalatedCanvasWidth = displayMetrics.widthPixels << 1;
					logger.debug("slide:" + caclalatedCanvasWidth);
				} else {
					caclalatedCanvasWidth = displayMetrics.widthPixels;
					logger.debug("slide_no:" + caclalatedCanvasWidth);
				}
			} else {
				caclalatedCanvasWidth = displayMetrics.widthPixels;
				logger.debug("slide_no:" + caclalatedCanvasWidth);
			}
		}
		// Reinitialises only on a width change; the new rect starts at 0,0, so initCanvas also
		// resets the offsets to zero.
		if (caclalatedCanvasWidth != bitmap.getWidth()) {
			Rect r = new Rect(0, 0, caclalatedCanvasWidth, canvasHeight);
			logger.debug("slide change rect");
			initCanvas(r);
		}
	}

	public void destroy() {
		// The native engine is torn down before the bitmap it was given as canvas is recycled.
		facade.destroyFlashEngine();
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
		if (this.soundPlayer != null) {
			this.soundPlayer.release();
			this.soundPlayer = null;
		}
		this.surfaceHolder = null;
		this.drawThread = null;
	}

	public IDrawable getDrawView() {
		return drawView;
	}

	public Bitmap getDrawedBitmap() {
		// The copy is taken under the image lock so native drawing cannot change pixels mid-copy.
		// With no bitmap, before initCanvas or after destroy, there is nothing to copy.
		lockImage();
		try {
			return bitmap == null ? null : Bitmap.createBitmap(bitmap);
		} finally {
			unlockImage();
		}
	}

	public String getEnv(String name) {
		return facade.getEnv(name);
	}

	/**
	 * The offsets always come from the rect, even when no reallocation happens.
	 */
	public void initCanvas(Rect rect) {
		this.offsetX = rect.left;
		this.offsetY = rect.top;
		if (renderMode == 0) {
			// A new bitmap is allocated only if none exists or the size differs. The native canvas
			// is detached first, so native code never holds the recycled bitmap. ARGB_8888 costs 4
			// bytes per pixel, so 1080x1920 is about 8.3 MB.
			if ((bitmap == null || rect.width() != bitmap.getWidth() || rect
					.height() != bitmap.getHeight())) {
				facade.initCanvas1(null);
				if (bitmap != null) {
					bitmap.recycle();
				}
				System.gc();
				bitmap = Bitmap.createBitmap(rect.width(), rect.height(),
						Bitmap.Config.ARGB_8888);
			}
			// Re-registers the bitmap on every call, including when its size was unchanged.
			facade.initCanvas1(bitmap);
		} else {
			// The GPU canvas is sized from the rect, and the Bitmap is left untouched.
			facade.initSkGPUCanvas(rect.width(), rect.height());
		}
	}

	public void initSurface(SurfaceHolder surfaceHolder) {
		// A null holder is accepted and makes lockCanvas return null; the getSurface result is not
		// kept.
		this.surfaceHolder = surfaceHolder;
		if (surfaceHolder != null) {
			surfaceHolder.getSurface();
			MemoryLogger.logMemory("initSurface END 1");
		}
		MemoryLogger.logMemory("initSurface END 2");
	}

	/**
	 * Synchronized so concurrent loads cannot interleave the stop and load steps. The draw thread
	 * runs nRun and starts only once. The current movie is stopped and the observer cleared before
	 * loading. On a non-zero load status this returns false with swfLoaded still false.
	 */
	public synchronized boolean loadSwf(String swfName, Rect bounds) {
		logger.info("LoadSwf" + swfName + bounds.width() + bounds.height());
		IDocumentProvider provider = DocumentProvider.getProvider();
		String path = provider.getPath(swfName);
		if (renderMode != 2) {
			if (drawThread == null) {
				drawThread = new Thread(this);
				drawThread.setName("drawThread");
				drawThread.start();
			}
		}

		this.observer = null;
		stop();

		// Loads with the offsets from the last initCanvas or setPosition.
		if (load(path, bounds.width(), bounds.height(), offsetX, offsetY) != 0) {
			logger.error("Load[fail=readMovie_fail][end]");
			return false;
		}
		swfLoaded = true;

		logger.info("Load[sus][end]");
		return true;
	}

	public Canvas lockCanvas() {
		Canvas canvas = null;
		if (surfaceHolder != null) {
			canvas = surfaceHolder.lockCanvas();
		}
		return canvas;
	}

	public Canvas lockCanvas(Rect rect) {
		Canvas canvas = null;
		if (surfaceHolder != null) {
			// An empty rectangle is locked and posted first, then the requested region is locked;
			// the caller must post the returned canvas with unlockCanvasAndPost.
			Rect reset = new Rect(0, 0, 0, 0);
			Canvas reset_canvas = surfaceHolder.lockCanvas(reset);
			surfaceHolder.unlockCanvasAndPost(reset_canvas);
			canvas = surfaceHolder.lockCanvas(rect);
		}
		return canvas;
	}

	/**
	 * Native lock guarding the shared bitmap; each call must be paired with unlockImage, as onDraw
	 * and getDrawedBitmap do.
	 */
	public void lockImage() {
		facade.lockImage();
	}

	public boolean onDown(float x, float y) {
		return facade.onDown(x, y);
	}

	public void onDraw(Canvas canvas) {
		onDraw(canvas, false);
	}

	public void onDraw(Canvas canvas, boolean needOffset) {
		long startTime = System.currentTimeMillis();
		if (canvas != null) {
			// In render mode 0 the image lock is held across the clear and the native draw so the
			// draw thread cannot write the bitmap mid-copy.
			if (renderMode == 0) {
				lockImage();

				if (clearBeforeDraw) {
					canvas.drawColor(0x00000000, PorterDuff.Mode.CLEAR);
				}
			}
			// An offset is applied only when the caller asks for it and AppConfig.drawAtOffset is
			// set.
			if (needOffset) {
				if (AppConfig.drawAtOffset) {
					nDraw(canvas, offsetX, offsetY);
				} else {
					nDraw(canvas, 0, 0);
				}
			} else {
				nDraw(canvas, 0, 0);
			}

			if (renderMode == 0) {
				unlockImage();
			}
			// Timing is recorded only for non-null canvases, so frameCount never divides by zero
			// here.
			totalFrameTime += (System.currentTimeMillis() - startTime);
			frameCount++;
			averageFrameTime = totalFrameTime / frameCount;
		}
	}

	public boolean onFling(float p1EventX, float p1EventY, float p2EventX,
			float p2EventY, float velocityX, float velocityY) {
		return facade.onFling(p1EventX, p1EventY, p2EventX, p2EventY,
				velocityX, velocityY);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return facade.onKeyDown(keyCode, event);
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return facade.onKeyUp(keyCode, event);
	}

	public void onLongPress(float x, float y) {
		facade.onLongPress(x, y);
	}

	public boolean onScroll(float p1EventX, float p1EventY, float p2EventX,
			float p2EventY, float distanceX, float distanceY) {
		return facade.onScroll(p1EventX, p1EventY, p2EventX, p2EventY,
				distanceX, distanceY);
	}

	public void onSensorChanged(int sensor, float[] values) {
		facade.onSensorChanged(sensor, values);
	}

	public void onShowPress(float x, float y) {
		facade.onShowPress(x, y);
	}

	public boolean onSingleTapUp(float x, float y) {
		return facade.onSingleTapUp(x, y);
	}

	@Override
	public void onSoundEnableChanged(boolean enabled) {
		logger.info("[onSoundEnableChanged]" + enabled);
		// Volume is set to full or zero on an open player, and the native audio flag is updated as
		// well, so both paths follow the setting.
		if (this.soundPlayer != null) {
			if (enabled) {
				this.soundPlayer.setVolume(1.0F);
			} else {
				this.soundPlayer.setVolume(0.0F);
			}
		}

		setEnableAudio(enabled);
	}

	public boolean onTouch(int action, float x, float y) {
		return facade.onTouchEvent(action, x, y);
	}

	public boolean onTouch(MotionEvent event) {
		// getAction can carry pointer-index bits in multi-touch events, and only the first
		// pointer's coordinates are sent.
		return facade.onTouchEvent(event.getAction(), event.getX(), event.getY());
	}

	public void openSoundPlayer(int channel, int samplebit, int sampleRate,
			boolean isStereo) {
		// An existing player is reused; only the sample rate and stereo flag reach open.
		if (this.soundPlayer == null) {
			this.soundPlayer = new AudioPlayer();
		}

		this.soundPlayer.open(sampleRate, isStereo);
	}

	public void pause(int clear) {
		// The clear value is passed unchanged to native pause.
		logger.info("pause[clear=" + clear + "]");
		doPause(clear);
	}

	public void pausePlaySound() {
		if (this.soundPlayer != null) {
			this.soundPlayer.pause();
		}
	}

	public void play() {
		logger.info("play()={}", swfLoaded);
		// Ignored after stop or after a failed load until a loadSwf succeeds.
		if (swfLoaded) {
			facade.doPlay();
		}
	}

	/**
	 * Returns -1 when openSoundPlayer has not run; otherwise the player is muted when the system
	 * volume level is 0, and writeData's result is returned.
	 */
	public int playSound(byte[] data, int length) {
		if (this.soundPlayer == null) {
			logger.info("Play Sound without open it!!");
			return -1;
		}

		int systemVal = PhoneSysEngine.getInstance().getSystemVoiceLever();
		if (systemVal == 0) {
			this.soundPlayer.setMuted(true);
		} else {
			this.soundPlayer.setMuted(false);
		}
		return this.soundPlayer.writeData(length);
	}

	@Override
	public void run() {
		// Body of the draw thread; it runs the native loop for the thread's lifetime.
		nRun();
	}

	/**
	 * The clear flag is kept for onDraw and also passed to native code.
	 */
	public void setDrawView(IDrawable drawView, boolean clearBeforeDraw) {
		this.drawView = drawView;
		this.clearBeforeDraw = clearBeforeDraw;
		nSetDrawView(drawView, clearBeforeDraw);
	}

	public void setEnableAudio(boolean enable) {
		facade.setEnableAudio(enable);
	}

	public void setObserver(AnimationCallback observer) {
		this.observer = observer;
	}

	/**
	 * Both branches make the same call, so the native position is set whatever
	 * AppConfig.drawAtOffset holds.
	 */
	public void setPosition(int x, int y) {
		this.offsetX = x;
		this.offsetY = y;
		if (AppConfig.drawAtOffset) {
			this.facade.setPositionInC(x, y);
		} else {
			this.facade.setPositionInC(x, y);
		}
	}

	/**
	 * Updates only the Java offsets, which affect onDraw with an offset and the next loadSwf,
	 * without telling native code.
	 */
	public void setPositionJava(int x, int y) {
		this.offsetX = x;
		this.offsetY = y;
	}

	public void setUpdateBounds(int minX, int minY, int maxX, int maxY) {
		logger.info("setUpdateBounds[" + minX + "+" + minY + "+" + maxX + "+"
				+ maxY);
		facade.setUpdateBounds(minX, minY, maxX, maxY);
	}

	public void sizeChanged(int left, int top, int width, int height) {
		// Uses -1 as the type.
		sizeChanged(left, top, width, height, -1);
	}

	public void stop() {
		// Clears the flag so play is ignored until the next successful load.
		this.swfLoaded = false;
		this.doStop();
	}

	public void stopPlaySound(boolean fadeOut) {
		if (this.soundPlayer != null) {
			this.soundPlayer.stop(fadeOut);
		}
	}

	public void unlockCanvasAndPost(Canvas canvas) {
		if (surfaceHolder != null) {
			surfaceHolder.unlockCanvasAndPost(canvas);
		}
	}

	public void unlockImage() {
		facade.unlockImage();
	}

}
