/*
 * Drives the live wallpaper surface and its input. Surface callbacks start initEngine on a new
 * thread through initRunnable; it loads the swf into the shared flash engine, sizes its canvas and
 * marks the surface ready. After that, drawNow renders each frame, with the menu drawn on top
 * outside preview. Raw touches pass through onTouchEvent, which tracks a down/move/up sequence
 * with touchDownTriggered, lastDownEvent and touchMoved, while the GestureDetector callbacks
 * forward gestures to the flash engine. Visibility changes post the play or pause runnables on the
 * shared handler, and wallpaper.lock orders visibility handling against initEngine.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.service.wallpaper.WallpaperService;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.fenrovel.common.phone.util.PhoneFileUtils;
import com.fenrovel.common.phone.util.PhoneSystemStatus;
import com.fenrovel.common.utils.file.FileUtils;
import com.fenrovel.connection.statistics.UADataStatistics;
import com.fenrovel.connection.statistics.common.LiveWallpaperUA;
import com.fenrovel.jni.Java2CFacade;
import com.fenrovel.livewallpaper.FenrovelLiveWallpaper;
import com.fenrovel.util.function.FlashEngine;
import com.selrorix.FenrovelActivity;
import com.selrorix.IDrawable;
import com.selrorix.wallpaper.resource.number462.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * Live wallpaper engine that forwards touches, taps and visibility changes to the shared flash
 * engine and draws its frames onto the wallpaper surface. FenrovelLiveWallpaper holds the shared
 * state; this engine is registered there as the active engine on each visibility change and on
 * init.
 */
public final class WallpaperEngine extends WallpaperService.Engine implements GestureDetector.OnGestureListener, IDrawable {
	/** Set on ACTION_DOWN and cleared on the following ACTION_UP. */
	private boolean touchDownTriggered = false;
	/**
	 * Copy of the last ACTION_DOWN made with MotionEvent.obtain, so it stays usable after the
	 * system reuses the original event. It is the reference point for the drag threshold and is
	 * replayed to the flash engine when a drag begins.
	 */
	MotionEvent lastDownEvent;
	/**
	 * Becomes true once a move passes the density threshold; while true, tap commands are ignored
	 * and later moves and the ACTION_UP go straight to the flash engine. Within this class it is
	 * only ever set to true.
	 */
	boolean touchMoved = false;
	private GestureDetector gestureDetector;

	/**
	 * Started on a fresh thread from onSurfaceCreated, from onVisibilityChanged when the wallpaper
	 * was updated, and from drawNow after a draw fails.
	 */
	public Runnable initRunnable = new InitRunnable(this);
	/**
	 * Posted when a non-preview engine becomes hidden.
	 */
	Runnable pauseRunnable = new PauseFlashRunnable(this);
	/**
	 * Posted when the engine becomes visible and a flash engine already exists.
	 */
	Runnable playRunnable = new PlayRunnable(this);
	/**
	 * Asked to schedule a pause whenever an offset change moves the wallpaper position.
	 */
	DelayedPauseRunnable offsetHelper = new DelayedPauseRunnable(this, (byte) 0);
	final FenrovelLiveWallpaper wallpaper;

	/**
	 * Marks the surface not ready so that drawNow ignores draw requests until initEngine finishes.
	 * Long press is enabled so that onLongPress can fire.
	 */
	public WallpaperEngine(FenrovelLiveWallpaper wallpaper) {
		// WallpaperService.Engine is an inner class, so it must be built with the owning service
		// as its outer instance.
		wallpaper.super();
		this.wallpaper = wallpaper;
		FenrovelLiveWallpaper.getLogger().debug("FenrovelEngine Constructor,init");
		FenrovelLiveWallpaper.setSurfaceReady(this.wallpaper,false);
		this.gestureDetector = new GestureDetector(this.wallpaper, this);
		this.gestureDetector.setIsLongpressEnabled(true);
	}

	@Override
	public final Bundle onCommand(final String action, final int x, final int y,
								  final int z, final Bundle extras, final boolean resultRequested) {
		// Handles the launcher's tap command. The loop checks twice, 10 ms apart, that the home
		// screen is on top or that this is a preview. If either check fails, the tap is passed to
		// super untouched.
		if (action.equals("android.wallpaper.tap")) {
			if (this.touchMoved) {
				FenrovelLiveWallpaper.getLogger().debug(
						"mTouchMoved,ignore COMMAND_TAP");
			} else {
				FenrovelLiveWallpaper.getLogger().debug(
						"COMMAND_TAP start detecting desktop");
				try {
					for (int i = 0; i < 2; i++) {
						final boolean desktopShown = this.wallpaper
								.isHomeOnTop();
						FenrovelLiveWallpaper.getLogger().debug("desktopShown:"
								+ desktopShown);
						if (desktopShown || this.isPreview()) {
							Thread.sleep(10);
							continue;
						}
						FenrovelLiveWallpaper.getLogger().debug(
								"illegal launcher:"
										+ FenrovelLiveWallpaper
												.getTopPackageName(this.wallpaper));
						// Leaves on the first failed check, so the click below is never delivered
						// for a launcher that does not pass.
						return super.onCommand(action, x, y, z, extras, resultRequested);
					}
					FenrovelLiveWallpaper.getLogger().debug(
							"mTouchClickEventHandled set to true");
					// Both checks passed. A synthetic ACTION_DOWN/ACTION_UP pair goes to the flash
					// engine unless the tap lands on the menu.
					FenrovelLiveWallpaper.setReloadFlag(wallpaper,  true);
					if (!WallpaperMenu.getInstance().hitTest(x, y)) {
						FenrovelLiveWallpaper.getFlashEngine(wallpaper).onTouch(MotionEvent.ACTION_DOWN,
								x, y);
						FenrovelLiveWallpaper.getFlashEngine(wallpaper).onTouch(MotionEvent.ACTION_UP, x,
								y);
					}
					FenrovelLiveWallpaper.getLogger().debug(
							"legal launcher:"
									+ FenrovelLiveWallpaper
											.getTopPackageName(this.wallpaper));
					// The stock launcher on this model is never recorded as legal. Any other top
					// package is recorded, with a null package stored as "".
					if (Build.MODEL.trim().equals("ZTE U930")
							&& FenrovelLiveWallpaper
									.getTopPackageName(this.wallpaper) != null
							&& FenrovelLiveWallpaper
									.getTopPackageName(this.wallpaper)
									.equals("com.android.launcher")) {
						FenrovelLiveWallpaper.getLogger().debug(
								"ZTE U930's default launcher is illegal!");
					} else {
						// Launchers recorded here are the ones onTouchEvent later skips, so a tap
						// that arrives both as a command and as a touch is clicked only once.
						SystemStatusPrefs
								.createInstance()
								.addLegalLauncher(
										FenrovelLiveWallpaper
												.getTopPackageName(this.wallpaper) == null ? ""
												: FenrovelLiveWallpaper
														.getTopPackageName(this.wallpaper));
					}
					ClickReporter.prepare();
					ClickReporter.report(this.wallpaper);
				} catch (Exception e) {
					// Any failure, including an interrupted sleep, is only printed; the command
					// still reaches super below.
					e.printStackTrace();
				}
			}
		}
		return super.onCommand(action, x, y, z, extras, resultRequested);
	}

	@Override
	public final void onCreate(final SurfaceHolder surfaceHolder) {
		FenrovelLiveWallpaper.getLogger().debug("onCreate =" + surfaceHolder);
		super.onCreate(surfaceHolder);
		// Runs the application's init for the wallpaper process before any statistics or engine
		// work.
		FenrovelActivity.appInitalize(this.wallpaper.getApplicationContext(), PhoneSystemStatus.PROCESS_TYPE.wallpaper);
		// Create and destroy statistics are only reported for the real wallpaper, not for the
		// preview.
		if (!this.isPreview()) {
			LiveWallpaperUA.getInstance().onCreate();
		}
		// Without this, onTouchEvent would receive no events.
		this.setTouchEventsEnabled(true);
		try {
			// Reads the private mPendingXOffset field through reflection. It is looked up on the
			// superclass of the registered engine's class, which for WallpaperEngine is
			// WallpaperService.Engine, and setAccessible allows it to be read.
			FenrovelLiveWallpaper.setOffsetField(wallpaper, FenrovelLiveWallpaper.getEngine().getClass().getSuperclass()
					.getDeclaredField("mPendingXOffset"));
			FenrovelLiveWallpaper.getOffsetField(wallpaper).setAccessible(true);
		} catch (final SecurityException e) {
			e.printStackTrace();
		} catch (final NoSuchFieldException e) {
			e.printStackTrace();
		}
		// On failure the field stays null, and every reader checks it for null before use.
		if (FenrovelLiveWallpaper.getOffsetField(wallpaper) == null) {
			FenrovelLiveWallpaper.getLogger().error("reflection error!");
		}

	}

	@Override
	public final void onDestroy() {
		FenrovelLiveWallpaper.getLogger().debug("onDestroy engine");

		if (!this.isPreview()) {
			LiveWallpaperUA.getInstance().onDestroy();
		} else {
			// In preview, a KillProcessRunnable is scheduled 3 s later on the shared handler.
			FenrovelLiveWallpaper.getHandler(this.wallpaper).postDelayed(new KillProcessRunnable(this), 3000);
		}
		super.onDestroy();
	}

	@Override
	public final void onSurfaceChanged(final SurfaceHolder holder,
			final int format, final int width, final int height) {
		FenrovelLiveWallpaper.getLogger().debug(
				"onSurfaceChanged,holder:" + holder.hashCode()
						+ " current:" + this.getSurfaceHolder().hashCode());
		// Stores the new holder before super runs, so drawNow locks the holder that matches the
		// new size.
		FenrovelLiveWallpaper.setSurfaceHolder(wallpaper, holder);
		super.onSurfaceChanged(holder, format, width, height);
	}

	@Override
	public final void onSurfaceCreated(final SurfaceHolder holder) {
		FenrovelLiveWallpaper.getLogger().debug("onSurfaceCreated");
		super.onSurfaceCreated(holder);
		// Order matters: the holder, the IPC-connected flag and the flash engine must all be set
		// before the init thread starts, because drawNow checks the first two.
		FenrovelLiveWallpaper.setSurfaceHolder(wallpaper, holder);
		FenrovelLiveWallpaper.setIpcConnected(wallpaper);
		FenrovelLiveWallpaper.setFlashEngine(wallpaper, FlashEngine.getInstance());
		new Thread(this.initRunnable).start();
	}

	@Override
	public final void onSurfaceDestroyed(final SurfaceHolder holder) {
		FenrovelLiveWallpaper.getLogger().debug("onSurfaceDestroyed");
		// Detaches the flash engine from the surface before super tears it down, so no more frames
		// target a dead surface.
		FenrovelLiveWallpaper.getFlashEngine(wallpaper).initSurface(null);
		super.onSurfaceDestroyed(holder);
	}

	@Override
	public final void onTouchEvent(final MotionEvent event) {
		// Touches are dropped while isInitialized() reports true or while offsets are disabled.
		// Offsets are disabled while a non-preview engine is hidden.
		if (FenrovelLiveWallpaper.isInitialized() || !FenrovelLiveWallpaper.isOffsetEnabled(wallpaper)) {
			return;
		}
		// The menu and the gesture detector see every event, whatever branch the state machine
		// below takes.
		WallpaperMenu.getInstance().dispatchTouch(event);
		if (FenrovelLiveWallpaper.getOffsetField(wallpaper) != null) {
			FenrovelLiveWallpaper.updateXOffsetFromField(wallpaper);
		}
		this.gestureDetector.onTouchEvent(event);
		// The state machine runs only between an ACTION_DOWN and the next ACTION_UP. Other
		// actions, such as ACTION_CANCEL, leave touchDownTriggered set.
		if (this.touchDownTriggered) {
			if (MotionEvent.ACTION_UP == event.getAction()) {
				this.touchDownTriggered = false;
				FenrovelLiveWallpaper.getLogger().debug("ACTION_UP");
				// Re-reads the pending x offset three times after the finger lifts, so the final
				// scroll position is picked up.
				FenrovelLiveWallpaper.getHandler(wallpaper).postDelayed(new TouchRepeatTask(this), 80);
				if (this.touchMoved) {
					// After a drag, the up event closes the flash engine's move sequence, and
					// EngineFlagRunnable runs 500 ms later.
					FenrovelLiveWallpaper.getHandler(wallpaper).postDelayed(new EngineFlagRunnable(
							this), 500);
					FenrovelLiveWallpaper.getFlashEngine(wallpaper)
							.onTouch(event);
				} else {
					// A plain click. When the home screen is on top and its package is a recorded
					// legal launcher, that launcher's tap command has already delivered the click,
					// so it is dropped here.
					if (!LauncherGuard.isCheckDisabled()) {
						final boolean desktopShown = this.wallpaper
								.isHomeOnTop();
						final String[] list = SystemStatusPrefs
								.createInstance().getLegalLaunchers();
						if (desktopShown
								&& FenrovelLiveWallpaper
										.getTopPackageName(wallpaper) != null) {
							for (final String s : list) {
								if (FenrovelLiveWallpaper
										.getTopPackageName(wallpaper).equals(
												s)) {
									FenrovelLiveWallpaper
											.getLogger()
											.debug("current launcher:"
													+ s
													+ " is legal,ignore the click made by onTouchEvent");
									return;
								}
							}
						}
					}
					FenrovelLiveWallpaper
							.getLogger()
							.debug("is a click of touch event,post click after 150ms");
					// Otherwise the click runs through TouchClickRunnable after 150 ms.
					FenrovelLiveWallpaper.getHandler(wallpaper).postDelayed(new TouchClickRunnable(this),
							150);
				}
			} else if (MotionEvent.ACTION_MOVE == event.getAction()) {
				if (this.lastDownEvent == null) {
					FenrovelLiveWallpaper.getLogger().debug(
							"mTriggeredEvent == null !!");
				} else {
					if (this.touchMoved) {
						FenrovelLiveWallpaper.getFlashEngine(wallpaper)
								.onTouch(event);
					} else {
						// The drag threshold is the density scale in pixels. For example, at scale
						// 2.0 a move of 3 px in x starts a drag, but 2 px does not.
						if (Math.abs(this.lastDownEvent.getX()
								- event.getX()) > FenrovelLiveWallpaper
								.getDensityScale(wallpaper)
								|| Math.abs(this.lastDownEvent.getY()
										- event.getY()) > FenrovelLiveWallpaper
										.getDensityScale(wallpaper)) {
							if (!this.touchMoved) {
								// When the drag starts, the saved down event is replayed first, so
								// the flash engine sees a full down-then-move sequence.
								FenrovelLiveWallpaper.getFlashEngine(wallpaper)
										.onTouch(this.lastDownEvent);
							}
							this.touchMoved = true;
							FenrovelLiveWallpaper.getFlashEngine(wallpaper)
									.onTouch(event);
						}
					}
				}
			}
		} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
			FenrovelLiveWallpaper.getLogger().debug("mTouchDownTriggered");
			this.touchDownTriggered = true;
			FenrovelLiveWallpaper.setReloadFlag(wallpaper, false);
			this.lastDownEvent = MotionEvent.obtain(event);
		}
	}

	@Override
	public final void onVisibilityChanged(final boolean visible) {
		// Whichever engine last changed visibility becomes the one that drawNow and the statics
		// refer to.
		FenrovelLiveWallpaper.setEngine(this);
		
		FenrovelLiveWallpaper.getLogger().debug(
				"onVisibilityChanged thread:" + Thread.currentThread().getId());
		// Tells the native side whether this engine is a preview, but only once the app has
		// finished initialising.
		if ((visible) && FenrovelActivity.isAppInited.get()) {
			FenrovelLiveWallpaper
					.getLogger()
					.debug("visible,tell flash if is in the preview mode");
			Java2CFacade.ipcMainProcessInvokeLiveWallpaper(this.isPreview() ? "FROMJAVA_previewMode"
					: "FROMJAVA_notPreviewMode");
		}
		// Shown as a preview while this wallpaper is not current: the flag remembers this. The
		// next non-preview engine that becomes visible clears it and reports the wallpaper as
		// applied.
		if ((visible) && this.isPreview()) {
			FlagHolder flagHolder = FenrovelLiveWallpaper.getStateHolder(wallpaper);
			if (!AppUtils.isCurrentWallpaper(FenrovelLiveWallpaper.getActiveService()))
				flagHolder.flag = true;
		} else if (visible) {
			FlagHolder flagHolder = FenrovelLiveWallpaper.getStateHolder(wallpaper);
			FenrovelLiveWallpaper hpService = FenrovelLiveWallpaper.getActiveService();
			if ( flagHolder.flag) {
				flagHolder.flag = false;
				WallpaperSwitcher.getInstance().onWallpaperApplied(
						hpService);
			}
		}
		// A preview never disables offsets when hidden (visible ? true : unchanged). The real
		// wallpaper tracks visibility exactly, which gates both onTouchEvent and drawNow.
		if (this.isPreview()) {
			FenrovelLiveWallpaper
					.setOffsetEnabled(
							this.wallpaper,
							visible ? visible : FenrovelLiveWallpaper
									.isOffsetEnabled(wallpaper));
		} else {
			FenrovelLiveWallpaper.setOffsetEnabled(wallpaper, visible);
		}
		if (visible) {
			FenrovelLiveWallpaper.setSurfaceHolder(wallpaper, this.getSurfaceHolder());
		}
		// Past this point, visibility only drives init, play and pause.
		if ( FenrovelLiveWallpaper.isInitialized() ) {
			return;
		}
		if (visible) {
			// Shares wallpaper.lock with initEngine, so a reload and a running init do not
			// overlap.
			synchronized (this.wallpaper.lock) {
				FenrovelLiveWallpaper.getLogger().debug(
						"FenrovelEngine.this:" + this.hashCode());
				FenrovelLiveWallpaper.updateOrientation(wallpaper);
				// A wallpaper update forces a full reinit on a new thread and clears the
				// surface-ready flag, so draws stop until it ends.
				if (FenrovelLiveWallpaper.liveWallpaperUpdated) {
					FenrovelLiveWallpaper.getLogger().debug(
							"mHasInited:false or mLiveWallPaperChanged  or (isPreview() != mPreWallpaperModeIsPreview,init it");
					FenrovelLiveWallpaper.setMediaUnmounted(wallpaper, true);
					FenrovelLiveWallpaper.liveWallpaperUpdated = false;
					FenrovelLiveWallpaper.setSurfaceReady(wallpaper, false);
					FenrovelLiveWallpaper.setSlideSupported(wallpaper, this.isPreview());
					FenrovelLiveWallpaper.getLogger().debug(
							"initRunnable start .....onVisibilityChanged");
					new Thread(this.initRunnable).start();
				} else if (FenrovelLiveWallpaper.getFlashEngine(wallpaper) != null) {
					FenrovelLiveWallpaper.setMediaUnmounted(wallpaper, true);
					FenrovelLiveWallpaper.getLogger().debug("play after 1s");
					FenrovelLiveWallpaper.setSlidePending(wallpaper, false);
					FenrovelLiveWallpaper.getHandler(wallpaper).post(this.playRunnable);
				}
			}
		} else {
			// Nothing is paused in preview or before a flash engine exists.
			if (FenrovelLiveWallpaper.getFlashEngine(wallpaper) == null || this.isPreview()) {
				return;
			}
			FenrovelLiveWallpaper.setSlidePending(wallpaper, true);
			FenrovelLiveWallpaper.getLogger().debug("pause after 3s");
			FenrovelLiveWallpaper.setMediaUnmounted(wallpaper, false);
			// A delay of 0 still queues the pause behind messages already on the handler.
			FenrovelLiveWallpaper.getHandler(wallpaper).postDelayed(this.pauseRunnable, 0);
		}
	}

	/**
	 * Returns the flash engine's result, or true while no flash engine is set; the other gesture
	 * callbacks below follow the same rule.
	 */
	@Override
	public final boolean onDown(final MotionEvent event) {
		FenrovelLiveWallpaper.getLogger().debug("onDown");
		if (FenrovelLiveWallpaper.getFlashEngine(wallpaper) != null) {
			return FenrovelLiveWallpaper.getFlashEngine(wallpaper).onDown(event.getX(),
					event.getY());
		}
		return true;
	}

	@Override
	public final boolean onFling(final MotionEvent downEvent,
			final MotionEvent moveEvent,
			final float velocityX, final float velocityY) {
		if (FenrovelLiveWallpaper.getFlashEngine(wallpaper) != null) {
			return FenrovelLiveWallpaper.getFlashEngine(wallpaper).onFling(downEvent.getX(), downEvent.getY(),
					moveEvent.getX(), moveEvent.getY(), velocityX,
					velocityY);
		}
		return true;
	}

	@Override
	public final void onLongPress(final MotionEvent event) {
		if (FenrovelLiveWallpaper.getFlashEngine(wallpaper) != null) {
			FenrovelLiveWallpaper.getFlashEngine(wallpaper).onLongPress(
					event.getX(), event.getY());
		}
	}

	@Override
	public final void onShowPress(final MotionEvent event) {
		if (FenrovelLiveWallpaper.getFlashEngine(wallpaper) != null) {
			FenrovelLiveWallpaper.getFlashEngine(wallpaper).onShowPress(
					event.getX(), event.getY());
		}
	}

	@Override
	public final boolean onSingleTapUp(final MotionEvent event) {
		if (FenrovelLiveWallpaper.getFlashEngine(wallpaper) != null) {
			return FenrovelLiveWallpaper.getFlashEngine(wallpaper).onSingleTapUp(
					event.getX(), event.getY());
		}
		return true;
	}

	/**
	 * Required by IDrawable; size changes are ignored here.
	 */
	@Override
	public final void sizeChanged(final Rect rect) {
	}

	@Override
	public final boolean onScroll(final MotionEvent downEvent,
			final MotionEvent moveEvent,
			final float distanceX, final float distanceY) {
		FenrovelLiveWallpaper.getLogger().debug("onScroll");
		if (FenrovelLiveWallpaper.getFlashEngine(wallpaper) != null) {
			return FenrovelLiveWallpaper.getFlashEngine(wallpaper).onScroll(downEvent.getX(), downEvent.getY(),
					moveEvent.getX(), moveEvent.getY(), distanceX,
					distanceY);
		}
		return true;
	}

	@Override
	public final void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep,
			int xPixels, int yPixels) {
		// The offsets are stored even when the rest of the method is skipped.
		FenrovelLiveWallpaper.setXOffset(wallpaper, xOffset);
		FenrovelLiveWallpaper.setYOffset(wallpaper, xOffsetStep);
		if (FenrovelLiveWallpaper.isInitialized())
			return;
		// Only when the stored offsets move the position is a pause scheduled.
		if (FenrovelLiveWallpaper.updatePosition(wallpaper)) {
			this.offsetHelper.schedulePause();
		}
		super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixels, yPixels);
	}

	@Override
	public final void drawNow(int start, int end, int left, int bottom) {
		// Skips the frame until init is done, IPC is connected, the holder is not being created
		// and no background animation is running.
		if ( !(FenrovelLiveWallpaper.isSurfaceReady(wallpaper) && FenrovelLiveWallpaper.isIpcConnected(wallpaper))
				|| FenrovelLiveWallpaper.getSurfaceHolder(wallpaper).isCreating() || FenrovelLiveWallpaper.isBackgroundAnimating(wallpaper)) {
			FenrovelLiveWallpaper.getLogger().debug(
					" mHasInited:" + FenrovelLiveWallpaper.isSurfaceReady(wallpaper)
							+ " mSurfaceCreated:"
							+ FenrovelLiveWallpaper.isIpcConnected(wallpaper)
							+ " mSurfaceHolder.isCreating()"
							+ FenrovelLiveWallpaper.getSurfaceHolder(wallpaper).isCreating());
			FenrovelLiveWallpaper
					.getLogger()
					.debug(" !mHasInited || !mSurfaceCreated || mSurfaceHolder.isCreating(),ignore this draw now");
			return;
		}
		// The first-set flag is cleared at the start of initEngine, so frames are dropped until it
		// is set again.
		if ( !FenrovelLiveWallpaper.isFirstSet(wallpaper) ) {
			FenrovelLiveWallpaper
					.getLogger()
					.debug("flash-loading not completed");
			return;
		}
		// Offsets disabled or an invalid surface means there is nowhere useful to draw.
		if ( !FenrovelLiveWallpaper.isOffsetEnabled(wallpaper) || FenrovelLiveWallpaper.getSurfaceHolder(wallpaper).getSurface() == null
				|| !FenrovelLiveWallpaper.getSurfaceHolder(wallpaper).getSurface().isValid()) {
			return;
		} 
		Canvas canvas = null;
		try {
			// A full canvas is locked once after the flash engine connects, or always in render
			// mode 0. Clearing the connected flag makes later frames lock only a 1×1 dirty rect.
			if (FenrovelLiveWallpaper.isFlashConnected(wallpaper) || FlashEngine.getInstance().renderMode == 0) {
				canvas = FenrovelLiveWallpaper.getSurfaceHolder(wallpaper).lockCanvas();
				FenrovelLiveWallpaper.clearFlashConnected(wallpaper);
			} else {
				Rect rect = new Rect(0,0,1,1);
				canvas = FenrovelLiveWallpaper.getSurfaceHolder(wallpaper).lockCanvas(rect);
			}
			if (canvas != null) {
				FenrovelLiveWallpaper.getFlashEngine(wallpaper).onDraw(canvas, true);
				// The menu is drawn over the frame only when the registered engine is not a
				// preview.
				final WallpaperEngine engine = FenrovelLiveWallpaper.getEngine();
				if (engine != null && !engine.isPreview()) {
					final WallpaperMenu wallpaperMenu = WallpaperMenu.getInstance();
					wallpaperMenu.draw(canvas);
				}
			} else {
				FenrovelLiveWallpaper.getLogger().debug("canvas==null");
			}
		} catch (final Exception e) {
			// Any draw failure marks the surface not ready and restarts init on a new thread, so
			// later frames are skipped until it completes.
			FenrovelLiveWallpaper.getLogger().debug(
					"Exception,restart with init");
			FenrovelLiveWallpaper.setSurfaceReady(wallpaper, false);
			FenrovelLiveWallpaper.getLogger().debug("initRunnable start .....drawNow");
			new Thread(this.initRunnable).start();
		} finally {
			// Unlocks in finally, so an exception never leaves the surface locked.
			if (canvas != null) {
				FenrovelLiveWallpaper.getSurfaceHolder(wallpaper).unlockCanvasAndPost(canvas);
			}
		}
	}

	private static BitmapFactory.Options createDecodeOptions() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Dithering reduces banding when decoding into lower-depth configs.
		options.inDither = true;
		return options;
	}

	private void drawFittedBitmap(final Bitmap bitmap) {
		FenrovelLiveWallpaper.getLogger().debug(
				"bitmap width:"+ bitmap.getWidth() + "+" + bitmap.getConfig());
		FenrovelLiveWallpaper.getLogger().debug(
				"bitmap height:"+ bitmap.getHeight());
		final int screenWidth = this.wallpaper.getResources()
				.getDisplayMetrics().widthPixels;
		final int screenHeight = this.wallpaper.getResources()
				.getDisplayMetrics().heightPixels;
		FenrovelLiveWallpaper.getLogger().debug("screenWidth:"
				+ screenWidth);
		FenrovelLiveWallpaper.getLogger().debug("screenHeight:"
				+ screenHeight);
		// Center-crop fit: the larger scale covers the screen, and half the overflow on the other
		// axis is cut off each side. For example, a 480×800 bitmap on a 720×1280 screen gives
		// scaleW 1.5 and scaleH 1.6, so the scale is 1.6, the width becomes 768 and dx is
		// -(768-720)/2 = -24.
		float scaleW = (float) screenWidth / bitmap.getWidth();
		float scaleH = (float) screenHeight / bitmap.getHeight();
		boolean heightFlag = scaleH > scaleW;		
		float bitmapScale = heightFlag ? scaleH : scaleW;	
		FenrovelLiveWallpaper.getLogger().debug("scaleW:"
				+ scaleW + " scaleH:" + scaleH);
		float bitmapDx = heightFlag ? -(bitmap.getWidth() * scaleH - screenWidth) / 2 : 0;
		float bitmapDy = heightFlag ?  0 : -(bitmap.getHeight() * scaleW - screenHeight) / 2;
		Matrix matrix = new Matrix();
		// Scale is applied before translate, so dx and dy are in screen pixels.
		matrix.postScale(bitmapScale, bitmapScale);		
		matrix.postTranslate(bitmapDx, bitmapDy);
		
		this.wallpaper.paint.setDither(true);
		
		final Bitmap loadingBitmap = BitmapFactory.decodeResource(
				this.wallpaper.getResources(), R.drawable.wallpaper_loading, createDecodeOptions());		
		
		Canvas canvas = this.getSurfaceHolder().lockCanvas();
		try {
			if (canvas != null) {			
				canvas.drawBitmap(bitmap, matrix,
						this.wallpaper.paint);
				// The loading image is centred with integer division, unscaled.
				canvas.drawBitmap(loadingBitmap, (screenWidth - loadingBitmap.getWidth()) / 2, (screenHeight - loadingBitmap.getHeight()) / 2, this.wallpaper.paint);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (canvas != null) {
				this.getSurfaceHolder().unlockCanvasAndPost(canvas);				
			}
			FenrovelLiveWallpaper.getLogger().error("recyclerecyclerecyclerecyclerecycle");
			// Both bitmaps are recycled here, so callers must not use the passed bitmap
			// afterwards.
			bitmap.recycle();			
			loadingBitmap.recycle();
			System.gc();
		}
	}

	/**
	 * Tries three sources in order: the local background file, the background path, then the
	 * bundled loading_bg resource. The first stream that decodes is drawn.
	 */
	public static void loadBackground(WallpaperEngine hpEngine) {
		InputStream inputStream = null;
		String bgLocalPath = PhoneSystemStatus
				.getBackgroundLocalPath();
		try {
			inputStream = FileUtils
					.getInputStreamFile(bgLocalPath);
			if (hpEngine.decodeAndDraw(inputStream)) {
				return;
			}
			// The first stream is closed before the variable is reused. The finally block closes
			// whichever stream is still held.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			inputStream = PhoneFileUtils
					.readStream(PhoneSystemStatus.getBackgroundPath());
			if (hpEngine.decodeAndDraw(inputStream)) {
				return;
			}
			final Bitmap bitmap = BitmapFactory
					.decodeResource(hpEngine.wallpaper.getResources(), R.drawable.loading_bg, createDecodeOptions());
			hpEngine.drawFittedBitmap(bitmap);
		} catch (final Exception e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Returns false for a null stream or undecodable data, which makes loadBackground try the next
	 * source.
	 */
	private boolean decodeAndDraw(final InputStream Is) {
		if (Is != null) {
			final Bitmap bitmap = BitmapFactory.decodeStream(
					Is, new Rect(), createDecodeOptions());
			if (bitmap != null) {
				this.drawFittedBitmap(bitmap);
				return true;
			}
		}
		return false;
	}

	public static void initEngine(WallpaperEngine hpEngine) {
		FenrovelLiveWallpaper.getLogger().debug("init");
		// Clearing the first-set flag makes drawNow drop frames until the new swf has shown its
		// first frame.
		FenrovelLiveWallpaper.clearPendingReset(hpEngine.wallpaper);
		FenrovelLiveWallpaper.clearFirstSet(hpEngine.wallpaper);
		
		synchronized (hpEngine.wallpaper.lock) {
			FenrovelLiveWallpaper.getLogger().debug("this hashcode:" + hpEngine.hashCode());
			// The flash-ready flag is set on entry and cleared only after the lock is released. A
			// caller that sees it still set returns without loading again.
			if (FenrovelLiveWallpaper.isFlashReady(hpEngine.wallpaper)) {
				FenrovelLiveWallpaper.getLogger().debug("mIsIniting,return");
				return;
			}
			FenrovelLiveWallpaper.setEngine(hpEngine);
			FenrovelLiveWallpaper.setFlashReady(hpEngine.wallpaper, true);
			// The same slide rect sizes both the loaded swf and the canvas.
			final Rect screenRect = FenrovelLiveWallpaper.computeSlideRect(hpEngine.wallpaper);
			FenrovelLiveWallpaper.getLogger().debug("top:" + screenRect.top + " left:" + screenRect.left + " right:" + screenRect.right + " botton:" + screenRect.bottom);
			// Reuses the flash engine already held, or falls back to the singleton.
			FenrovelLiveWallpaper.setFlashEngine(hpEngine.wallpaper, FenrovelLiveWallpaper.getFlashEngine(hpEngine.wallpaper) == null ? FlashEngine
					.getInstance() : FenrovelLiveWallpaper.getFlashEngine(hpEngine.wallpaper));
			// Stops any running playback before the swf is reloaded.
			FenrovelLiveWallpaper.getFlashEngine(hpEngine.wallpaper).stop();
			if (hpEngine.isPreview()) {
				UADataStatistics.getInstance().append(
						"step_wallpaper",
						"in_preview", null);
			} else {
				UADataStatistics.getInstance().append(
						"step_wallpaper",
						"in_desktop", null);
			}
			FenrovelLiveWallpaper.getFlashEngine(hpEngine.wallpaper).loadSwf(
					"n_swf_wallpaper",
					screenRect);
			// Gets its own Rect copy, so the canvas bounds are a separate object from the rect
			// given to loadSwf.
			FenrovelLiveWallpaper.getFlashEngine(hpEngine.wallpaper).initCanvas(
					new Rect(screenRect.left, screenRect.top, screenRect.right,
							screenRect.bottom));
			FenrovelLiveWallpaper.getFlashEngine(hpEngine.wallpaper).setPosition(0, 0);
			// Registers this engine as the IDrawable target whose drawNow renders the frames.
			FenrovelLiveWallpaper.getFlashEngine(hpEngine.wallpaper).setDrawView(hpEngine, false);
			FenrovelLiveWallpaper.getLogger().debug("setDrawView hashcode:" + hpEngine.hashCode());
			// Hidden engines do not start playback here; it starts from playRunnable when they
			// become visible.
			if (hpEngine.isVisible()) {
				FenrovelLiveWallpaper.getFlashEngine(hpEngine.wallpaper).play();
			}
			// Set last, so drawNow admits frames only after every step above has finished.
			FenrovelLiveWallpaper.setSurfaceReady(hpEngine.wallpaper, true);
		}
		FenrovelLiveWallpaper.setFlashReady(hpEngine.wallpaper, false);
		FenrovelLiveWallpaper.getLogger().debug("init,over");
		FenrovelLiveWallpaper.onForegroundStart(hpEngine.wallpaper);
	}
}
