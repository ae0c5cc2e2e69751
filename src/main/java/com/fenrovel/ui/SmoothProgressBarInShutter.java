package com.fenrovel.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.fenrovel.common.utils.string.StringUtils;

/**
 * The shutter screen's download bar: it knows the wallpaper's length in bytes and, when asked to,
 * writes the downloaded and total size over the bar.
 */
public class SmoothProgressBarInShutter extends SmoothProgressBar {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private long length;
    private boolean showLength;

    public SmoothProgressBarInShutter(Context context) {
        super(context);
        init();
    }

    public SmoothProgressBarInShutter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        this.textPaint.setColor(0xFFFFFFFF);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.textPaint.setTextSize(12 * getResources().getDisplayMetrics().density);
    }

    public void setLength(long length, boolean showLength) {
        this.length = length;
        this.showLength = showLength;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.showLength && this.length > 0 && getMax() > 0) {
            long done = this.length * getProgress() / getMax();
            String text = StringUtils.getFluxStringM(done) + "/" + StringUtils.getFluxStringM(this.length);
            float y = getHeight() / 2f - (this.textPaint.descent() + this.textPaint.ascent()) / 2f;
            canvas.drawText(text, getWidth() / 2f, y, this.textPaint);
        }
    }
}
