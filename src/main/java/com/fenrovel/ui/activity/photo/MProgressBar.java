/*
 * Builds a small busy indicator in code: a spinner followed by a text label, both placed in an
 * inner wrapper that is added to this layout, with setText changing the label.
 */
package com.fenrovel.ui.activity.photo;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class MProgressBar extends LinearLayout {
    private TextView label;

    public MProgressBar(Context c) {
        super(c);
        initBar(c);
    }

    private void initBar(Context c) {
        LayoutParams wrapperLP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        LinearLayout wrapper = new LinearLayout(c);
        wrapper.setOrientation(0);
        wrapper.setGravity(17);
        addView(wrapper, wrapperLP);
        LayoutParams barLP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The spinner gets weight 1 inside the wrapper, and the label follows it with a 10 pixel
        // left margin.
        barLP.weight = 1.0f;
        new ProgressBar(c);
        wrapper.addView(new ProgressBar(c, null, android.R.attr.progressBarStyleSmall), barLP);
        LayoutParams labelLP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        labelLP.leftMargin = 10;
        this.label = new TextView(c);
        this.label.setText("加载中....");
        this.label.setTextColor(-16777216);
        this.label.setTextSize(14.0f);
        wrapper.addView(this.label, labelLP);
    }

    public void setText(String text) {
        // Replaces the label text; the label is created in the constructor, so this can be called
        // at any point after construction.
        this.label.setText(text);
    }
}
