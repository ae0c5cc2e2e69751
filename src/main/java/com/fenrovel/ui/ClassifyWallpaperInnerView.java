/*
 * Lists the wallpapers of one category tag, with a drop-down menu of tags, a favourites icon whose
 * badge counts unread downloaded favourites, and a shared progress bar. The host records the tag
 * through setClassifyDate. initView then inflates the layout, binds the views, registers with
 * WallpaperDownloadManager and sends message 101. setClassifyWallpaper builds the filter, cursor,
 * adapter and list, in that order. Download callbacks arrive through the listener interfaces and
 * are moved onto the main looper via mainHandler, uiHandler or the inherited handler. release
 * undoes the registrations and drops the views, cursor and adapter.
 */
package com.fenrovel.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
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
import com.fenrovel.connection.http.download.task.exception.TaskError;
import com.fenrovel.connection.stat.UAData;
import com.fenrovel.connection.stat.UAProvider;
import com.fenrovel.connection.statistics.UADataStatistics;
import com.fenrovel.database.DatabaseHelper;
import com.fenrovel.ui.wallpaper.WallpaperListView;
import com.fenrovel.ui.wallpaper.WallpaperView;
import com.selrorix.FenrovelActivity;
import com.selrorix.wallpaper.resource.number462.R;

import java.util.List;

import unnamed.ClickInfo;
import unnamed.ClassifyChangeListener;
import unnamed.WallpaperTagManager;
import unnamed.ViewState;
import unnamed.ClassifyMainHandler;
import unnamed.UiMessageHandler;
import unnamed.ClassifyClickListener;
import unnamed.DownloadCountRunnable;
import unnamed.LocalWallpaperUpdateRunnable;
import unnamed.WallpaperRefreshRunnable;
import unnamed.WallpaperDownloadRunnable;
import unnamed.WallpaperDataSetObserver;
import unnamed.ClickableViewListener;
import unnamed.InnerView;
import unnamed.InnerViewHost;
import unnamed.ActivityCallbacks;
import unnamed.ProgressBarInnerView;
import unnamed.ClassifyListener;
import unnamed.DisplayFlags;
import unnamed.ResumeListener;
import unnamed.WallpaperDownloadManager;
import unnamed.WallpaperDataHolder;
import unnamed.TopTaskListener;
import unnamed.DownloadNotifierListener;
import unnamed.DownloadCountListener;

/**
 * 类描述：分类壁纸列表显示的UI
 * 
 */
public class ClassifyWallpaperInnerView extends ProgressBarInnerView
        implements View.OnClickListener, ClassifyChangeListener, ClickableViewListener, InnerView,
        ActivityCallbacks, ClassifyListener, ResumeListener, DownloadNotifierListener,
        DownloadCountListener {

    private ImageView favoriteImage;

    public FenrovelActivity activity;

    public WallpaperView wallpaperView;

    private WallpaperListView listView;

    public WallpaperListAdapter adapter;

    /**
     * Cursor over the current tag's wallpapers; initCursor and release close it before replacing
     * or dropping it.
     */
    private Cursor cursor;

    /**
     * Created once with the loaded and pending flags set, and reused for every new adapter until
     * release clears it.
     */
    private DisplayFlags filter;

    /**
     * Set by setClassifyDate; it is true when the tag was first set or replaced by one with a
     * different id, and classifyChang and initRemindUpdate use it to decide whether to rebuild.
     */
    public boolean tagChanged = false;

    private RelativeLayout remindLayout;

    public TextView classifyTextView;

    private LinearLayout menuLayout;

    private RelativeLayout menuTableLayout;

    private WallpaperTagData classifyTag;

    /**
     * Static, so the tag list loaded by the first initView is shared by every instance until
     * release sets it back to null and the next initView queries it again.
     */
    private static List classifyTags;

    private RelativeLayout favoriteFrame;

    private FrameLayout progressLayout;

    private View contentView;

    private View favoriteIcon;

    private InnerViewHost innerViewManager;

    public View footerView;

    /**
     * Both handlers run on the main looper; uiHandler is sent the what-codes 101 and 102, and
     * mainHandler is given posted runnables.
     */
    private Handler uiHandler;

    private Handler mainHandler;

    private Animation remindAnimation;

    private LayoutInflater inflater;

    /**
     * Limits the start-of-download toast to one per instance; nothing in this class clears it
     * again.
     */
    private boolean downloadStartNotified = false;

    /**
     * Badge count, written under this object's lock by the count callback and by
     * onWallpaperDownloadFinished.
     */
    private int remindCount;

    private View.OnClickListener clickListener;

    public ClassifyWallpaperInnerView(FenrovelActivity activity, InnerViewHost manager) {
        super(activity, manager);
        this.activity = activity;
        this.innerViewManager = manager;
        this.inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.remindAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.myfavrite_animator);
        this.mainHandler = new ClassifyMainHandler(this, Looper.getMainLooper());
        this.uiHandler = new UiMessageHandler(this, Looper.getMainLooper());
        this.clickListener = new ClassifyClickListener(this);
    }

    /**
     * Toggles the tag menu and swaps the title arrow to match: a visible menu is hidden with the
     * down triangle, otherwise it is shown with the up triangle. Does nothing before initView
     * binds menuLayout or after release.
     */
    public final void changeClassifyButtonOnclickState() {
        if (this.menuLayout != null) {
            if (this.menuLayout.getVisibility() == View.VISIBLE) {
                this.menuLayout.setVisibility(View.INVISIBLE);
                super.titleImage.setImageDrawable(this.activity.getResources().getDrawable(
                        R.drawable.classify_menu_triangle));
            } else {
                this.menuLayout.setVisibility(View.VISIBLE);
                super.titleImage.setImageDrawable(this.activity.getResources().getDrawable(
                        R.drawable.classify_menu_triangle_up));
            }
        }

    }

    /**
     * Touches views, so it has to run on the main thread; onDownloadCountChanged reaches it
     * through DownloadCountRunnable. A count of zero hides the badge, and any other count is shown
     * as text. After release, remindLayout is null and only the count is stored.
     */
    public final void downloadCountChangedOnMainThread(int count) {
        synchronized (this) {
            this.remindCount = count;
        }
        if (this.remindLayout != null) {
            if (count == 0) {
                this.remindLayout.setVisibility(View.GONE);
            } else {
                ((TextView) this.remindLayout.findViewById(R.id.remind_number)).setText(String
                        .valueOf(count));
                this.remindLayout.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Looks up the wallpaper container only once and disables pull-down refresh on it, then
     * rebuilds the footer.
     */
    private void initClassifyWallpaper() {
        if (this.wallpaperView == null) {
            this.wallpaperView = (WallpaperView) this.activity.findViewById(R.id.WallpaperView);
            this.wallpaperView.setEnablePullDownRefresh(false);
        }

        initRemindUpdate();

    }

    /**
     * -1, -1 are MATCH_PARENT for both dimensions; message 102 reaches uiHandler half a second
     * later.
     */
    private WallpaperView initClassifyWallpaperView(WallpaperListView listView) {
        this.wallpaperView.addView(listView, -1, -1);
        this.uiHandler.sendEmptyMessageDelayed(102, 500);
        return this.wallpaperView;
    }

    /**
     * Requires classifyTag to be set, or getTag() throws; the previous cursor is closed first so
     * that switching tags does not leave it open.
     */
    private Cursor initCursor() {
        if (this.cursor != null) {
            this.cursor.close();
        }

        this.cursor = DatabaseHelper.getInstance().getWallpaperDatabase()
                .searchWallpapers(classifyTag.getTag());
        return this.cursor;
    }

    private DisplayFlags initFilter() {
        if (this.filter == null) {
        	this.filter = new DisplayFlags();
        	this.filter.loaded = true;
        	this.filter.pending = true;
        }
        return this.filter;
    }

    /**
     * Inflates a fresh list on each call and releases the previous adapter before replacing it.
     * Depends on initFilter and initCursor having run, because the adapter is built from the
     * cursor and filter fields as they stand. Listeners and the progress bar are attached after
     * initData.
     */
    private WallpaperListView initListView() {
        this.listView = (WallpaperListView) this.inflater.inflate(R.layout.wallpaper_refresh_listlayout,
                null).findViewById(R.id.listView1);
        if (this.adapter != null) {
            this.adapter.release();
        }
        adapter = new WallpaperAdapter(this.activity, this.listView, null, this.inflater, null,
                null, this.cursor, this.filter);

        WallpaperDataSetObserver dataSetObserver = new WallpaperDataSetObserver(this);

        this.adapter.registerDataSetObserver(dataSetObserver);

        this.listView.init();

        this.listView.setDivider(null);

        this.listView.setAdapter(this.adapter);

        this.listView.setBottomPosition(1);

        this.listView.setOnScrollListener(this.adapter);

        this.adapter.initData();

        this.adapter.setWallpaperOnclickListener(this);

        this.adapter.setPhoteEditerOnClickListener(this);

        this.adapter.setOnAnimationInnerView(this);

        this.adapter.setProgressBarView(progressBar);

        this.adapter.setTag(classifyTag.getTag());

        return this.listView;
    }

    /**
     * When the tag has changed, the container is released and emptied first so the old list is
     * removed; the footer with the waiting text is then added at full size.
     */
    private void initRemindUpdate() {
        if (this.tagChanged) {
            releaseClassifyWallpaper();
        }
        this.footerView = this.inflater.inflate(R.layout.wallpaper_refresh_footer, null);
        ((TextView) this.footerView.findViewById(R.id.pulldown_footer_text))
                .setText(this.activity.getString(R.string.refreshing_wait));
        this.wallpaperView.addView(this.footerView, -1, -1);
    }

    /**
     * classifyTag must be set before initView calls this; both title views share the one
     * ClassifyClickListener.
     */
    private void initTitle() {
        setTitle(classifyTag.getName());
        titleView.setOnClickListener(this.clickListener);
        titleImage.setOnClickListener(this.clickListener);
    }

    private void releaseClassifyWallpaper() {
        this.wallpaperView.release(true);
        this.wallpaperView.removeAllViews();
    }

    /**
     * Forces the menu closed with the down arrow; it uses menuLayout without a check, so it can
     * only run after initView.
     */
    private void resetClassifyButtonOnclickState() {
        this.menuLayout.setVisibility(View.INVISIBLE);
        super.titleImage.setImageDrawable(this.activity.getResources().getDrawable(
                R.drawable.classify_menu_triangle));
    }

    /**
     * Order matters: the filter and cursor feed the adapter built in initListView, and the list
     * must exist before it is added to the container.
     */
    public final void setClassifyWallpaper() {
        initFilter();
        initCursor();
        initListView();
        initClassifyWallpaperView(this.listView);
    }

    /**
     * Unlike downloadCountChangedOnMainThread, this shows the badge even when the count is zero,
     * and it assumes remindLayout is bound.
     */
    private void showRemind() {

        ((TextView) this.remindLayout.findViewById(R.id.remind_number)).setText(String
                .valueOf(this.remindCount));
        this.remindLayout.setVisibility(View.VISIBLE);

    }

    /**
     * Closes the menu and records the tag; only when the tag differs from the previous one does it
     * rebuild the title and footer and send message 101, so picking the same tag again just closes
     * the menu.
     */
    @Override
    public void classifyChang(WallpaperTagData tagData) {
        {// 修改title
            resetClassifyButtonOnclickState();
            setClassifyDate(tagData);
            if (this.tagChanged) {
                initTitle();
                initRemindUpdate();

                this.uiHandler.sendEmptyMessage(101);
            }
        }
    }

    @Override
    public void click(UAData arg0) {
        UAProvider.getProvider().addUserUA(arg0);
    }

    /**
     * Every click is reported as click_button; only the favourites icon adds the mypaper_button
     * field.
     */
    @Override
    public UAData getClickUAData(View source, ClickInfo semantic, int style) {
        UAData data = new UAData(UAData.ACTION.click_button);
        if (source == this.favoriteIcon) {
            data.add("button", "mypaper_button");
        }
        return data;
    }

    /**
     * Passes the centre of the favourites frame, in its parent's coordinates, as the animation
     * target: left 100 and width 40 give x 120. Needs a laid-out frame and an existing adapter.
     */
    public void getFavoriteIconCord() {
        int mCenterX = this.favoriteFrame.getLeft() + this.favoriteFrame.getWidth() / 2;
        int mCenterY = this.favoriteFrame.getTop() + this.favoriteFrame.getHeight() / 2;
        this.adapter.setAnimationDes(mCenterX, mCenterY);
        this.adapter.initAnimationRelativeLayout();
    }

    @Override
    public RelativeLayout getHomeRelativeLayout() {
        return (RelativeLayout) this.activity.findViewById(R.id.home_inner_parent_relativeLayout);
    }

    @Override
    public String getInterfaceName() {
        return "classify_wallpaper_inner_view";
    }

    @Override
    public String getName() {
        return "ClassifyWallpaperInnerView";
    }

    public DisplayMetrics getScreenMatrix() {
        DisplayMetrics metric = new DisplayMetrics();
        this.activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        return metric;
    }

    /**
     * The content view is set before super.initView and the findViewById lookups, which search the
     * activity's current layout. The tag list is queried only when the static cache is empty.
     * Download listeners are registered before the unread count is read from the database, and
     * initTitle then needs classifyTag to be set already.
     */
    @Override
    public void initView(Intent intent) {
        this.contentView = this.inflater.inflate(R.layout.classify_wallpaper_layout, null);
        activity.setContentView(this.contentView);
        super.initView(intent);
        this.remindLayout = (RelativeLayout) this.activity
                .findViewById(R.id.myfavroite_remind_relativelayout);
        this.favoriteImage = ((ImageView) this.activity.findViewById(R.id.icon_myfavorite));
        this.favoriteFrame = (RelativeLayout) this.activity.findViewById(R.id.myfavorite_frame);

        this.progressLayout = ((FrameLayout) this.activity.findViewById(R.id.home_progresslayout));
        this.reviseProgressBarPosition(this.progressLayout);

        this.favoriteIcon = this.activity.findViewById(R.id.icon_myfavorite);
        this.favoriteIcon.setOnClickListener(this);
        this.menuLayout = ((LinearLayout) this.activity
                .findViewById(R.id.classify_menu_LinearLayout));
        this.menuTableLayout = ((RelativeLayout) this.activity.findViewById(R.id.menu_table_layout));
        if (classifyTags == null) {
            WallpaperTagManager.getInstance();
            classifyTags = DatabaseHelper.getInstance().getWallpaperTagDatabase().queryShowList();

        }
        ClassifyWallpaperListButtonGroup.getInstance(this.activity, classifyTags)
                .setClassifyWallpaperOnClickListener(this);
        this.classifyTextView = ((TextView) this.activity.findViewById(R.id.classText));
        this.classifyTextView.setVisibility(View.INVISIBLE);
        displayProgressBar(this.progressLayout);

        resetClassifyButtonOnclickState();

        resetProgressAndToastAnimation();

        UADataStatistics.getInstance().append("step_wallpaper", "enter_recommend_wallpaper_list",
                "");

        ClassifyWallpaperListButtonGroup.getInstance(this.activity, classifyTags).initMenuTable(
                this.menuTableLayout);
        WallpaperDownloadManager.getInstance().addCountListener(this);
        WallpaperDownloadManager.getInstance().addDownloadListener(this);
        downloadCountChangedOnMainThread(DatabaseHelper.getInstance().getWallpaperDatabase().countFavoriteUnread());
        initTitle();
        initClassifyWallpaper();
        this.uiHandler.sendEmptyMessage(101);
    }

    public void mainHandleMessage(Message msg) {
        switch (msg.what) {
        }
    }

    @Override
    public void noticeStartDownload() {
        if (!this.downloadStartNotified) {
            this.downloadStartNotified = true;
            toast(this.activity.getResources().getString(R.string.start_downloading));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onCancel(WallpaperLocalData wallpaper) {
    }

    @Override
    public void onClick(View v) {
        InnerViewHost innerViewManager2 = this.innerViewManager;
        InnerView myFavoriteInnerView = innerViewManager2.getInnerView("MyfavoriteInnerView");
        innerViewManager2.setInnerView(myFavoriteInnerView, null);
        UAData data = getClickUAData(v, null, 0);
        click(data);
    }

    @Override
    public void onDownloadCountChanged(int count) {
        this.mainHandler.post(new DownloadCountRunnable(this, count));
    }

    @Override
    public void onError(WallpaperLocalData wallpaper, TaskError error) {
        alertErrorToast(error);
    }

    @Override
    public void onFinish(WallpaperLocalData wallpaper) {
        String type = wallpaper.getType();
        if (("wallpaper".equals(type)) || ("static".equals(type))) {
            WallpaperLocalData temp = (WallpaperLocalData) this.progressBar.getTag();
            if (getState() == ViewState.show) {
				if ((temp == null) || (!wallpaper.getId().equals(temp.getId()))) {
                    handler.post(new LocalWallpaperUpdateRunnable(this, wallpaper));
                } else {
                    if (!activity.isActivityShowing()) {
                        this.mainHandler.post(new WallpaperRefreshRunnable(this));
                    }
                }
            } else {
                handler.post(new WallpaperDownloadRunnable(this, wallpaper));
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    public void onPause(WallpaperLocalData wallpaper) {
    }

    /**
     * Puts the wallpaper into the WallpaperDataHolder singleton before switching, so it is in
     * place when PhotoEditorInnerView takes over.
     */
    public void onPhoteEditerOnClick(WallpaperLocalData wallpaper) {
        WallpaperDataHolder.getInstance().setData(wallpaper);
        this.innerViewManager.setInnerView(
                this.innerViewManager.getInnerView("PhotoEditorInnerView"), null);
    }

    public void onResume(WallpaperLocalData wallpaper) {
    }

    @Override
    public void onRun(WallpaperLocalData wallpaper, int length) {
    }

    @Override
    public void onStart(Intent intent) {
    }

    @Override
    public void onStart(WallpaperLocalData wallpaper) {
    }

    @Override
    public void onWallpaperClick(WallpaperLocalData wallpaper) {
    }

    /**
     * Adds one to the badge instead of recounting, and animates the favourites icon only while
     * this view is shown.
     */
    public void onWallpaperDownloadFinished() {
        synchronized (this) {
            this.remindCount += 1;
        }
        if (getState().equals(ViewState.show)) {
            this.favoriteImage.startAnimation(this.remindAnimation);
        }
        showRemind();
    }

    @Override
    public void release() {
        super.release();
        WallpaperDownloadManager.getInstance().removeDownloadListener(this);
        WallpaperDownloadManager.getInstance().removeCountListener(this);

        WallpaperDownloadManager.getInstance().removeTopListener((TopTaskListener) this);
        this.classifyTextView = null;

        this.remindLayout = null;
        this.favoriteImage = null;
        this.favoriteFrame = null;

        this.wallpaperView = null;
        this.listView = null;
        if (this.adapter != null) {
            this.adapter.release();
        }
        this.adapter = null;
        if (this.cursor != null) {
            this.cursor.close();
        }
        this.cursor = null;
        this.filter = null;
        this.menuLayout = null;
        this.menuTableLayout = null;
        classifyTags = null;

        this.footerView = null;
        this.favoriteIcon = null;
        this.progressLayout = null;
        ClassifyWallpaperListButtonGroup.release();

    }

    /**
     * The first call stores the tag, even null, and marks it changed. Later, a non-null tag with a
     * different id replaces it and marks it changed, while null or the same id keeps the tag and
     * clears the flag: with current id 3, id 5 counts as changed and id 3 does not.
     */
    public synchronized void setClassifyDate(WallpaperTagData tagData) {
        if (this.classifyTag == null) {
            this.classifyTag = tagData;
            this.tagChanged = true;
            return;
        } else if ((tagData != null) && (!classifyTag.getId().equals(tagData.getId()))) {
            this.classifyTag = tagData;
            this.tagChanged = true;
            return;
        }
        this.tagChanged = false;
    }

    @Override
    public void setLastInnerView(InnerView innerView) {
    }

    public void setMyWallpaper(WallpaperItemData userWallpaper) {
    }

    /**
     * Only VISIBLE counts; INVISIBLE and GONE both return false.
     */
    public boolean viewIsVisible(View view) {
        switch (view.getVisibility()) {
        case android.view.View.VISIBLE:
            return true;
        default:
            return false;
        }
    }

}
