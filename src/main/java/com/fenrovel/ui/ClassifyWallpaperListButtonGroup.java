/*
 * Builds one shared table-shaped menu of category buttons from a list of WallpaperTagData, and
 * rebuilds it only when getInstance receives a list that differs from the cached one. The
 * constructor measures the screen and dimension resources once to fix the column count, row width
 * and button size. initClassifyButtonMenu lays out the rows and buttons with those sizes into
 * menuTable, and initMenuTable moves that table into a given container sized to hold every row. A
 * button click logs a usage event and hands the tag to the listener set through
 * setClassifyWallpaperOnClickListener. release clears the singleton and the cache so the next
 * getInstance starts over.
 */
package com.fenrovel.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.fenrovel.common.data.simple.local.WallpaperTagData;
import com.fenrovel.connection.stat.UAProvider;
import com.selrorix.wallpaper.resource.number462.R;

import java.util.List;

import unnamed.ClassifyListener;

public class ClassifyWallpaperListButtonGroup implements View.OnClickListener, View.OnTouchListener {

	/**
	 * Supplies resources, window metrics and text colours. Only the activity given on first
	 * creation is kept, because later getInstance calls reuse the existing instance.
	 */
	private Activity activity;

	private LayoutInflater inflater;

	private ClassifyListener classifyListener;

	/**
	 * Created by the first getInstance call and cleared only by release.
	 */
	private static ClassifyWallpaperListButtonGroup instance;

	/**
	 * Buttons per row, lowered to 2 by calcItemButtonProperity on screens 320 pixels wide or less.
	 */
	private int columnCount = 3;

	private TableLayout menuTable;

	/**
	 * Last tag list that triggered a rebuild, compared with equals on each getInstance call.
	 */
	private static List cachedTags;

	/**
	 * Row count of the last built menu, used by initMenuTable to size the container.
	 */
	private int rowCount;

	private int rowWidth;

	private int buttonWidth; // 一行中的button宽度

	/**
	 * Height read in bounds-only mode from the bottom image resource, used as the first row's top
	 * margin and added to the container height.
	 */
	private int imageHeight;

	private int buttonHeight;

	private int buttonMarginTop; // 间隔宽度

	/**
	 * A null cache always counts as a change, so a null first list builds an empty menu and leaves
	 * the cache null. A null list after a cached one returns false and keeps the old menu.
	 */
	private static boolean buttonListIsChanged(List tags) {
		boolean outResult = false;
		if (cachedTags == null) {
			outResult = true;
			cachedTags = tags;
		} else if (cachedTags.equals(tags)) {
			outResult = false;
		} else if (tags == null) {
			outResult = false;
		} else {
			outResult = true;
			cachedTags = tags;
		}

		return outResult;

	}

	/**
	 * Example: width 720 with left and right paddings of 10 gives rowWidth 700, and with 3 columns
	 * buttonWidth is 233, since integer division drops the remainder.
	 */
	private void calcItemButtonProperity() {

		DisplayMetrics dm = new DisplayMetrics();
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Bounds-only decoding fills outHeight without allocating a bitmap.
		options.inJustDecodeBounds = true;
		try {
			BitmapFactory.decodeResource(activity.getResources(),
					R.id.classify_menu_bottom, options);
		} catch (NullPointerException e) {

		}

		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

		if (dm.widthPixels <= 320) {
			columnCount = 2;
		}
		buttonHeight = (int) activity.getResources().getDimensionPixelSize(
				R.dimen.menu_button_height);
		imageHeight = options.outHeight;
		buttonMarginTop = (int) activity.getResources()
				.getDimensionPixelSize(R.dimen.menu_button_margin_top);

		rowWidth = dm.widthPixels
				- activity.getResources().getDimensionPixelSize(
						R.dimen.wallpaper_list_padding_left)
				- activity.getResources().getDimensionPixelSize(
						R.dimen.wallpaper_list_padding_right);
		buttonWidth = rowWidth / columnCount;
	}

	/**
	 * Ceiling division: 7 tags over 3 columns gives 2 rows plus 1 for the remainder, so 3 rows. 0
	 * tags gives 0 rows.
	 */
	private int getButtonRowNumber(int buttonCount) {
		int rowCount = buttonCount / columnCount;
		if ((buttonCount % columnCount) != 0) {
			rowCount++;
		}
		return rowCount;
	}

	public static ClassifyWallpaperListButtonGroup getInstance(
			Activity activity, List tags) {
		if (instance == null) {
			instance = new ClassifyWallpaperListButtonGroup(activity);
		}
		if (buttonListIsChanged(tags)) {
			instance.initClassifyButtonMenu(cachedTags);
		}

		return instance;
	}

	private ClassifyWallpaperListButtonGroup(Activity activity) {
		this.activity = activity;
		this.inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		calcItemButtonProperity();
	}

	/**
	 * Stores the new table in menuTable, which is what initMenuTable later uses. A null list is
	 * treated as empty, giving a table with no rows.
	 */
	private View initClassifyButtonMenu(List filesTags) {

		// 获取动态标签
		int tagSize = 0;
		if (filesTags == null) {
			tagSize = 0;
		} else {
			tagSize = filesTags.size();
		}
		rowCount = getButtonRowNumber(tagSize);

		/**
		 * 绘制button菜单
		 */
		TableLayout table = (TableLayout) inflater.inflate(
				R.layout.classify_menu_table, null);
		menuTable = table;
		TableRow row = null;

		if (tagSize > 0) {
			/**
			 * 按照列数遍历buttonList
			 */
			for (int i = 0; i < tagSize; i++) {
				// A new row starts at indices 0, 3, 6 and so on when there are 3 columns.
				if (i % columnCount == 0) {
					row = (TableRow) inflater.inflate(
							R.layout.classify_table_row, null).findViewById(
							R.id.table_row);
					table.addView(row);
					TableLayout.LayoutParams rp = (TableLayout.LayoutParams) row
							.getLayoutParams();
					rp.width = rowWidth;
					rp.height = buttonHeight;
					// 第一行的上边距为菜单底图的高度
					if (isFirstRow(i)) {
						rp.topMargin = imageHeight;
					} else {
						rp.topMargin = buttonMarginTop;
					}
					row.setLayoutParams(rp);
				}
				WallpaperTagData tag = (WallpaperTagData) filesTags.get(i);
				String tagName = tag.getName();
				RelativeLayout button = (RelativeLayout) inflater.inflate(
						R.layout.classify_menu_button, null).findViewById(
						R.id.classify_button);
				// The tag is kept on the button so onClick can recover it from the clicked view.
				button.setTag(tag);
				ImageView buttonBackground = (ImageView) button
						.findViewById(R.id.classify_button_back);
				TextView textView = (TextView) button
						.findViewById(R.id.classify_button_text);
				button.setOnClickListener(this);
				button.setOnTouchListener(this);
				row.addView(button);
				TableRow.LayoutParams p = (TableRow.LayoutParams) button
						.getLayoutParams();
				p.width = buttonWidth;
				p.height = buttonHeight;
				button.setLayoutParams(p);

				// 设置按钮的背景
				RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) buttonBackground
						.getLayoutParams();

				rp.width = buttonWidth;
				rp.height = buttonHeight;
				buttonBackground.setLayoutParams(rp);

				// 设置文字的位置居中
				textView.setSingleLine(true);
				RelativeLayout.LayoutParams textViewRp = (RelativeLayout.LayoutParams) textView
						.getLayoutParams();
				textViewRp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
				textViewRp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
				Paint tmpPaint=textView.getPaint();
				float textWidth=tmpPaint.measureText(tagName);
				// The text height adds the font's bottom metric to the line height.
				float textHeight=textView.getLineHeight()+tmpPaint.getFontMetrics().bottom;
				// The text is centred with margins: a button 233 wide holding text 100 wide gets
				// leftMargin (233-100)/2 = 66.
				int leftMargin=(int) ((buttonWidth-textWidth)/2);
				int topMargin=(int) ((buttonHeight-textHeight)/2);
				textViewRp.leftMargin=leftMargin;
				textViewRp.topMargin=topMargin;
				textView.setLayoutParams(textViewRp);
				textView.setText(tagName);
			}

		}
		// onTouch returns true for the table, so touches on gaps between buttons are consumed
		// there.
		table.setOnTouchListener(this);
		return table;
	}

	private boolean isFirstRow(int i) {
		return i == 0;
	}

	public static void release() {
		if (instance != null) {
			instance.classifyListener = null;
			instance = null;
			cachedTags = null;
		}
	}

	/**
	 * The rl container must carry LinearLayout.LayoutParams. Example: 3 rows of 60 plus 2 gaps of
	 * 10 plus an image height of 40 gives a height of 240.
	 */
	public TableLayout initMenuTable(RelativeLayout rl) {
		ViewParent vp = this.menuTable.getParent();
		// A table still attached elsewhere is detached by clearing its old parent, which is
		// assumed to be a RelativeLayout, before it is added here.
		if (vp != null) {
			((RelativeLayout) vp).removeAllViews();
		}

		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rl
				.getLayoutParams();
		lp.height = rowCount * buttonHeight
				+ (buttonMarginTop * (rowCount - 1)) + imageHeight;
		rl.setLayoutParams(lp);
		rl.removeAllViews();

		rl.addView(menuTable);
		return menuTable;
	}

	/**
	 * The id is logged only when a tag is present, but the tag is always forwarded to the
	 * listener.
	 */
	@Override
	public void onClick(View v) {
		// 记录点击,并调用分类变化接口
		WallpaperTagData tag = (WallpaperTagData) v.getTag();
		if (tag != null) {
			UAProvider.getProvider().clickButton("category_button_"+tag.getId());
		}

		classifyListener.classifyChang(tag);

	}

	/**
	 * DOWN darkens the label, MOVE keeps it dark only while the button is focused, and every other
	 * action restores the normal colour. Returning false for buttons lets the click still fire.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		if (v instanceof TableLayout) {
			return true;
		} else {
			TextView tv = (TextView) v.findViewById(R.id.classify_button_text);
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				tv.setTextColor(activity.getResources().getColor(
						R.color.ccapl_black));
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				if (v.isFocused()) {
					tv.setTextColor(activity.getResources().getColor(
							R.color.ccapl_black));
				} else {
					tv.setTextColor(activity.getResources().getColor(
							R.color.classify_text_color));
				}
				break;
			}
			default: {
				tv.setTextColor(activity.getResources().getColor(
						R.color.classify_text_color));
				break;
			}
			}
		}
		return false;
	}

	public void setClassifyWallpaperOnClickListener(ClassifyListener l) {
		this.classifyListener = l;
	}

}
