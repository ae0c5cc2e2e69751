package com.fenrovel.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The wallpaper description text of the shutter screen.
 */
public class MyTextView extends TextView {

    public MyTextView(Context context) {
        super(context);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
