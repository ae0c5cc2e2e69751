package com.fenrovel.ui;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows a photo through a public matrix that one finger moves and two fingers zoom. Callers set
 * the matrix (or its values) to restore a saved position and read it back with getMatrixValue.
 */
public class TouchImageView extends ImageView {

    public Matrix matrix = new Matrix();

    private final Matrix startMatrix = new Matrix();
    private final PointF start = new PointF();
    private float startDistance;
    private boolean zooming;

    public TouchImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    /**
     * Shows the drawable as the photo; the current matrix places it.
     */
    public void setBackgroundDrawable(Context context, Drawable drawable) {
        setImageDrawable(drawable);
        setImageMatrix(this.matrix);
        invalidate();
    }

    public float[] getMatrixValue() {
        float[] values = new float[9];
        this.matrix.getValues(values);
        return values;
    }

    @Override
    protected void onDraw(android.graphics.Canvas canvas) {
        // The matrix is public and set directly by callers, so it is applied on every draw.
        setImageMatrix(this.matrix);
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                this.startMatrix.set(this.matrix);
                this.start.set(event.getX(), event.getY());
                this.zooming = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                this.startDistance = distance(event);
                if (this.startDistance > 10f) {
                    this.startMatrix.set(this.matrix);
                    this.start.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    this.zooming = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                this.matrix.set(this.startMatrix);
                if (this.zooming && event.getPointerCount() > 1) {
                    float scale = distance(event) / this.startDistance;
                    this.matrix.postScale(scale, scale, this.start.x, this.start.y);
                } else if (!this.zooming) {
                    this.matrix.postTranslate(event.getX() - this.start.x, event.getY() - this.start.y);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Dragging goes on from the matrix as it is once the second finger lifts.
                this.zooming = false;
                this.startMatrix.set(this.matrix);
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                this.start.set(event.getX(remaining), event.getY(remaining));
                break;
            default:
                break;
        }
        return true;
    }

    private static float distance(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
