/*
 * A bitmap drawable for AdvanceProgressBarView whose right edge follows a given rectangle plus an
 * offset. layout() computes destRect and decides whether anything is drawn. draw() then maps the
 * rightmost slice of the bitmap that fits into destRect.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

import com.fenrovel.ui.AdvanceProgressBarView;

public final class ClipBitmapDrawable extends BitmapDrawable {
    final AdvanceProgressBarView view;
    private boolean clipLeft = false;
    private Rect sourceRect;
    public Rect destRect;
    private int width;

    public ClipBitmapDrawable(AdvanceProgressBarView progressBarView, Bitmap bitmap) {
        super(progressBarView.getResources(), bitmap);
        this.sourceRect = new Rect();
        this.destRect = new Rect();
        this.view = progressBarView;
    }

    public final void setWidth(int width) {
        this.width = width;
    }

    /**
     * Drawing is enabled only when rect is not the same object as view.clipRect; this is a
     * reference comparison. For example, rect.right 100, offset 20 and width 50 give a destRect
     * from 70 to 120, and a negative left edge is clamped to 0.
     */
    public final void layout(Rect rect, int offset) {
        if (rect != this.view.clipRect) {
            this.clipLeft = true;
        } else {
            this.clipLeft = false;
        }

        this.destRect.right = rect.right + offset;
        // A width of 0 or less falls back to the bitmap's own width.
        int drawWidth = this.width <= 0 ? this.getBitmap().getWidth() : this.width;
        this.destRect.left = rect.right + offset - drawWidth;
        if (this.destRect.left < 0) {
            this.destRect.left = 0;
        }

        this.destRect.top = rect.top;
        this.destRect.bottom = rect.bottom;
    }

    public final void draw(Canvas canvas) {
        if (this.clipLeft) {
            this.sourceRect.left = 0;
            this.sourceRect.top = 0;
            this.sourceRect.right = this.getBitmap().getWidth();
            this.sourceRect.bottom = this.getBitmap().getHeight();
            // When destRect is narrower, the source keeps the bitmap's rightmost destRect.width()
            // columns, so the image is cut on the left instead of being squeezed. For example, a
            // 200-pixel bitmap drawn into 70 pixels uses source columns 130 to 200.
            if (this.sourceRect.width() > this.destRect.width()) {
                this.sourceRect.left = this.sourceRect.right - this.destRect.width();
            }

            canvas.drawBitmap(this.getBitmap(), this.sourceRect, this.destRect, this.getPaint());
        }

    }
}
