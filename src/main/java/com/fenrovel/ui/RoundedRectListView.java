/*
 * Builds a ListView with a white rounded background, an orange pressed selector and light grey
 * two-pixel dividers. It clips its children to a rounded-rectangle path and strokes a grey outline
 * along that path. onSizeChanged rebuilds the path for each new size, and dispatchDraw uses it on
 * every draw. The corner radius of 25 is the same for the background and the path, so the clip
 * follows the background's corners.
 */
package com.fenrovel.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Style;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.ListView;

public class RoundedRectListView extends ListView {

	public RoundedRectListView(Context context) {
		super(context);
		init();
	}

	public RoundedRectListView(Context context, AttributeSet attr) {
		super(context, attr);
		init();
	}

	public RoundedRectListView(Context context, AttributeSet attr, int res) {
		super(context, attr, res);
		init();
	}

	private void init() {
		
		// background
		GradientDrawable gd = new GradientDrawable();
		gd.setCornerRadius(25);
		gd.setColor(0xFFFFFFFF);
		setBackgroundDrawable(gd);
		// cacheColor
		setCacheColorHint(Color.TRANSPARENT);
		// enable vertical fading edges
		setVerticalFadingEdgeEnabled(true);
		// bind selector
		StateListDrawable sld = new StateListDrawable();
		// StateListDrawable uses the first state set that matches, so the pressed entry must come
		// before the empty set, which matches every state.
		sld.addState(new int[] { android.R.attr.state_pressed,
				android.R.attr.state_enabled }, new GradientDrawable(
				Orientation.LEFT_RIGHT, new int[] { 0xFFEB5C01, 0xFFEB5C01 }));
		sld.addState(new int[] {}, new GradientDrawable(Orientation.LEFT_RIGHT,
				new int[] { 0xFFFFFFFF, 0xFFFFFFFF }));
		setSelector(sld);
		GradientDrawable deviderDrawable = new GradientDrawable(
				Orientation.LEFT_RIGHT, new int[] { 0xFFE5E5E5, 0xFFE5E5E5 });
		setDivider(deviderDrawable);
		setDividerHeight(2);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Save and restore confine the clip to the children, so the outline below is drawn without
		// it.
		canvas.save();
		canvas.clipPath(clipPath);
		super.dispatchDraw(canvas);
		canvas.restore();
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setARGB(0xFF, 0xB0, 0xB0, 0xB0);
		paint.setStyle(Style.STROKE);
		paint.setStrokeCap(Cap.ROUND);
		paint.setStrokeWidth(3);
		// The filter clears no paint flags and adds anti-aliasing and bitmap filtering to
		// everything later drawn on this canvas.
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		canvas.drawPath(clipPath, paint);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The path is rebuilt for the new width and height so the clip and outline follow the
		// current bounds.
		clipPath = new Path();
		bounds = new RectF(0, 0, w, h);
		cornerEffect = new CornerPathEffect(25);
		clipPath.addRoundRect((RectF) bounds, 25, 25, Path.Direction.CCW);
	}

	private RectF bounds;
	private PathEffect cornerEffect;
	private Path clipPath;

}
