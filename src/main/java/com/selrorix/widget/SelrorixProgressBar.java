/*
 * Progress bar that copies each progress update into an optional TextView, with the text produced
 * by a pluggable formatter. Callers wire it with setFormatter and setProgressTextView; after that,
 * every setProgress call first moves the bar and then rewrites the label.
 */
package com.selrorix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.TextView;

import unnamed.ProgressFormatter;

public class SelrorixProgressBar extends ProgressBar {
	private ProgressFormatter formatter;
	private TextView progressText;

	public SelrorixProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SelrorixProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SelrorixProgressBar(Context context) {
		super(context);
	}

	/**
	 * Returns early unless both the formatter and the view are set, so updates made before wiring
	 * change only the bar; the progress value is not passed to format().
	 */
	private void validateText(int progress) {
		if (this.formatter == null)
			return;
		if (this.progressText == null)
			return;
		String text = this.formatter.format();
		this.progressText.setText(text);
	}

	public void setFormatter(ProgressFormatter formatter) {
		this.formatter = formatter;
	}

	@Override
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
		this.validateText(progress);
	}

	public void setProgressTextView(TextView progressText) {
		this.progressText = progressText;
	}
}
