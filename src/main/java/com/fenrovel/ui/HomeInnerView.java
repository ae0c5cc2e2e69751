/*
 * Builds and runs the home screen: a ViewPager of wallpaper list pages with a tab strip, a
 * favorites button with a download badge and a more button with a note badge. initView inflates
 * the layout, creates the list pages, wires the pager and registers this object with
 * WallpaperDownloadManager and, when feedback is on, with NoteManager. release undoes those
 * registrations and drops the view references, so it must follow initView. Some download callbacks
 * post their work through homeHandler or the inherited handler instead of touching views in place.
 * The page-change callbacks share currentPageIndex, tabTitleViews and tabIndicatorLines to keep
 * the tab highlight in step with the pager.
 */
package com.fenrovel.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.SelrorixPagerTabStrip;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrovel.common.data.simple.local.WallpaperItemData;
import com.fenrovel.common.data.simple.local.WallpaperLocalData;
import com.fenrovel.common.data.simple.local.WallpaperTagData;
import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.connection.http.download.task.exception.TaskError;
import com.fenrovel.connection.stat.UAData;
import com.fenrovel.connection.stat.UAProvider;
import com.fenrovel.connection.statistics.UADataStatistics;
import com.fenrovel.database.DatabaseHelper;
import com.fenrovel.ui.activity.PhotoEditActivity;
import com.fenrovel.ui.wallpaper.WallpaperView;
import com.selrorix.FenrovelActivity;
import com.selrorix.wallpaper.resource.number462.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.ClassifyChangeListener;
import unnamed.ClickInfo;
import unnamed.CountChangeListener;
import unnamed.ClickableViewListener;
import unnamed.HomeDownloadCountRunnable;
import unnamed.DownloadCountListener;
import unnamed.DownloadNotifierListener;
import unnamed.FeatureSwitch;
import unnamed.FlashShutterInnerView;
import unnamed.HomeEditClickListener;
import unnamed.HomeInnerViewHandler;
import unnamed.HomePagerAdapter;
import unnamed.InnerView;
import unnamed.InnerViewHost;
import unnamed.MoreCountListener;
import unnamed.NoteKit;
import unnamed.NoteManager;
import unnamed.PageInitRunnable;
import unnamed.ProductType;
import unnamed.ProgressBarInnerView;
import unnamed.ProgressFinishRunnable;
import unnamed.ResumeListener;
import unnamed.ScrollablePage;
import unnamed.TabClickListener;
import unnamed.ViewState;
import unnamed.WallpaperApplyRunnable;
import unnamed.WallpaperDataHolder;
import unnamed.WallpaperDownloadManager;
import unnamed.WallpaperListType;
import unnamed.WallpaperSetRunnable;
import unnamed.ActivityCallbacks;
import unnamed.ClassifyListener;

public class HomeInnerView extends ProgressBarInnerView implements ViewPager.OnPageChangeListener, View.OnClickListener,
		ClassifyChangeListener, ScrollablePage, ClickableViewListener, InnerView, ActivityCallbacks, ClassifyListener,
		ResumeListener, DownloadNotifierListener, DownloadCountListener {
	public FenrovelActivity activity;
	public ILogger homeLogger = LoggerFactory.getLogger(HomeInnerView.class);
	private boolean firstLoad = true;
	/**
	 * Pages of the pager in tab order, filled by initView; the page-change callbacks,
	 * notifyDidLoad, getFavoriteIconCord and release all index or walk this list.
	 */
	public List wallpaperViews;
	/**
	 * Index of the page treated as selected; onPageSelected and onPageScrollStateChanged read it
	 * as the previous page before moving it.
	 */
	private int currentPageIndex;
	private long lastUpdateTime = 0;
	public List tabTitles;
	public LayoutInflater inflater;
	public ViewPager viewPager;
	private RelativeLayout remindLayout;
	private SelrorixPagerTabStrip tabStrip;
	/**
	 * List scroll state saved by onWallpaperClick when leaving for the preview, put back onto the
	 * current page by resumeInnerVew.
	 */
	private Parcelable savedWallpaperState;
	private View myPaperButton;
	private View moreButton;

	private ImageView favoriteIcon;
	private RelativeLayout favoriteFrame;
	private View shadowView;
	private Animation animation;
	/**
	 * Count of finished downloads shown on the favorites badge by showRemind;
	 * onWallpaperDownloadFinished increments it under a lock on this.
	 */
	private int remindCount;
	private RelativeLayout moreFrame;
	private RelativeLayout moreRemindLayout;
	CountChangeListener noteListener;
	private View headerView;
	private View footerView;
	private LinearLayout entryButton;
	private InnerViewHost innerViewManager;
	public Handler homeHandler;
	private List tabTitleViews;
	private List tabIndicatorLines;

	private FrameLayout progressLayout;

	public HomeInnerView(FenrovelActivity activity, InnerViewHost innerViewManager) {
		super(activity, innerViewManager);
		this.activity = activity;
		this.innerViewManager = innerViewManager;
		this.wallpaperViews = new ArrayList<View>(3);
		this.inflater = (LayoutInflater) activity.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
		this.animation = AnimationUtils.loadAnimation(this.activity, R.anim.myfavrite_animator);
		// homeHandler is bound to the main looper, so work posted to it runs on the UI thread
		// whatever thread posts it.
		this.homeHandler = new HomeInnerViewHandler(this, Looper.getMainLooper());
	}

	private void goneRemind() {
		int count = remindCount;
		((TextView) remindLayout.findViewById(R.id.remind_number)).setText(String.valueOf(count));
		remindLayout.setVisibility(View.GONE);
	}

	/**
	 * Returns null when the pager is not built yet or the selected page is not a WallpaperView, so
	 * callers must check.
	 */
	private WallpaperView getCurrentWallpaperView() {
		WallpaperView wallpaper = null;
		if (viewPager != null) {
			View view = (View) wallpaperViews.get(viewPager.getCurrentItem());
			if (view instanceof WallpaperView) {
				wallpaper = (WallpaperView) view;
			}
		}
		return wallpaper;
	}

	/**
	 * Page setup runs later through the inherited handler instead of inside the current pager
	 * callback.
	 */
	private void initPage(int index) {
		handler.post(new PageInitRunnable(this, index));
	}

	private void refresh() {
		List lst1 = wallpaperViews;
		Iterator iterator = lst1.iterator();
		do {
			if (!iterator.hasNext())
				return;
			((WallpaperView) iterator.next()).refresh();
		} while (true);
	}

	/**
	 * Puts the list position saved by onWallpaperClick onto whichever page is current now; does
	 * nothing when there is no current list page.
	 */
	private void resumeInnerVew() {
		WallpaperView wallpaper = getCurrentWallpaperView();
		if (wallpaper != null) {
			wallpaper.resetWallpaperAnimationImage();
			wallpaper.onRestoreInstanceState(savedWallpaperState);
		}
	}

	private void showRemind() {
		int count = remindCount;
		((TextView) remindLayout.findViewById(R.id.remind_number)).setText(String.valueOf(count));
		remindLayout.setVisibility(View.VISIBLE);
	}

	public void setMyWallpaper(WallpaperItemData data) {
	}

	@Override
	public void classifyChang(WallpaperTagData classify) {
		// Looks up the classify screen by name, hands it the chosen tag and switches to it with no
		// intent.
		ClassifyWallpaperInnerView classifywallpaperinnerview = (ClassifyWallpaperInnerView) innerViewManager
				.getInnerView("ClassifyWallpaperInnerView");
		classifywallpaperinnerview.setClassifyDate(classify);
		innerViewManager.setInnerView(classifywallpaperinnerview, null);
	}

	@Override
	public void click(UAData uadata) {
		UAProvider.getProvider().addUserUA(uadata);
	}

	@Override
	public UAData getClickUAData(View view, ClickInfo clickinfo, int i) {
		UAData ua = new UAData(UAData.ACTION.click_button);
		if (view == myPaperButton) {
			ua.add("button", "mypaper_button");
		} else if (view == moreButton) {
			ua.add("button", "more_button");
		}
		return ua;
	}

	/**
	 * Touches views, so it must run on the UI thread; a zero count hides the badge, any other
	 * count shows it, e.g. 3 shows "3".
	 */
	public final void downloadCountChangedOnMainThread(int count) {
		if (count == 0) {
			remindLayout.setVisibility(View.GONE);
		} else {
			((TextView) remindLayout.findViewById(R.id.remind_number)).setText(String.valueOf(count));
			remindLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Finds the center of the favorites frame in its parent's coordinates, e.g. left 600 and width
	 * 80 give x 640, top 20 and height 60 give y 50. That point is given to each WallpaperView
	 * page as its destination before it rebuilds its animation layout. The frame must already be
	 * laid out, since width and height read zero before layout.
	 */
	public void getFavoriteIconCord() {
		int x1 = favoriteFrame.getLeft();
		int i = favoriteFrame.getWidth() / 2;
		int x2 = x1 + i;
		int j = favoriteFrame.getTop();
		int count = favoriteFrame.getHeight() / 2;
		int y = j + count;
		for (Iterator iterator = wallpaperViews.iterator(); iterator.hasNext();) {
			View view = (View) iterator.next();
			if (view == null || (view instanceof WallpaperView) == false) {
				continue;
			}
			WallpaperView w = (WallpaperView) view;
			w.setWallpaperDestXY(x2, y);
			w.initAnimationRelativeLayout();
		}

	}

	@Override
	public String getInterfaceName() {
		return null;
	}

	@Override
	public String getName() {
		return HomeInnerView.class.getSimpleName();
	}

	public final HomeInnerView getHomeInnerView() {
		return this;
	}

	public DisplayMetrics getScreenMatrix() {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm;
	}

	@Override
	public void initView(Intent intent) {
		homeLogger.debug("HomeInnerView initView()");
		// The layout is inflated without a parent and becomes the whole activity content, so every
		// findViewById below searches the home layout.
		contentView = inflater.inflate(R.layout.home_layout, null);
		activity.setContentView(contentView);
		super.initView(intent);
		remindLayout = (RelativeLayout) activity.findViewById(R.id.myfavroite_remind_relativelayout);
		favoriteIcon = (ImageView) activity.findViewById(R.id.icon_myfavorite);
		favoriteFrame = (RelativeLayout) activity.findViewById(R.id.myfavorite_frame);
		shadowView = activity.findViewById(R.id.home_layout_shadow);
		// Vertical shadow running from black at 0x33 alpha at the bottom to fully transparent at
		// the top.
		shadowView.setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[] {
				0x33000000, 0x0 }));
		myPaperButton = activity.findViewById(R.id.icon_myfavorite);
		myPaperButton.setOnClickListener(this);
		moreButton = activity.findViewById(R.id.icon_more);
		moreButton.setOnClickListener(this);
		moreFrame = (RelativeLayout) activity.findViewById(R.id.more_frame);
		moreRemindLayout = (RelativeLayout) activity.findViewById(R.id.more_remind_relativelayout);
		entryButton = (LinearLayout) activity.findViewById(R.id.entry_button);
		entryButton.setOnClickListener(new HomeEditClickListener(this));
		tabStrip = (SelrorixPagerTabStrip) activity.findViewById(R.id.pagertitle);
		tabTitles = new ArrayList();

		// Tab titles exist only with tab_page on; the category title is added first, and only when
		// classify is on.
		if (FeatureSwitch.tab_page.isAvailable()) {
			tabStrip.setDrawFullUnderline(activity.isRestricted());
			tabStrip.setTabIndicatorColor(activity.getResources().getColor(R.color.title_underline));
			tabStrip.setTextColor(activity.getResources().getColor(R.color.title_underline), Color.BLACK);
			// Unit 0 is pixels, so the dimension resource value is used as is.
			tabStrip.setTextSize(0, activity.getResources().getDimension(R.dimen.home_tab_text));
			if (FeatureSwitch.classify.isAvailable())
				tabTitles.add(activity.getString(R.string.wallpaper_category));
			tabTitles.add(activity.getString(R.string.wallpaper_list_hottest));
			tabTitles.add(activity.getString(R.string.wallpaper_list_newest));
		} else {
			tabStrip.setVisibility(View.GONE);
		}

		// Page order sets the tab-to-page mapping: category first, present only with classify on
		// and outside the la product, then hottest and lastest, present only with tab_page. The tab
		// title views are fixed at three, so the list indexes used by onPageSelected must not pass 2.
		if (FeatureSwitch.classify.isAvailable() && ProductType.la.isCurrentProduct() == false) {
			WallpaperView wallpaperviewTable = (WallpaperView) inflater.inflate(R.layout.wallpaper_list_layout, null);
			wallpaperviewTable.setTag(WallpaperListType.category);
			wallpaperviewTable.setEnablePullDownRefresh(false);
			wallpaperviewTable.initHeaderViewAndFooterViewAndListView(activity, inflater, this,
					WallpaperListType.category, null, false);
			wallpaperviewTable.enableAutoFetchMore(1);
			this.wallpaperViews.add(wallpaperviewTable);
		}

		if (FeatureSwitch.tab_page.isAvailable()) {
			for (WallpaperListType type : new WallpaperListType[] { WallpaperListType.hottest, WallpaperListType.lastest }) {
				WallpaperView wallpaperviewTable2 = (WallpaperView) inflater.inflate(R.layout.wallpaper_list_layout, null);
				wallpaperviewTable2.setTag(type);
				wallpaperviewTable2.setEnablePullDownRefresh(false);
				wallpaperviewTable2.initHeaderViewAndFooterViewAndListView(activity, inflater, this, type, null, false);
				wallpaperviewTable2.enableAutoFetchMore(1);
				this.wallpaperViews.add(wallpaperviewTable2);
			}
		}

		if (ProductType.la.isCurrentProduct()) {
			activity.findViewById(R.id.imageView1).setVisibility(View.GONE);
			activity.findViewById(R.id.pagertitle).setVisibility(View.GONE);
			activity.findViewById(R.id.more_remind_relativelayout).setVisibility(View.GONE);
		} else if (ProductType.pet.isCurrentProduct() || ProductType.wallpaper.isCurrentProduct()) {
			if (FeatureSwitch.tab_page.isAvailable()) {
			}
		} else {
			activity.findViewById(R.id.imageView1).setVisibility(View.GONE);
			if (FeatureSwitch.tab_page.isAvailable()) {
			}
		}

		// There are always three title views and three indicator lines, by position, whatever
		// number of pages was created above.
		tabTitleViews = new ArrayList(3);
		tabTitleViews.add(activity.findViewById(R.id.text1));
		tabTitleViews.add(activity.findViewById(R.id.text2));
		tabTitleViews.add(activity.findViewById(R.id.text3));

		currentPageIndex = 0;

		tabIndicatorLines = new ArrayList(3);
		tabIndicatorLines.add(activity.findViewById(R.id.tab_bottom_line1));
		tabIndicatorLines.add(activity.findViewById(R.id.tab_bottom_line2));
		tabIndicatorLines.add(activity.findViewById(R.id.tab_bottom_line3));

		// Each TabClickListener keeps its fixed position, 0 to 2.
		for (int i = 0; i < 3; i++) {
			((View) tabTitleViews.get(i)).setOnClickListener(new TabClickListener(this, i));
		}

		viewPager = (ViewPager) activity.findViewById(R.id.vPager);
		// Over-scroll glow is turned off only above API level 9.
		if (Build.VERSION.SDK_INT > 9) {
			viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		viewPager.setAdapter(new HomePagerAdapter(this));
		viewPager.setOnPageChangeListener(this);

		// With two or more pages, the pager starts on the first one and page 0 is initialised;
		// otherwise index 1 is passed.
		if (wallpaperViews != null && wallpaperViews.size() > 1) {
			viewPager.setCurrentItem(0);
			initPage(0);
		} else {
			initPage(1);
		}

		// The progress bar is positioned and shown in the home layout's progress frame before the
		// second super.initView call.
		progressLayout = (FrameLayout) activity.findViewById(R.id.home_progresslayout);
		reviseProgressBarPosition(progressLayout);
		displayProgressBar(progressLayout);
		resetProgressAndToastAnimation();
		super.initView(intent);
		UADataStatistics.getInstance().append("step_wallpaper", "enter_recommend_wallpaper_list", "");

		// These registrations are paired with the removals in release.
		WallpaperDownloadManager.getInstance().addCountListener(this);

		WallpaperDownloadManager.getInstance().addDownloadListener(this);

		// The favorites badge starts from the database's unread favorite count, not from
		// remindCount.
		int count = DatabaseHelper.getInstance().getWallpaperDatabase().countFavoriteUnread();

		downloadCountChangedOnMainThread(count);

		// With feedback on, the note kit is prepared if needed, this view's MoreCountListener
		// replaces its listener and the more badge is seeded with the current count. With feedback
		// off, the badge is hidden by passing zero.
		if (FeatureSwitch.feedback.isAvailable()) {
			NoteKit nkit = NoteManager.getInstance();
			if (nkit.isPrepared() == false) {
				homeLogger.info("NoteNotificationKit not prepared");
				nkit.prepare();
			} else {
				homeLogger.info("NoteNotificationKit has prepared");
			}
			CountChangeListener listener = new MoreCountListener(this);
			this.noteListener = listener;
			nkit.listener = listener;
			int uncount = nkit.getCount();
			this.moreCountChangedOnMainThread(uncount);
		} else {
			this.moreCountChangedOnMainThread(0);
		}

		UADataStatistics.getInstance().append("show_wallpaperlist", "1", null);
	}

	public void mainHandleMessage(Message msg) {
		Message message = msg;
		switch (message.what) {
		default:
			break;
		case 0:
			break;
		}
	}

	/**
	 * Same rule as downloadCountChangedOnMainThread, applied to the more badge: zero hides it, any
	 * other count is written and shown.
	 */
	public final void moreCountChangedOnMainThread(int count) {
		homeLogger.info("call moreCountChangedOnMainThread ,count = " + count);
		if (count == 0) {
			moreRemindLayout.setVisibility(View.GONE);
		} else {
			((TextView) moreRemindLayout.findViewById(R.id.more_remind_number)).setText(String.valueOf(count));
			moreRemindLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Forwards to each WallpaperView in the list, skipping other entries.
	 */
	public void notifyDidLoad() {
		Iterator iterator = wallpaperViews.iterator();
		do {
			if (!iterator.hasNext()) {
				return;
			}
			Object obj = iterator.next();
			if ((obj instanceof WallpaperView) != false) {
				((WallpaperView) obj).notifyDidLoad();
			}
		} while (true);
	}

	public void onCancel(WallpaperLocalData wallpaperData) {
	}

	@Override
	public void onClick(View view) {
		View view1 = view;
		// The click is recorded before navigation.
		click(getClickUAData(view, null, 0));
		if (view1 == myPaperButton) {
			InnerView innerview1 = innerViewManager.getInnerView("MyfavoriteInnerView");
			innerViewManager.setInnerView(innerview1, null);
		} else if (view1 == moreButton) {
			InnerView innerview = innerViewManager.getInnerView("MoreInnerView");
			innerViewManager.setInnerView(innerview, null);
		}
	}

	@Override
	public void onDownloadCountChanged(int count) {
		// Hops to the main looper through homeHandler before any badge view is touched.
		homeHandler.post(new HomeDownloadCountRunnable(this, count));
	}

	@Override
	public void onError(WallpaperLocalData data, TaskError error) {
		this.alertErrorToast(error);
	}

	@Override
	public void onFinish(WallpaperLocalData wallpaperData) {
		// Only finished downloads of type "wallpaper" or "static" are handled; other types are
		// ignored.
		String type = wallpaperData.getType();
		if ("wallpaper".equals(type) || "static".equals(type)) {
			// The content view's tag holds the wallpaper data last set on it, or null.
			WallpaperLocalData data = (WallpaperLocalData) contentView.getTag();
			// While the home screen is shown, a missing or different wallpaper leads to
			// WallpaperSetRunnable. The same wallpaper leads only to ProgressFinishRunnable, and
			// only when the activity is not showing. When the screen is not shown,
			// WallpaperApplyRunnable is posted instead.
			if (getState() == ViewState.show) {
				if (data == null || wallpaperData.getId().equals(data.getId()) == false) {
					handler.post(new WallpaperSetRunnable(this, wallpaperData));
				} else if (this.activity.isActivityShowing() == false) {
					homeHandler.post(new ProgressFinishRunnable(this));
				}
			} else {
				handler.post(new WallpaperApplyRunnable(this, wallpaperData));
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int i) {
		// State 0 is ViewPager.SCROLL_STATE_IDLE. Once a swipe settles, the page at
		// currentPageIndex saves its state and the pager's current page becomes the tracked one
		// with its state reset. That page is then initialised, and the drawing caches of all pager
		// children are dropped.
		if (i == 0) {
			((WallpaperView) wallpaperViews.get(currentPageIndex)).onSaveInstanceState();
			WallpaperView wallpaperview = (WallpaperView) wallpaperViews.get(viewPager.getCurrentItem());
			currentPageIndex = viewPager.getCurrentItem();
			wallpaperview.onRestoreInstanceState(null);
			initPage(viewPager.getCurrentItem());
			int j = viewPager.getChildCount();
			for (int k = 0; k < j; k++) {
				viewPager.getChildAt(k).destroyDrawingCache();
			}

		}
	}

	@Override
	public void onPageScrolled(int i, float f, int j) {

	}

	@Override
	public void onPageSelected(int index) {
		int i = index;
		// Reselecting the current page does nothing.
		if (i != currentPageIndex) {
			View startLine = (View) tabIndicatorLines.get(currentPageIndex);
			View targetLine = (View) tabIndicatorLines.get(i);

			// The highlight moves by swapping the two lines' heights, so the selected line takes
			// the height the old one had, e.g. heights 4 and 1 become 1 and 4. setLayoutParams is
			// needed for each new height to be laid out.
			int startHeight = startLine.getLayoutParams().height;
			int targetHeight = targetLine.getLayoutParams().height;

			startLine.getLayoutParams().height = targetHeight;
			startLine.setLayoutParams(startLine.getLayoutParams());
			targetLine.getLayoutParams().height = startHeight;
			targetLine.setLayoutParams(targetLine.getLayoutParams());

			TextView start = (TextView) tabTitleViews.get(currentPageIndex);
			TextView target = (TextView) tabTitleViews.get(i);

			target.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			start.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);

			((WallpaperView) wallpaperViews.get(currentPageIndex)).onSaveInstanceState();
			currentPageIndex = i;
		}

	}

	public void onPause(WallpaperLocalData wallpaperData) {
	}

	/**
	 * The wallpaper object travels through the WallpaperDataHolder singleton; only its id goes in
	 * the intent.
	 */
	public void onPhoteEditerOnClick(WallpaperLocalData wallpaper) {
		WallpaperDataHolder.getInstance().setData(wallpaper);
		Intent intent = new Intent();
		intent.setClass(activity, PhotoEditActivity.class);
		intent.putExtra("wallpaper_id", wallpaper.getId());
		activity.startActivity(intent);
	}

	public void onResume(WallpaperLocalData wallpaperData) {
	}

	@Override
	public void onRun(WallpaperLocalData wallpaperData, int i) {
	}

	@Override
	public void onStart(WallpaperLocalData wallpaperData) {
	}

	@Override
	public void onWallpaperClick(WallpaperLocalData wallpaper) {
		// The extras carry the wallpaper's id and name, a favorite flag and fixed environment
		// values for the next screen.
		Intent intent = new Intent();
		intent.putExtra("env_key", "newview");
		intent.putExtra("env_value", "{view=wallpaperlist;data=personnal}");
		intent.putExtra("paper_id", wallpaper.getId());
		intent.putExtra("paper_name", wallpaper.getName());
		intent.putExtra("above_level_view", 10);
		intent.putExtra("ADD_TO_FAVORITE", true);
		// The preview screen reports back to this view and loads the wallpaper before it is shown.
		FlashShutterInnerView view = (FlashShutterInnerView) innerViewManager.getInnerView("FlashWithShutterInnerView");
		view.setListener(this);
		view.loadSource(wallpaper);

		WallpaperView v = this.getCurrentWallpaperView();
		if (v != null) {
			// The list position is saved here so resumeInnerVew can restore it on return.
			Parcelable parcelable = v.onSaveInstanceState();
			savedWallpaperState = parcelable;
		}
		activity.setInnerView(view, intent);
	}

	public void onWallpaperDownloadFinished() {
		// Only the increment is locked; the animation and the badge update run outside the lock
		// and touch views directly.
		synchronized (this) {
			this.remindCount += 1;
		}
		// The icon animates only while the home screen is shown, but the badge is updated either
		// way.
		if (getState().equals(ViewState.show)) {
			favoriteIcon.startAnimation(animation);
		}
		showRemind();
	}

	@Override
	public void release() {
		homeLogger.debug("HomeInnerView_release()");

		// The three manager listeners are removed before teardown, ahead of nulling the views
		// below.
		WallpaperDownloadManager.getInstance().removeDownloadListener(this);

		WallpaperDownloadManager.getInstance().removeCountListener(this);

		WallpaperDownloadManager.getInstance().removeTopListener(this);
		// Detaches the note listener under the same condition that attached it in initView.
		if (FeatureSwitch.feedback.isAvailable()) {
			NoteKit nkit = NoteManager.getInstance();
			nkit.listener = null;
			noteListener = null;
		}
		super.release();
		// Each list page releases itself before the list is cleared.
		for (int i = 0; i < wallpaperViews.size(); i++) {
			View vlifeview = (View) wallpaperViews.get(i);
			if (vlifeview instanceof WallpaperView) {
				((WallpaperView) vlifeview).release(true);
			}
		}
		// After release these fields are null, so initView must run again before any method that
		// touches them.
		remindLayout = null;
		favoriteIcon = null;
		favoriteFrame = null;
		animation.reset();
		moreFrame = null;
		moreRemindLayout = null;

		headerView = null;
		footerView = null;
		if (wallpaperViews != null) {
			wallpaperViews.clear();
		}
		if (tabIndicatorLines != null) {
			tabIndicatorLines.clear();
			tabIndicatorLines = null;
		}
		if (tabTitleViews != null) {
			tabTitleViews.clear();
			tabTitleViews = null;
		}
		if (tabTitles != null) {
			tabTitles.clear();
			tabTitles = null;
		}

		tabStrip = null;
		if (viewPager != null) {
			viewPager.removeAllViews();
			viewPager = null;
		}
		myPaperButton = null;
		moreButton = null;
		shadowView = null;
		progressLayout = null;
		entryButton = null;
		System.gc();
	}

	@Override
	public void setLastInnerView(InnerView innerview) {
	}

	/**
	 * Only VISIBLE counts; INVISIBLE and GONE both give false.
	 */
	public boolean viewIsVisible(View view) {
		boolean flag;
		switch (view.getVisibility()) {
		case View.VISIBLE:
			flag = true;
			break;
		default:
			flag = false;
			break;
		}
		return flag;
	}
}
