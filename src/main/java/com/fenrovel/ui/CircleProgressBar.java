/*
 * A circular progress indicator whose layout size is always replaced by the pixel size
 * BitmapFactory reports for the first loading frame resource.
 */
package com.fenrovel.ui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.selrorix.wallpaper.resource.number462.R;

/**
 * 类描述：圆形进度条
 * 
 */
public class CircleProgressBar extends ProgressBar {
	private Context context;
	private ILogger logger = LoggerFactory.getLogger(CircleProgressBar.class);
	public CircleProgressBar(Context context) {
		super(context);
		init(context);
	}

	public CircleProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	public void init(Context context){
		this.context=context;
	}
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}
	/**
	 * inJustDecodeBounds reads only the image dimensions, without allocating a bitmap. The
	 * caller's params object is changed in place before it is passed on. It relies on the context
	 * stored by init, which both constructors call.
	 */
	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		logger.info("CircleProgressBar init");
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(context.getResources(), R.drawable.progress_loading1, options);
		params.height=options.outHeight;
		params.width=options.outWidth;
		logger.info("CircleProgressBar --> height:"+params.height+"; width:"+params.width);
		super.setLayoutParams(params);
	}
}
