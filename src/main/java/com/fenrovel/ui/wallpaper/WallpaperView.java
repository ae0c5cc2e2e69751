/*
 * Pull-to-refresh wallpaper list: a RelativeLayout that stacks a collapsible header above a
 * WallpaperListView, picks a cursor-backed adapter by list type, and answers the list's edge and
 * touch callbacks. A gesture runs through onInterceptTouchEvent, which passes the down event to
 * the list, then onMotionDown, which shows the header and records the start Y.
 * onListViewTopAndPullDown grows the header by half of each drag step, onMotionMove shrinks it on
 * a drag back, and onMotionUp starts a 10 ms timer task that pulls it back or rebounds it around
 * the 105 px mark. initHeaderViewAndFooterViewAndListView must run before initAdapter, because the
 * adapter is built against listView and the touch handlers read headerLayoutParams. Load results
 * come back through the notify methods, which post message codes 1, 3 and 5 to the shared handler.
 */
package com.fenrovel.ui.wallpaper;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.connection.stat.UAProvider;
import com.fenrovel.database.DatabaseHelper;
import com.fenrovel.ui.HomeInnerView;
import com.fenrovel.ui.ProgressBarView;
import com.fenrovel.ui.WallpaperAdapter;
import com.fenrovel.ui.WallpaperCategoryAdapter;
import com.fenrovel.ui.WallpaperListAdapter;
import com.selrorix.FenrovelActivity;
import com.selrorix.wallpaper.resource.number462.R;

import java.text.SimpleDateFormat;
import java.util.Timer;

import unnamed.ScrollablePage;
import unnamed.WallpaperListType;
import unnamed.InnerView;
import unnamed.DisplayFlags;
import unnamed.WallpaperListScrollListener;
import unnamed.NoOpRefreshListener;
import unnamed.WallpaperViewHandler;
import unnamed.HeaderPullBackTask;
import unnamed.RefreshListener;
import unnamed.HeaderReboundTask;

public class WallpaperView extends RelativeLayout implements ScrollablePage, WallpaperListScrollListener {
    /**
     * Shared by all instances and built once when the class loads; if construction throws, the
     * trace is printed and the field stays null.
     */
    public static SimpleDateFormat dateFormat;
    static {
	try {
	    WallpaperView.dateFormat = new SimpleDateFormat("MM-dd HH:mm");

	} catch (final Exception e) {
	    e.printStackTrace();
	}
    }
    /**
     * Idle state, used before any pull and again once the header has been collapsed to zero
     * height.
     */
    private final static int HEADER_STATUS_DROPING = 0;
    /**
     * Header is open but below the 105 px release mark.
     */
    private final static int HEADER_STATUS_DROPDOWN = 1;
    /**
     * Header is at or past 105 px, so releasing it rebounds instead of pulling back.
     */
    private final static int HEADER_STATUS_RELEASE = 2;
    public final ILogger logger = LoggerFactory.getLogger(WallpaperView.class);
    // 滑屏开始的触摸y坐标
    private float touchStartY;
    /**
     * Running header height built up from drag deltas; setHeaderHeight copies it into
     * headerLayoutParams.height.
     */
    public int headerHeight;
    public boolean isRefreshing;
    public boolean isLoadingMore;
    /**
     * Set when a backward drag collapses the header to zero, so the rest of the gesture stops
     * shrinking it until the next onMotionDown.
     */
    private boolean isHeaderReset;
    // 滑屏向下拉的状态
    public boolean isMotionDown = false;
    /**
     * Gates load-more in onListViewBottomAndPullUp; notifyDidMore sets it.
     */
    public boolean hasMore = false;
    public int headerState = HEADER_STATUS_DROPING;
    public RelativeLayout headerView;
    public WallpaperListView listView;
    public View headerArrowView;
    public TextView headerTextView;
    public View headerLoadingView;
    public TextView headerDateView;
    private View footerView;
    public View footerLoadingView;
    public TextView footerTextView;
    private LayoutInflater inflater;
    public View emptyFooterView;
    private RotateAnimation arrowUpAnimation;
    private RotateAnimation arrowDownAnimation;
    public RefreshListener updateListener;
    private WallpaperListAdapter adapter;
    private boolean initialized = false;
    public Handler handler = new WallpaperViewHandler(this);
    public RelativeLayout.LayoutParams headerLayoutParams;
    /**
     * Held in this field, not written into the returned parcel, so a restore only works on the
     * same instance that saved it.
     */
    private Parcelable savedListState;
    private WallpaperListType wallpaperListType;
    private boolean enablePullDownRefresh;

    public WallpaperView(final Context context) {
	super(context);
    }

    public WallpaperView(final Context context, final AttributeSet attrs) {
	super(context, attrs);
    }

    /**
     * Updates text and arrow only when the state changes, so each animation runs once per crossing
     * of 105 px. Example: height 100 to 110 gives RELEASE with the arrow up, then 90 gives
     * DROPDOWN with the arrow down. From DROPING below 105 nothing changes, so DROPDOWN is reached
     * only after RELEASE.
     */
    private void checkHeaderViewState() {
	if (headerLayoutParams.height >= 105) {
	    if (headerState != HEADER_STATUS_RELEASE) {
		headerState = HEADER_STATUS_RELEASE;
		headerTextView.setText("松开可以刷新");
		headerArrowView.startAnimation(arrowUpAnimation);
	    }
	} else {
	    if (headerState == HEADER_STATUS_DROPDOWN || headerState == HEADER_STATUS_DROPING) {
		return;
	    }
	    headerState = HEADER_STATUS_DROPDOWN;
	    headerTextView.setText("下拉可以刷新");
	    headerArrowView.startAnimation(arrowDownAnimation);
	}
    }

    /**
     * hottest and lastest share WallpaperAdapter and differ only in the search key; every other
     * type gets a category adapter over the tag cursor. The adapter is tagged with the enum name.
     */
    private WallpaperListAdapter getWallpaperListAdapter(final WallpaperListType type, final FenrovelActivity context, final HomeInnerView innerView, final DisplayFlags displayFlags) {
	WallpaperListAdapter wallpaperAdapter = null;
	if (type == WallpaperListType.hottest) {
	    final Cursor cursor = DatabaseHelper.getInstance().getWallpaperDatabase().searchWallpapers("hottest");
	    wallpaperAdapter = new WallpaperAdapter(context, this.listView, null, null, innerView, this, cursor, displayFlags);
	} else if (type == WallpaperListType.lastest) {
	    final Cursor cursor = DatabaseHelper.getInstance().getWallpaperDatabase().searchWallpapers("latest");
	    wallpaperAdapter = new WallpaperAdapter(context, this.listView, null, null, innerView, this, cursor, displayFlags);
	} else {
	    final Cursor cursor = DatabaseHelper.getInstance().getWallpaperTagDatabase().queryShowCursor();
	    wallpaperAdapter = new WallpaperCategoryAdapter(context, this.listView, null, null, cursor, displayFlags);
	}
	wallpaperAdapter.setTag(type.name());
	return wallpaperAdapter;
    }

    /**
     * Both animations rotate 180 degrees about the arrow's centre in 250 ms; fillAfter keeps the
     * end angle, so the arrow stays flipped until the opposite animation runs.
     */
    private void initAnimation() {
	this.logger.info("initAnimation()");
	// 箭头向上动画
	this.arrowUpAnimation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
	this.arrowUpAnimation.setDuration(250);
	this.arrowUpAnimation.setFillAfter(true);
	// 箭头向下动画
	this.arrowDownAnimation = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
	this.arrowDownAnimation.setDuration(250);
	this.arrowDownAnimation.setFillAfter(true);
    }

    /**
     * The footer is only inflated here and its text and loading views looked up; it is not
     * attached to the list.
     */
    private void initFooter(final LayoutInflater inflater) {
	this.logger.info("initFooter()");
	this.footerView = inflater.inflate(R.layout.wallpaper_refresh_footer, null);
	this.footerTextView = (TextView) this.footerView.findViewById(R.id.pulldown_footer_text);
	this.footerLoadingView = this.footerView.findViewById(R.id.pulldown_footer_loading);
    }

    /**
     * Width MATCH_PARENT and height WRAP_CONTENT. The header goes in as child 0 and shares this
     * LayoutParams object, so setHeaderHeight resizes it by changing the same instance. It stays
     * GONE until onMotionDown.
     */
    private void initHeader(final LayoutInflater inflater) {
	this.logger.info("initHeader()");
	this.headerView = (RelativeLayout) inflater.inflate(R.layout.wallpaper_refresh_header, null);
	this.headerLayoutParams = new RelativeLayout.LayoutParams(-1, -2);
	this.headerView.setLayoutParams(this.headerLayoutParams);
	this.addView(this.headerView, 0, this.headerLayoutParams);
	this.headerTextView = (TextView) this.headerView.findViewById(R.id.pulldown_header_text);
	this.headerArrowView = (ImageView) this.headerView.findViewById(R.id.pulldown_header_arrow);
	this.headerLoadingView = this.headerView.findViewById(R.id.pulldown_header_loading);
	this.headerDateView = (TextView) this.headerView.findViewById(R.id.pulldown_header_date);
	this.headerView.setVisibility(View.GONE);
    }

    private void initList(final FenrovelActivity activity, final LayoutInflater inflater, final HomeInnerView innerView, final WallpaperListType type, final DisplayFlags displayFlags, final WallpaperListAdapter adapter, final boolean isOnly) {
	this.logger.info("initList()");
	final long start = System.currentTimeMillis();
	this.inflater = inflater;
	this.wallpaperListType = type;
	// 壁纸列表ListView布局
	final View view = inflater.inflate(R.layout.wallpaper_refresh_listlayout, null).findViewById(R.id.listView1);
	this.logger.debug("initList[inflater usetime]={}", System.currentTimeMillis() - start);
	if (view == null) {
	    this.logger.error("devuser-test-view is null");
	}
	// The inflated view must be a WallpaperListView, or this cast throws.
	this.listView = (WallpaperListView) view;
	this.listView.init();
	this.listView.setDivider(null);
	// The two -1 values make the list MATCH_PARENT in both directions.
	this.addView(this.listView, -1, -1);
	this.logger.debug("initList[add mListView usetime]={}", System.currentTimeMillis() - start);
    }

    /**
     * True when some non-footer items are off screen. Example: first 0, last 9, one footer gives 9
     * visible; count 21 minus one footer gives 20, and 9 < 20 is true.
     */
    private boolean isFillScreenItem() {
	boolean result = false;
	final int firstVisiblePosition = this.listView.getFirstVisiblePosition();
	final int visibleCount = this.listView.getLastVisiblePosition() - this.listView.getFooterViewsCount() - firstVisiblePosition + 1;
	// 当前ListView显示item数小于全部item时
	if (visibleCount < this.listView.getCount() - this.listView.getFooterViewsCount()) {
	    result = true;
	    this.logger.verbose("isFillScreenItem() return true ");
	}
	return result;
    }

    /**
     * Keeps headerHeight and the layout height in step, then reapplies the params so the header is
     * laid out again.
     */
    public final void setHeaderHeight(final int height) {
	this.logger.verbose("setHeaderHeight(" + height + ")");
	this.headerHeight = height;
	this.headerLayoutParams.height = height;
	this.headerView.setLayoutParams(this.headerLayoutParams);
    }

    /**
     * Acts only when no footer is attached and the list overflows the screen; it then sets the
     * list's current adapter again, which makes the ListView rebuild its rows.
     */
    public final void showFooterView() {
	// 若当前ListView显示item数小于全部item,并且没添加过FooterView时
	if (this.listView.getFooterViewsCount() == 0) {
	    if (this.isFillScreenItem()) {
		this.listView.setAdapter(this.listView.getAdapter());
	    }
	}
    }

    public void enableAutoFetchMore(final int position) {
	this.listView.setBottomPosition(position);
    }

    /**
     * The list's scroll-over callbacks are enabled only when pull-down refresh has been switched
     * on.
     */
    @Override
    public boolean enableScrollOverListener() {
	return this.enablePullDownRefresh;
    }

    /**
     * Reports the list type name to UAProvider as the interface being entered.
     */
    public void enter() {
	UAProvider.getProvider().enter(this.getInterfaceName());
    }

    @Override
    public String getInterfaceName() {
	return this.wallpaperListType.name();
    }

    public boolean getIsInit() {
	return this.initialized;
    }

    public ListView getListView() {
	return this.listView;
    }

    public WallpaperListType getWallpaperListType() {
	return this.wallpaperListType;
    }

    /**
     * Marks the view initialized, then builds the adapter by type. With isOnly set, an empty
     * adapter with no more data gets a full-size placeholder showing the waiting text. The adapter
     * then serves as refresh listener, scroll listener and list adapter, and loads its data only
     * after it is attached. The wallpaperrl child is hidden here and shown again by release.
     */
    public void initAdapter(final FenrovelActivity activity, final LayoutInflater inflater, final HomeInnerView innerView, final WallpaperListType type, final DisplayFlags displayFlags, final boolean isOnly) {
	final long start = System.currentTimeMillis();
	this.initialized = true;
	this.adapter = this.getWallpaperListAdapter(type, activity, innerView, displayFlags);
	if (isOnly) {
	    if (this.adapter.getCount() == 0 && !this.hasMore) {
		this.emptyFooterView = inflater.inflate(R.layout.wallpaper_refresh_footer, null);
		final TextView dt = (TextView) this.emptyFooterView.findViewById(R.id.pulldown_footer_text);
		dt.setText(activity.getString(R.string.refreshing_wait));
		this.addView(this.emptyFooterView, -1, -1);
	    }
	}
	this.setOnUpdateWallpaperDataListener(this.adapter);
	this.listView.setOnScrollListener(this.adapter);
	this.listView.setAdapter(this.adapter);
	this.logger.debug("initList[mListView usetime]={}", System.currentTimeMillis() - start);
	this.adapter.initData();
	this.adapter.setWallpaperOnclickListener(innerView);
	this.adapter.setPhoteEditerOnClickListener(innerView);
	if (this.adapter instanceof WallpaperCategoryAdapter) {
	    ((WallpaperCategoryAdapter) this.adapter).setClassifyWallpaperOnClickListener(innerView);
	}
	final LinearLayout l = (LinearLayout) this.findViewById(R.id.wallpaperrl);
	l.setVisibility(View.GONE);
    }

    /**
     * This and the other adapter-forwarding methods below do nothing until initAdapter has run, or
     * after release.
     */
    public void initAnimationRelativeLayout() {
	if (this.adapter != null) {
	    this.adapter.initAnimationRelativeLayout();
	}
    }

    /**
     * Same setup with no adapter passed.
     */
    public void initHeaderViewAndFooterViewAndListView(final FenrovelActivity activity, final LayoutInflater inflater, final HomeInnerView innerView, final WallpaperListType type, final DisplayFlags displayFlags, final boolean isOnly) {
	this.initHeaderViewAndFooterViewAndListView(activity, inflater, innerView, type, displayFlags, null, isOnly);
    }

    public void initHeaderViewAndFooterViewAndListView(final FenrovelActivity activity, final LayoutInflater inflater, final HomeInnerView innerView, final WallpaperListType type, final DisplayFlags displayFlags, final WallpaperListAdapter adapter,
	    final boolean isOnly) {
	this.logger.info("initHeaderViewAndFooterViewAndListView()");
	// A no-op listener fills the slot until initAdapter puts the real adapter in its place.
	this.updateListener = new NoOpRefreshListener(this);
	// The header comes first so it is child 0, then the list; the footer and arrow animations
	// follow.
	this.initHeader(inflater);
	this.initList(activity, inflater, innerView, type, displayFlags, adapter, isOnly);
	this.initFooter(inflater);
	this.initAnimation();
    }

    /**
     * Each notify method posts a message code (1 load, 5 more, 3 refresh) to the handler.
     */
    public void notifyDidLoad() {
	// 初始化数据
	this.handler.sendEmptyMessage(1);
    }

    public void notifyDidMore(final boolean hasMore) {
	// 上拉加载更多
	this.hasMore = hasMore;
	this.handler.sendEmptyMessage(5);
    }

    public void notifyDidRefresh() {
	// 下拉刷新
	this.handler.sendEmptyMessage(3);
    }

    /**
     * Until a gesture is under way, each event is passed to the list so it can detect the down;
     * interception itself is left to the superclass.
     */
    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
	if (this.listView != null) {
	    if (!this.isMotionDown) {
		this.listView.onMotionDownInInterceptEvent(ev);
	    }
	}
	return super.onInterceptTouchEvent(ev);
    }

    /**
     * Returns true only when it starts a load. isLoadingMore is set before onMore so repeated
     * pulls do not send duplicate requests, and no load starts when every item already fits on
     * screen.
     */
    @Override
    public boolean onListViewBottomAndPullUp(final int delta) {
	boolean result = true;
	// 当isLoadingMore为true或没有更多数据时，禁止发加载下一页请求
	if (this.isLoadingMore || !this.hasMore) {
	    result = false;
	} else if (this.isFillScreenItem()) {
	    this.isLoadingMore = true;
	    this.updateListener.onMore();
	} else {
	    result = false;
	}
	return result;
    }

    // 下拉刷新
    @Override
    public boolean onListViewTopAndPullDown(final int delta) {
	// Rejected while refreshing or when the list holds only footers. The header grows by
	// ceil(|delta| / 2): delta -15 adds 8, so 100 becomes 108 and the state switches to RELEASE.
	boolean result = true;
	if (this.isRefreshing || this.listView.getCount() - this.listView.getFooterViewsCount() == 0) {
	    result = false;
	} else {
	    this.headerHeight = (int) Math.ceil(Math.abs(delta) / 2.0) + this.headerHeight;
	    if (this.headerHeight >= 0) {
		this.setHeaderHeight(this.headerHeight);
		this.checkHeaderViewState();
	    }
	}
	return result;
    }

    /**
     * Returns false so the down event is not consumed.
     */
    @Override
    public boolean onMotionDown(final MotionEvent event) {
	this.logger.verbose("onMotionDown()");
	this.isMotionDown = true;
	this.isHeaderReset = false;
	this.touchStartY = event.getRawY();
	// 设置头部显示
	this.headerView.setVisibility(View.VISIBLE);
	return false;
    }

    /**
     * Ignores movement until the finger is 50 px from touchStartY, and only a negative delta
     * shrinks an open header. Example: height 30 and delta -20 give i 10 and height 20. A later
     * delta -70 gives i 35 and -15, which resets to 0 and DROPING and sets isHeaderReset. Returns
     * false so the list handles the move when the header is closed or delta is not negative.
     */
    @Override
    public boolean onMotionMove(final MotionEvent ev, final int delta) {
	this.logger.verbose("onMotionMove() delta=" + delta);
	boolean result = true;
	if (!this.isHeaderReset && (int) Math.abs(ev.getRawY() - this.touchStartY) >= 50) {
	    final int i = (int) Math.ceil(Math.abs(delta) / 2.0);
	    this.logger.verbose("onMotionMove() i=" + i);
	    if (this.headerLayoutParams.height > 0) {
		if (delta < 0) {
		    this.headerHeight = this.headerHeight - i;
		    this.logger.verbose("onMotionMove() mHeaderIncremental=" + this.headerHeight);
		    if (this.headerHeight > 0) {
			this.setHeaderHeight(this.headerHeight);
			this.checkHeaderViewState();
		    } else {
			this.headerState = WallpaperView.HEADER_STATUS_DROPING;
			this.headerHeight = 0;
			this.setHeaderHeight(this.headerHeight);
			this.isHeaderReset = true;
		    }
		} else {
		    result = false;
		}
	    } else {
		result = false;
	    }

	}
	return result;

    }

    /**
     * Acts only if the header is open. i = headerHeight - 105, so 80 gives -25 and the pull-back
     * task, while 120 gives 15 and the rebound task. A new daemon Timer runs the task every 10 ms,
     * starting at once.
     */
    @Override
    public boolean onMotionUp(final MotionEvent event) {
	this.isMotionDown = false;
	boolean result = false;
	// 判断HeaderView是否处于睁开状态
	if (this.headerLayoutParams.height > 0) {
	    result = true;
	    final int i = this.headerHeight - 105;
	    final Timer timer = new Timer(true);
	    if (i < 0) {
		timer.scheduleAtFixedRate(new HeaderPullBackTask(this), 0, 10);
	    } else {
		timer.scheduleAtFixedRate(new HeaderReboundTask(this), 0, 10);
	    }
	}
	return result;
    }

    /**
     * The list position is restored only when both the incoming state and a saved list state
     * exist.
     */
    @Override
    public void onRestoreInstanceState(final Parcelable state) {
	if (this.listView != null) {
	    if (state != null && this.savedListState != null) {
		// 恢复之前记录的列表状态
		this.listView.onRestoreInstanceState(this.savedListState);
	    }
	}
	super.onRestoreInstanceState(state);
    }

    @Override
    public Parcelable onSaveInstanceState() {
	if (this.listView != null) {
	    this.savedListState = this.listView.onSaveInstanceState();
	}
	return super.onSaveInstanceState();
    }

    public void refresh() {
	if (this.adapter != null) {
	    this.adapter.notifyDataSetChanged();
	}
    }

    /**
     * The adapter is always released. With isReleaseView the list is also detached and emptied,
     * initialized is cleared and wallpaperrl is shown again. Clearing adapter turns the forwarding
     * methods into no-ops.
     */
    public void release(final boolean isReleaseView) {
	this.logger.debug("release()");
	if (this.adapter != null) {
	    this.adapter.release();
	}
	if (isReleaseView) {
	    if (this.listView != null) {
		this.listView.setAdapter(null);
		this.listView.removeAllViewsInLayout();
	    }
	    this.initialized = false;
	    final View v = this.findViewById(R.id.wallpaperrl);
	    if (v != null) {
		v.setVisibility(View.VISIBLE);
	    }
	}
	this.adapter = null;
    }

    public void resetWallpaperAnimationImage() {
	if (this.adapter != null) {
	    this.adapter.resetWallpaperAnimationImage();
	}
    }

    public void setEnablePullDownRefresh(final boolean enable) {
	this.enablePullDownRefresh = enable;

    }

    public void setIsInit(final boolean initialized) {
	this.initialized = initialized;
    }

    public void setOnAnimationInnweView(final InnerView animView) {
	if (this.adapter != null) {
	    this.adapter.setOnAnimationInnerView(animView);
	}
    }

    public void setOnUpdateWallpaperDataListener(final RefreshListener updateListener) {
	this.updateListener = updateListener;
    }

    public void setProgressBarView(final ProgressBarView progressBarView) {
	if (this.adapter != null) {
	    this.adapter.setProgressBarView(progressBarView);
	}
    }

    public void setWallpaperDestXY(final int desX, final int desY) {
	if (this.adapter != null) {
	    this.adapter.setAnimationDes(desX, desY);
	}
    }

    public void setWallpaperListType(final WallpaperListType wallpaperListType) {
	this.wallpaperListType = wallpaperListType;
    }
}
