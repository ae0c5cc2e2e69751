/*
 * A SurfaceView whose drawing is done by the FlashEngine singleton and whose touch input is
 * forwarded to it. The surface callbacks hand the holder to the engine and set the ready flag,
 * which with the visible flag gates drawNow. drawNow locks either the whole canvas or a dirty
 * rectangle and lets the engine paint it. Touches go first to the scale detector: during a pinch
 * the two-finger rotation is tracked and the scale and rotation are sent as a "scale" action when
 * the scale feature is on. Otherwise touches go to the gesture detector and then to the engine,
 * and lockScreen blocks all of this.
 */
package com.fenrovel.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.util.function.FlashEngine;
import com.fenrovel.xml.protocol.action.ActionMap;
import com.fenrovel.xml.protocol.action.StringAction;
import com.selrorix.IDrawable;

import unnamed.ActionDispatcher;
import unnamed.FeatureSwitch;
import unnamed.FlashSurfaceHandler;

public class FlashSurfaceView extends SurfaceView implements
		GestureDetector.OnGestureListener,
		ScaleGestureDetector.OnScaleGestureListener, SurfaceHolder.Callback,
		IDrawable {
	private static final ILogger logger = LoggerFactory
			.getLogger(FlashSurfaceView.class);

	private SurfaceHolder holder = null;
	/**
	 * Both flags gate drawNow; being volatile, a write on one thread is seen by drawNow running on
	 * another.
	 */
	private volatile boolean surfaceReady = false;
	private volatile boolean visible = false;
	private boolean translucent = false;
	private boolean longPressing = false;
	private boolean lockScreen = false;
	/**
	 * Set when a surface is created so that the next drawNow repaints the whole surface instead of
	 * a dirty rectangle; cleared after a successful draw.
	 */
	private boolean redrawPending = false;
	private boolean detached = false;
	private Handler handler = null;

	private GestureDetector gestureDetector;
	private ScaleGestureDetector scaleDetector;
	/**
	 * Accumulated across pinches and clamped to 0.1–5.0 in onScale.
	 */
	private float scaleFactor = 1.f;
	/**
	 * Accumulated rotation in degrees, built from deltas between successive two-finger angles;
	 * firstRotation is reset on ACTION_UP so the next pinch takes a fresh baseline.
	 */
	private float rotationAngle = 0.0f;
	private boolean firstRotation = true;
	private float lastRotation = 0.0f;

	public FlashSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, false);
	}

	public FlashSurfaceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, false);
	}

	public FlashSurfaceView(Context context, boolean translucent) {
		super(context);
		logger.info("new SurfaceView2");
		init(context, translucent);
	}
    
	private void onDestroyed() {
		FlashEngine engine = FlashEngine.getInstance();
		// The engine's surface is cleared before the ready flag drops and playback is paused.
		engine.initSurface(null);

		logger.info("surfaceDestroyed");
		surfaceReady = false;
		engine.pause(0);
	}

	// 计算旋转角度
	private float rotation(MotionEvent event) {
		double delta_x = (event.getX(0) - event.getX(1));
		double delta_y = (event.getY(0) - event.getY(1));
		// atan2 gives the angle of the line from pointer 1 to pointer 0, in the range -180..180
		// degrees once converted.
		double radians = Math.atan2(delta_y, delta_x);
		return (float) Math.toDegrees(radians);
	}

	public void SetVisible(boolean visible) {
		this.visible = visible;
	}

	@Override
	public void drawNow(int x1, int y1, int x2, int y2) {
		long begin = System.currentTimeMillis();
		// No drawing until a surface exists and the view is visible.
		if (!surfaceReady || !visible) {
			return;
		}
		Rect rect = null;
		Canvas canvas = null;
		try {
			rect = new Rect(x1, y1, x2, y2);
			// An empty rectangle, for example when x2 <= x1, or a pending full redraw locks the
			// entire canvas.
			if (rect.isEmpty() || redrawPending) {
				canvas = holder.lockCanvas();
			} else {
				canvas = holder.lockCanvas(rect);
			}

			FlashEngine.getInstance().onDraw(canvas);
			redrawPending = false;
		} catch (Exception e) {
			return;
		} finally {
			// lockCanvas can return null, so only a locked canvas is unlocked and posted, on both
			// the normal and the exception path.
			if (canvas != null) {
				holder.unlockCanvasAndPost(canvas);
			}
		}
	}

	public void init(Context context, boolean translucent) {
		handler = new FlashSurfaceHandler(this, Looper.getMainLooper());
		setEnabled(true);
		setClickable(true);
		setFocusable(false);
		SetVisible(true);
		setFocusableInTouchMode(false);
		
		FlashEngine engine = FlashEngine.getInstance();
		engine.setPosition(0, 0);
		holder = getHolder();
		holder.addCallback(this);
		logger.debug("init SurfaceHolder=" + holder);
		
		setLongClickable(true);
		gestureDetector = new GestureDetector(context, this);
		gestureDetector.setIsLongpressEnabled(true);
		scaleDetector = new ScaleGestureDetector(context, this);
		
		this.translucent = translucent;
		if (translucent) {
			// Z-order and pixel format are set here in init, before the view is attached, so the
			// translucent surface is drawn above the window.
			setZOrderOnTop(true);
			getHolder().setFormat(PixelFormat.TRANSLUCENT);
		}
	}

	/**
	 * 是否是半透明的View
	 */
	public boolean isTranslucentView() {
		return translucent;
	}

	@Override
	protected void onDetachedFromWindow() {
		boolean looper = detached;
		super.onDetachedFromWindow();
		logger.debug("surface onDetachedFromWindow()");
	}

	@Override
	public boolean onDown(MotionEvent paramMotionEvent) {
		// A new gesture starts with the long-press flag cleared; onLongPress sets it again.
		longPressing = false;
		return FlashEngine.getInstance().onDown(paramMotionEvent.getX(),
				paramMotionEvent.getY());
	}

	@Override
	public boolean onFling(MotionEvent paramMotionEvent1,
			MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2) {
		return FlashEngine.getInstance().onFling(paramMotionEvent1.getX(),
				paramMotionEvent1.getY(), paramMotionEvent2.getX(),
				paramMotionEvent2.getY(), paramFloat1, paramFloat2);
	}

	@Override
	public boolean onKeyDown(int paramInt, KeyEvent event) {
		return super.onKeyDown(paramInt, event);
	}

	@Override
	public boolean onKeyUp(int paramInt, KeyEvent event) {
		return super.onKeyUp(paramInt, event);
	}

	@Override
	public void onLongPress(MotionEvent paramMotionEvent) {
		FlashEngine.getInstance().onLongPress(paramMotionEvent.getX(),
				paramMotionEvent.getY());
		longPressing = true;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		scaleFactor *= detector.getScaleFactor();
		// Example: 4.0 times a detector ratio of 1.5 gives 6.0, which clamps to 5.0.
		scaleFactor = Math.max(0.1f, Math.min(scaleFactor, 5.0f));
		String getCurrentFactor = "on scale:" + scaleFactor;
		if (FeatureSwitch.scale.isAvailable()) {
			ActionMap pActionParams = new ActionMap();
			pActionParams.setEvent("scale");
			// Sent as whole hundredths and whole degrees: scale 1.25 becomes "125", and a rotation
			// of -37.8 becomes "-37" because the cast truncates toward zero.
			int correctScale = (int) (scaleFactor * 100);
			int correctRotate = (int) rotationAngle;
			pActionParams.put("scalef", new StringAction(new Integer(
					correctScale).toString()));
			pActionParams.put("rotatef", new StringAction(new Integer(
					correctRotate).toString()));

			ActionDispatcher.getInstance();
			ActionDispatcher.callFlash(pActionParams);
		}
		invalidate();
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		// Returning true lets the detector go on to deliver onScale for this pinch.
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {

	}

	@Override
	public boolean onScroll(MotionEvent paramMotionEvent1,
			MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2) {
		return FlashEngine.getInstance().onScroll(paramMotionEvent1.getX(),
				paramMotionEvent1.getY(), paramMotionEvent2.getX(),
				paramMotionEvent2.getY(), paramFloat1, paramFloat2);
	}

	@Override
	public void onShowPress(MotionEvent paramMotionEvent) {
		FlashEngine.getInstance().onShowPress(paramMotionEvent.getX(),
				paramMotionEvent.getY());
	}

	@Override
	public boolean onSingleTapUp(MotionEvent paramMotionEvent) {
		return FlashEngine.getInstance().onSingleTapUp(
				paramMotionEvent.getX(), paramMotionEvent.getY());
	}

	@Override
	public boolean onTouchEvent(MotionEvent paramMotionEvent) {
		boolean ret = false;
		// With the screen locked, neither detector sees the event and false is returned, so the
		// touch is not consumed.
		if (!lockScreen) {
			scaleDetector.onTouchEvent(paramMotionEvent);
			if (scaleDetector.isInProgress()) {
				if (paramMotionEvent.getPointerCount() == 2) {
					if (firstRotation) {
						lastRotation = rotation(paramMotionEvent);
						firstRotation = false;
					} else {
						float newRotation = rotation(paramMotionEvent);
						// Example: a baseline of 10 degrees and a new angle of 25 add 15 to
						// rotationAngle.
						rotationAngle += (newRotation - lastRotation);
						lastRotation = newRotation;
					}
				}
				ret = true;
			} else {
				this.gestureDetector.onTouchEvent(paramMotionEvent);
				// 1 is ACTION_UP: the engine gets a direct single-tap call on every release, in
				// addition to what the gesture detector reported, and the rotation baseline is
				// reset.
				if (paramMotionEvent.getAction() == 1) {
					longPressing = true;
					this.onSingleTapUp(paramMotionEvent);
					longPressing = false;
					firstRotation = true;
				} else if (paramMotionEvent.getAction() == 2) {
					longPressing = true;
				}

				FlashEngine.getInstance().onTouch(paramMotionEvent);
				if (paramMotionEvent.getAction() == 2) {
					try {
						// After each move is forwarded, the calling thread pauses for 60 ms, which
						// spaces out how fast move events reach the engine.
						Thread.sleep(60);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				ret = true;
			}
		}
		return ret;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		logger.debug("surface onWindowFocusChanged=" + hasFocus);
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		// Becoming visible registers this view with the engine as its draw view
		// again; hiding only stops drawNow.
		if (visibility == 0) {
			visible = true;
			FlashEngine.getInstance().setDrawView(this, true);
		} else {
			visible = false;
		}
		logger.debug("surface onWindowVisibilityChanged=" + visibility);
	}

	/**
	 * 设置锁屏状态
	 */
	public void setLockScreen(boolean lockScreen) {
		// While true, onTouchEvent consumes nothing and the gesture state is not updated.
		this.lockScreen = lockScreen;
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		logger.debug("surface setVisibility=" + visibility);
	}

	@Override
	public void sizeChanged(Rect paramRect) {
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		logger.info("surfaceChanged");
	}

	@Override
	public void surfaceCreated(SurfaceHolder holderin) {
		logger.info("surfaceCreated SurfaceHolder=" + holderin);
		setEnabled(true);
		setClickable(true);
		
		// Both flags are set before the holder goes to the engine and playback starts, so from
		// here on a drawNow call passes the ready check and repaints the full surface.
		surfaceReady = true;
		redrawPending = true;

		FlashEngine engine = FlashEngine.getInstance();
		engine.initSurface(holderin);
		engine.setDrawView(this, true);
		engine.play();

		// Marks the view as bound to a live surface again.
		detached = false;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		logger.info("surfaceDestroyed");
		onDestroyed();
	}
}
