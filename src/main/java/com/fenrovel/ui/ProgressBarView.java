/*
 * Custom view that draws a horizontal bar from a bitmap, sized as a percentage of screenWidth.
 * Each setProgress variant sets targetProgress and the layout width. On every onDraw,
 * currentProgress moves toward the target by stepSize and invalidate schedules the next frame
 * until it arrives. headWidth acts as a floor below which later calls do not shrink the layout.
 * densityScale is static, so it is shared by all instances and is rewritten by each one's
 * initParams.
 */
package com.fenrovel.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.selrorix.wallpaper.resource.number462.R;

import unnamed.ProgressFinishListener;

public class ProgressBarView extends View {

	public ProgressBarView(Context context) {
		super(context);
		initParams(context);
	}
	
	private ProgressBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initParams(context);
	}

	private ProgressBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initParams(context);
	}
	
	private void initParams(Context context) {
		
		displayMetrics = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
		.getDefaultDisplay().getMetrics(displayMetrics);
		
		// For example, densityDpi 240 gives 2.0, so scaledHeight becomes half the bitmap's pixel
		// height.
		densityScale = (float)480 / displayMetrics.densityDpi;

		progressBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.toast_all);
		paint = new Paint();
		destRect = new RectF();
		srcRect = new Rect();
		bitmapWidth = progressBitmap.getWidth();
		barHeight = progressBitmap.getHeight();
		scaledHeight = (int) (barHeight / densityScale);
		screenWidth = displayMetrics.widthPixels;

	}

	/**
	 * Animates over about ten frames with a minimum step of 1. For example, a delta of 205 gives a
	 * step of 20; a negative delta gives a negative step, but scaleAnimation never moves backward.
	 */
	private void computeStep(int delta) {
		stepSize = delta / 10;
		if (stepSize == 0) {
			stepSize = 1;
		}
	}

	private void drawProgressBar(Canvas canvas) {

		// Takes the rightmost currentProgress pixels of the bitmap, so its right end leads the
		// bar. For example, width 300 at progress 120 copies source x 180–300 into a 120-wide
		// destination; a larger progress clamps the start to 0 and stretches the whole bitmap.
		int startPos = bitmapWidth - currentProgress;
		if (startPos < 0) {
			startPos = 0;
		}
		srcRect.set(startPos, 0, bitmapWidth, barHeight);
		destRect.set(0, 0, currentProgress, scaledHeight);

		canvas.drawBitmap(progressBitmap, srcRect, destRect, paint);

		canvas.drawText(currentProgress+"", 0, 0, paint);

	}

	private void scaleAnimation() {
		if (currentProgress < targetProgress) {
			currentProgress += stepSize;
			// Clamps the overshoot from the last step so currentProgress lands exactly on the
			// target.
			if (currentProgress > targetProgress) {
				currentProgress = targetProgress;
			}
			invalidate();
		}
	}

	private void startHeadProgress(int headTarget) {
		android.view.ViewGroup.LayoutParams lp = getLayoutParams();
		if (lp != null) {
			currentProgress = 0;
			// For example, 30 on a 1080-wide screen gives 324. Setting the step to that full width
			// makes the next draw jump there in one frame.
			headWidth = (int) (headTarget/ 100.0f * screenWidth);
			targetProgress = headWidth;
			lp.width = targetProgress;
			stepSize = headWidth;
			setLayoutParams(lp);
		}

	}

	@Override
	protected void onDraw(Canvas canvas) {
		scaleAnimation();
		drawProgressBar(canvas);
		// The listener runs on each draw in which the bar spans screenWidth; setProgressFinish
		// reaches that, since it passes lastProgress so 100 is not capped at 99.
		if (currentProgress == screenWidth) {
			if (progressListener != null) {
				progressListener.onProgressFinish();
			}

		}
	}

	public void recoverProgress() {
		if (targetProgress != screenWidth) {
			android.view.ViewGroup.LayoutParams lp = getLayoutParams();
			if (lp != null) {
				// Restores the width to at least headWidth; the step equals that width so the next
				// draw jumps straight to it.
				lp.width = targetProgress < headWidth ? headWidth : targetProgress;
				stepSize = lp.width;
				setLayoutParams(lp);
			}
		}
	}

	public void reset() {
		currentProgress = 0;
		targetProgress = 0;
		headWidth = 0;
		stepSize = 1;
		invalidate();
	}

	public void setAll_width(int all_width) {
		screenWidth = all_width;
	}

	public void setProgress(int percentage) {
		setProgress(percentage, true, false);
	}

	/**
	 * First uses percentage to set the head, then animates one pixel per frame from there to
	 * headTarget. For example, 10 and 40 on width 1000 go from 100 to 400 over 300 frames.
	 */
	public void setProgress(int percentage, int headTarget) {
		startHeadProgress(
				percentage);
		
		android.view.ViewGroup.LayoutParams lp = getLayoutParams();
		if (lp != null) {
			currentProgress = headWidth;
			headWidth = (int) (headTarget/ 100.0f * screenWidth);
			targetProgress = headWidth;
			lp.width = targetProgress;
			stepSize = 1;
			setLayoutParams(lp);
		}

	}

	public void setProgress(int target, boolean animate) {
		setProgress(target, animate, false);
	}

	public void setProgress(int target, boolean animate, boolean lastProgress) {

		android.view.ViewGroup.LayoutParams lp = getLayoutParams();
		if (lp != null) {
			// 非最后一次进度时，进度条不会全满
			if (target == 100 && !lastProgress) {
				target = 99;
			}
			float targetRatio = target / 100.0f;
			// Animation restarts from the current layout width, not from the last drawn progress.
			// For example, width 200 with target 50 on 1080 gives a target of 540 and a step of
			// 34.
			currentProgress = lp.width;
			targetProgress = (int) (targetRatio * screenWidth);
			if (animate) {
				computeStep(targetProgress - currentProgress);
			} else {
				stepSize = targetProgress - currentProgress;
			}
			// The layout width only changes when the target passes the head, so the view never
			// shrinks below headWidth here.
			if (targetProgress > headWidth) {
				lp.width = targetProgress;
				setLayoutParams(lp);
			}
		}
	}

	public void setProgressBarViewListener(ProgressFinishListener listener) {
		progressListener = listener;
	}

	public void setProgressBitmap(Bitmap progressBitmap) {
		
		if (this.progressBitmap != null && !this.progressBitmap.isRecycled()) {
			this.progressBitmap.recycle();
		}
		// Bitmap.createBitmap can return its input unchanged; only a new copy lets the passed
		// bitmap be recycled. Callers must not use their bitmap after this call.
		Bitmap bmp = zoomBitmap(progressBitmap);
		if (progressBitmap != bmp) {
			progressBitmap.recycle();
		}
		this.progressBitmap = bmp;
		bitmapWidth = bmp.getWidth();
	}

	/**
	 * Uses the bitmap unscaled and updates only bitmapWidth, not barHeight; with clearLast false,
	 * the old bitmap stays owned by the caller.
	 */
	public void setProgressBitmap(Bitmap progressBitmap, boolean clearLast) {
		if (this.progressBitmap != null && !this.progressBitmap.isRecycled()) {
			if (clearLast) {
				this.progressBitmap.recycle();
			}
		}
		this.progressBitmap = progressBitmap;
		bitmapWidth = progressBitmap.getWidth();
	}

	public void setProgressFinish() {

		setProgress(100, true, true);
	}

	/**
	 * The value is used by later zoomBitmap calls and as the source rectangle height, so set it
	 * before setProgressBitmap.
	 */
	public void setProgressHeight(int height) {
		barHeight = height;
	}

	protected Bitmap zoomBitmap(Bitmap bitmap) {
		int height_bmp = bitmap.getHeight();
		// Scales only vertically. For example, a 40-pixel-tall bitmap with barHeight 20 scales by
		// 0.5 while its width is kept.
		float scaleHeight = 1f * barHeight / height_bmp; // 按固定大小缩放
		Matrix matrix = new Matrix();
		matrix.postScale(1f, scaleHeight);

		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, false);
	}
	
	private int currentProgress = 0;
	private int targetProgress = 0;
	private int stepSize = 20;
	private int screenWidth;
	protected Paint paint;
	protected Bitmap progressBitmap;
	private Rect srcRect;
	private RectF destRect;
	private int bitmapWidth;
	private int barHeight;
	private ProgressFinishListener progressListener;
	protected int scaledHeight;
	private int headWidth = 0;
	private DisplayMetrics displayMetrics;
	public static float densityScale = 0.0f;

}
