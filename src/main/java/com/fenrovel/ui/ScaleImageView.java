package com.fenrovel.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image that is scaled by an animation; once the animation ends, setRect takes the area the
 * view now covers as its rect.
 */
public class ScaleImageView extends ImageView {

    public final Rect rect = new Rect();

    public ScaleImageView(Context context) {
        super(context);
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRect() {
        getHitRect(this.rect);
        invalidate();
    }
}
