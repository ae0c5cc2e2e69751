/*
 * Progress bar variant that adds no behavior of its own: each constructor forwards to the matching
 * parent constructor, and progress updates pass straight through to the parent's label refresh.
 */
package com.selrorix.widget;

import android.content.Context;
import android.util.AttributeSet;

public class AdvertiseProgressBar extends SelrorixProgressBar {
	public AdvertiseProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AdvertiseProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AdvertiseProgressBar(Context context) {
		super(context);
	}

	@Override
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
	}

}
