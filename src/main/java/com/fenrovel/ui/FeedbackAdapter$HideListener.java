package com.fenrovel.ui;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.FeedbackHideHandler;
import unnamed.FeedbackViewHolder;

/**
 * On click, lays the hide image exactly over the message text and posts message 0 to the hide
 * handler after 150 ms.
 */
public class FeedbackAdapter$HideListener implements View.OnClickListener {

	final FeedbackAdapter adapter;

	public ImageView hideImage;

	private Handler handler;

	private TextView hideText;

	/**
	 * Picks the official or user views from holder.isOfficial at construction time.
	 */
	public FeedbackAdapter$HideListener(FeedbackAdapter adapter, View hovow) {
		this.adapter = adapter;
		FeedbackViewHolder holder = (FeedbackViewHolder) hovow.getTag();
		if (holder.isOfficial) {
			hideImage = holder.officialHideImage;
			hideText = holder.officialText;
		} else {
			hideImage = holder.userHideImage;
			hideText = holder.userText;
		}

		handler = new FeedbackHideHandler(this,Looper.getMainLooper(),adapter);

	}

	@Override
	public void onClick(View arg0) {

		// The size is read at click time, after the text has been laid out.
		int textHeith = hideText.getHeight();

		RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) hideImage
				.getLayoutParams();
		containerParams.height = textHeith;
		containerParams.width = hideText.getWidth();
		hideImage.setLayoutParams(containerParams);
		hideImage.setVisibility(View.VISIBLE);
		handler.sendEmptyMessageDelayed(0, 150);

	}

}
