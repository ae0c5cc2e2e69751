/*
 * Draws a horizontal progress bar from bitmap resources: a centred background strip, a fill whose
 * right edge follows the progress, and a locomotive image placed at the end of the fill. init
 * builds every drawable once, and pause() and resume() choose which drawable acts as the fill.
 * onDraw recomputes all bounds from the measured size on each frame, then lets ProgressBar draw
 * the installed progress drawable. setProgress invalidates, so each new value runs that layout
 * again.
 */
package com.fenrovel.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.selrorix.wallpaper.resource.number462.R;

import unnamed.ClipBitmapDrawable;
import unnamed.BoundsBitmapDrawable;

public class AdvanceProgressBarView extends ProgressBar {

    private static final ILogger logger = LoggerFactory.getLogger(AdvanceProgressBarView.class);

    /**
     * Top layer of layerDrawable; it is laid out every frame against layerRect or clipRect, and
     * its width comes from the locomotive bitmap.
     */
    private ClipBitmapDrawable locomotiveDrawable;

    /**
     * Bottom layer of layerDrawable; onDraw resets its clip to the current fill rectangle.
     */
    private BoundsBitmapDrawable innerDrawable;

    private Bitmap locomotiveBitmap;

    private Bitmap backgroundBitmap;

    private Bitmap innerBitmap;

    private Bitmap pauseBitmap;

    private BitmapDrawable pauseDrawable;

    private LayerDrawable layerDrawable;

    private BitmapDrawable backgroundDrawable;

    /**
     * Fill drawable in use; it stays null until pause() or resume() is called, and until then
     * progressRect stays empty and only the background is sized.
     */
    private Drawable currentDrawable;

    /**
     * Where the locomotive goes when progress is outside (0, 100]; it is an empty rectangle unless
     * a caller sets it.
     */
    public Rect clipRect = new Rect();

    private Rect backgroundRect = new Rect();

    private Rect progressRect = new Rect();

    private Rect layerRect = new Rect();
    
    /**
     * Pixels reserved at the right end; they shorten the background strip and are passed on to the
     * locomotive layout.
     */
    private int locomotivePadding = 0;

    public AdvanceProgressBarView(Context context) {
        super(context);
        init();
    }

    public AdvanceProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AdvanceProgressBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Must run before onDraw, which uses innerDrawable and locomotiveDrawable without null checks;
     * the layer order puts the locomotive above the inner fill.
     */
    public void init() {
        this.pauseBitmap = BitmapFactory.decodeResource(super.getResources(),
                R.drawable.download_progress_inner_pause);
        this.backgroundBitmap = BitmapFactory.decodeResource(super.getResources(),
                R.drawable.progressbar_background);
        this.innerBitmap = BitmapFactory.decodeResource(super.getResources(),
                R.drawable.download_progress_inner);
        this.locomotiveBitmap = BitmapFactory.decodeResource(super.getResources(),
                R.drawable.download_progress_locomotive);

        this.innerDrawable = new BoundsBitmapDrawable(this, innerBitmap);
        this.locomotiveDrawable = new ClipBitmapDrawable(this, this.locomotiveBitmap);

        Drawable[] drawables = new Drawable[2];
        drawables[0] = this.innerDrawable;
        drawables[1] = this.locomotiveDrawable;
        this.layerDrawable = new LayerDrawable(drawables);

        this.pauseDrawable = new BitmapDrawable(super.getResources(), pauseBitmap);
        this.backgroundDrawable = new BitmapDrawable(super.getResources(), backgroundBitmap);
        this.locomotiveDrawable.setWidth(this.locomotiveBitmap.getWidth());

        super.setIndeterminate(false);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Padding is excluded here because the background is drawn after the canvas is translated
        // by the left and top padding.
        int height = super.getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        int width = super.getMeasuredWidth() - getPaddingLeft() - getPaddingRight();

        int backBg = (int) super.getResources().getDimension(
                R.dimen.item_progress_bar_background_height);
        float margin = super.getResources().getDimension(
                R.dimen.item_progress_bar_background_margin);
        // The subtraction and halving happen in int arithmetic before conversion, so an odd
        // difference truncates: height 31 with a 20-pixel strip gives top 5 and bottom 26.
        float top = (height - backBg) / 2;
        float right = width - margin - locomotivePadding;
        float bottom = height - top;
        // 背景
        this.backgroundRect.set((int) margin, (int) top, (int) right, (int) bottom);
        if (this.backgroundDrawable != null) {
            this.backgroundDrawable.setBounds(this.backgroundRect);
            canvas.save();
            canvas.translate(getPaddingLeft(), getPaddingTop());
            this.backgroundDrawable.draw(canvas);
            canvas.restore();
        }
        int progress = super.getProgress();

        // 进度条
        if (this.currentDrawable != null) {
            this.progressRect.set(this.backgroundRect);
            // Scales the fill width by progress out of 100, whatever getMax() is: left 10 and
            // right 210 at progress 25 give width 200, then 50, then right 60; integer division
            // truncates.
            this.progressRect.right = this.progressRect.right - this.progressRect.left;
            this.progressRect.right = this.progressRect.right * progress / 100;
            this.progressRect.right += this.progressRect.left;
            if (this.currentDrawable == this.pauseDrawable) {
                this.progressRect.top = (int) top;
                this.progressRect.bottom = (int) bottom;
            }
            this.currentDrawable.setBounds(this.progressRect);
            // Installs the fill as ProgressBar's progress drawable whenever the view does not
            // already recognise it, so super.onDraw draws it.
            if (!super.verifyDrawable(this.currentDrawable)) {
                logger.verbose("setProgressDrawable()");
                super.setProgressDrawable(this.currentDrawable);
            }
        }

        // 校正进度条内部小色块位置
        this.innerDrawable.setClipRect(this.progressRect);
        // 火车头位置
        this.layerRect.set(this.progressRect);
        // The locomotive spans the full content height rather than just the strip, while its
        // horizontal extent follows the fill.
        this.layerRect.top = 0;
        this.layerRect.bottom = height;
        // 进度不在 (0, 100] 范围内时使用 clipRect
        if (progress <= 0 || progress > 100) {
            this.locomotiveDrawable.layout(this.clipRect,locomotivePadding);
        } else {
            this.locomotiveDrawable.layout(this.layerRect,locomotivePadding);
        }
        // Called last so the progress drawable is drawn with the bounds just set, on top of the
        // background drawn earlier.
        super.onDraw(canvas);
    }

    /**
     * Returns false without reinstalling when already paused, true after switching; the next
     * onDraw stretches the pause image to the strip height.
     */
    public boolean pause() {
        final Drawable newDrawable = this.pauseDrawable;
        if (this.currentDrawable == newDrawable) {
            return false;
        } else {
            this.currentDrawable = newDrawable;
            super.setProgressDrawable(this.currentDrawable);
            return true;
        }
    }

    /**
     * Unlike pause(), this always reinstalls the layered drawable, even when it is already
     * current.
     */
    public void resume() {
        final Drawable newDrawable = this.layerDrawable;
        this.currentDrawable = newDrawable;
        super.setProgressDrawable(this.currentDrawable);
    }

    @Override
    public synchronized void setProgress(int progress) {
        // Invalidates before delegating so onDraw recomputes the bounds for the new value.
        super.invalidate();
        super.setProgress(progress);
    }

    /**
     * Takes effect only at the next onDraw; no redraw is requested here.
     */
    public void setLocomotiveBackPix(int paddingInPixels){
        this.locomotivePadding = paddingInPixels;
        
    }

}
