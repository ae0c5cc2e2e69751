/*
 * A horizontal, clickable button built in code from an icon image followed by a text label, on a
 * selector background. The constructor creates both children before calling the setters, because
 * each setter forwards straight to the icon or the label. It then adds them in that order, so the
 * icon sits left of the text.
 */
package com.fenrovel.ui;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrorix.wallpaper.resource.number462.R;

public class ImageButtonGold extends LinearLayout {
	private ImageView icon = null;

	private TextView label = null;

	public ImageButtonGold(Context context, int iconResId,
			String text) {
		super(context);
		this.icon = new ImageView(context);
		this.label = new TextView(context);
		setImageResource(iconResId);
		this.icon.setPadding(5, 10, 10, 10);
		setText(text);
		// -16777216 is 0xFF000000, opaque black.
		setTextColor(-16777216);
		this.label.setPadding(0, 10, 10, 10);
		setClickable(true);
		setFocusable(true);
		setBackgroundResource(R.drawable.accountbuttonselector);
		setOrientation(HORIZONTAL);
		addView(this.icon);
		addView(this.label);
	}

	public void setImageResource(int resId) {
		this.icon.setImageResource(resId);
	}

	public void setText(int resId) {
		this.label.setText(resId);
	}

	public void setText(CharSequence text) {
		this.label.setText(text);
	}

	public void setTextColor(int color) {
		this.label.setTextColor(color);
	}
}
