/*
 * A bitmap drawable for AdvanceProgressBarView that sets its bounds from clipRect at every draw,
 * so changing that rectangle moves or resizes the image on the next draw.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

import com.fenrovel.ui.AdvanceProgressBarView;

public final class BoundsBitmapDrawable extends BitmapDrawable {
    final AdvanceProgressBarView view;
    public Rect clipRect;

    public BoundsBitmapDrawable(AdvanceProgressBarView progressBarView, Bitmap bitmap) {
        super(progressBarView.getResources(), bitmap);
        this.clipRect = new Rect();
        this.view = progressBarView;
    }

    /**
     * Stores the reference rather than a copy, so later changes to the passed Rect show up on the
     * next draw.
     */
    public final void setClipRect(Rect clipRect) {
        this.clipRect = clipRect;

    }

    public final void draw(Canvas canvas) {
        this.setBounds(this.clipRect);
        super.draw(canvas);
    }
}
