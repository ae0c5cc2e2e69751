/*
 * EditText that calls an optional ResizeListener whenever a layout pass changes its bounds.
 */
package com.fenrovel.ui.feedback;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import unnamed.ResizeListener;

public class InputEditText extends EditText {

	public InputEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public InputEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InputEditText(Context context) {
		super(context);
	}

	/**
	 * Null until set, and layout changes are not reported until then.
	 */
	private ResizeListener layoutListener;

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// Runs first so the new bounds are in place before the listener is told.
		super.onLayout(changed, left, top, right, bottom);

		// changed is true only when size or position differs, so passes that keep the same bounds
		// call nothing.
		if (changed && layoutListener != null) {
			layoutListener.onResize();
		}
	}

	public void setOnLayoutListener(ResizeListener layoutListener) {
		this.layoutListener = layoutListener;
	}
}
