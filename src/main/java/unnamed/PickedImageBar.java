/*
 * Drives the bottom strip of picked images when editing photos: it reads the picked paths from
 * PickedImageCache, shows them in a horizontally scrolling one-row grid, and keeps a count label.
 * init must run first; it measures the screen and, only when more than one picture may be picked,
 * creates the views, the adapter and the scroll handler. refresh then reloads paths, count and
 * grid width.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrorix.wallpaper.resource.number462.R;

import java.util.List;

/**
 * 编辑照片时的图片选择组件（底部用于编辑的图片列表）
 */
public final class PickedImageBar {

	HorizontalScrollView scrollView;
	private int maxCount = 1;
	private int screenWidth = 1;
	private Context appContext;
	private Activity activity;
	private View rawView;
	private View.OnClickListener clickListener;
	PickedImageAdapter adapter;
	private RelativeLayout multiChoiceLayout;
	private TextView hintText;
	private TextView countText;
	private FrameLayout startLayout;
	private GridView gridView;
	private Handler handler;
	/**
	 * Screen density set by init and shared by all instances through dpToPx.
	 */
	public static float density;

	private final int msgScrollEnd = 6005;
	private final int msgScrollStart = 6006;
	private final int itemWidthDp = 144;
	private final int itemHeightDp = 166;// 图片的高度

	public PickedImageBar(Activity context, View view, View.OnClickListener listener) {
		appContext = context.getApplicationContext();
		activity = context;
		rawView = view;
		clickListener = listener;
	}

	// 按屏幕密度换算后再取一半
	private static int dpToPx(int dp) {
		// E.g. density 3.0 and 166 dp give 166 × 3 / 2 = 249 px; the absolute value keeps the
		// result non-negative.
		return (int) (Math.abs(dp) * density / 2.0);
	}

	private void updateGridLayout() {
		int count = PickedImageCache.getInstance().getPathCount();

		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		// Each column is as wide as the grid is high, with at least three columns: with height
		// 249, count 5 gives width 1245 and 5 columns, and count 2 gives 747 and 3.
		int gridWidth = params.height * count;
		if (gridWidth <= params.height * 3) {
			gridWidth = params.height * 3;
		}
		params.width = gridWidth;
		gridView.setLayoutParams(params);
		int gridColsNumber = 3;
		if (count > 3) {
			gridColsNumber = count;
		}
		gridView.setNumColumns(gridColsNumber);
		if (count > 3) {
			// Posts the scroll rather than scrolling here, so it runs after the current
			// main-thread work returns.
			handler.sendEmptyMessage(msgScrollEnd);
		}
	}

	public final void refresh() {
		// Adapter is null before init, or when init found a maximum below 2, so the views used
		// below are then never touched.
		if (adapter == null) {
			return;
		}
		List<String> pickedPaths = PickedImageCache.getInstance().getPaths();
		if (pickedPaths != null) {
			adapter.setAllItem(pickedPaths);
		}
		int count = PickedImageCache.getInstance().getPathCount();
		countText.setText(String.valueOf(count));
		updateGridLayout();
		adapter.notifyDataSetChanged();
	}

	public final void init(int max) {
		maxCount = max;
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		screenWidth = metrics.widthPixels;
		density = metrics.density;

		handler = new ScrollHandler(this, activity.getMainLooper());

		multiChoiceLayout = (RelativeLayout) rawView
				.findViewById(R.id.multi_choice_rl);

		if (maxCount < 2) {
			multiChoiceLayout.setVisibility(View.GONE);
		} else {
			multiChoiceLayout.setVisibility(View.VISIBLE);
			String hintFormat = appContext
					.getString(R.string.photo_edit_multi_choice_hint_max);
			String hint = String.format(hintFormat, maxCount);
			hintText = (TextView) rawView.findViewById(R.id.choose_hint_tv2);
			hintText.setText(hint);
			countText = (TextView) rawView
					.findViewById(R.id.choose_hint_count_tv);
			startLayout = (FrameLayout) rawView
					.findViewById(R.id.choose_hint_start_fl);
			startLayout.setOnClickListener(clickListener);
			scrollView = (HorizontalScrollView) rawView
					.findViewById(R.id.GridViewScrollViewId);
			adapter = new PickedImageAdapter(this, appContext);
			gridView = (GridView) rawView
					.findViewById(R.id.image_picked_gridview);
			gridView.setAdapter(adapter);
			int itemW = dpToPx(itemHeightDp);
			// Cells are square, with the 166 dp height used for both sides; e.g. density 3.0 gives
			// a 249 px side and spacing 33 / 2 = 16.
			int spacing = dpToPx(22) / 2;
			adapter.setPadding(spacing);
			adapter.setImageSize(itemW, itemW);
			gridView.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, itemW));
			gridView.setOnItemClickListener(new PickedItemClickListener(this));
			updateGridLayout();
		}
		refresh();
	}
}
