/*
 * Runs the "my favorites" wallpaper list, including a selection mode for deleting entries.
 * initView builds a WallpaperOfFavoriteAdapter-backed list, adds a title-bar strip of three
 * buttons, and registers this view as the adapter's click and delete listener. The state field
 * moves from NORMAL to NOSELECT when delete is pressed, switches between NOSELECT and MODIFY as
 * items are marked, and returns to NORMAL through cancel; each change posts a message code to a
 * FavoriteHandler built from this view. Wallpaper taps open the preview only in NORMAL state.
 * initHandler runs at the start of initView, before any path that sends to the handler.
 */
package com.fenrovel.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.fenrovel.common.data.simple.local.WallpaperLocalData;
import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.connection.http.download.DownloadTaskGroup;
import com.fenrovel.connection.http.download.task.exception.TaskError;
import com.fenrovel.connection.stat.UAData;
import com.fenrovel.connection.stat.UAProvider;
import com.fenrovel.connection.statistics.UADataStatistics;
import com.selrorix.FenrovelActivity;
import com.selrorix.wallpaper.resource.number462.R;

import java.util.HashMap;
import java.util.Map;

import unnamed.AdapterInnerView;
import unnamed.ClassifyChangeListener;
import unnamed.ClickInfo;
import unnamed.ClickableViewListener;
import unnamed.DisplayFlags;
import unnamed.FlashShutterInnerView;
import unnamed.FavoriteHandler;
import unnamed.InnerView;
import unnamed.InnerViewHost;
import unnamed.IntentFileCopyThread;
import unnamed.OnClickDeleteListener;
import unnamed.ResumeListener;
import unnamed.SelectState;
import unnamed.ViewState;
import unnamed.VLProgressDialog;
import unnamed.WallpaperAssistantFactory;
import unnamed.WallpaperDownloadManager;
import unnamed.WallpaperViewHolder;

public class MyfavoriteInnerView extends AdapterInnerView implements View.OnClickListener,
                                                         ClassifyChangeListener,
                                                         ClickableViewListener,
                                                         OnClickDeleteListener,
                                                         ResumeListener {
    /**
     * Id of the title button to surface next; it is set just before message 17 is posted.
     */
    public int pendingButtonId = 0;
    public SelectState state;
    public WallpaperOfFavoriteAdapter adapter;
    /**
     * The three title-bar buttons, keyed by their Integer resource id.
     */
    public Map buttonViews;
    public View footerView;
    public Handler handler;
    public ILogger logger = LoggerFactory
            .getLogger(MyfavoriteInnerView.class);
    public VLProgressDialog progressDialog;
    /**
     * Two titles: the list title and the click-wallpaper prompt.
     */
    public String[] titles;

    public MyfavoriteInnerView(FenrovelActivity activity, InnerViewHost innerViewHost) {
        super(activity, innerViewHost);
    }

    private void initHandler() {
        this.handler = new FavoriteHandler(this);
    }

    /**
     * Leaves selection mode: from NOSELECT or MODIFY it sets NORMAL, posts message 16 and returns
     * true; in any other state it does nothing and returns false. doGoBack relies on this, so back
     * first exits selection mode and only a second back leaves the screen.
     */
    public boolean cancel() {
        boolean result = true;
        if ((this.state == SelectState.STATE_NOSELECT) || (this.state == SelectState.STATE_MODIFY)) {
            this.state = SelectState.STATE_NORMAL;
            this.handler.sendEmptyMessage(16);
        } else {
            result = false;
        }
        return result;
    }

    public void click(UAData localUAData) {
        UAProvider.getProvider().addUserUA(localUAData);
    }

    public void doGoBack() {
        if (!cancel()) {
            super.doGoBack();
        }
    }

    /**
     * Labels the statistic by the view's resource id; other ids yield a click_button record
     * without a "button" entry.
     */
    public UAData getClickUAData(View requestView, ClickInfo clickInfo, int index) {
        UAData localUAData = new UAData(UAData.ACTION.click_button);
        switch (requestView.getId()) {
            case R.id.favorite_no_select_button:
                localUAData.add("button", "favorite_no_select_button");
                break;
            case R.id.favorite_confirm_button:
                localUAData.add("button", "favorite_confirm_button");
                break;
            case R.id.favorite_delete_button:
                localUAData.add("button", "favorite_delete_button");
                break;
            default:
                break;
        }
        return localUAData;
    }

    public String getInterfaceName() {
        return "my_favorite_inner_view";
    }

    public String getName() {
        return "MyfavoriteInnerView";
    }

    public SelectState getOnClickState() {
        return this.state;
    }

    public void initView(Intent localIntent) {
        // The handler must exist before the adapter or click callbacks can post messages.
        initHandler();

        this.activity.setContentView(R.layout.my_favorite_layout);
        LayoutInflater inflater = this.activity.getLayoutInflater();
        UADataStatistics.getInstance().append(
                "enter_my_favourite_wallpaper", "0", "");

        this.titles = new String[2];
        this.titles[0] = this.activity.getString(R.string.my_favorite);
        this.titles[1] = this.activity.getString(R.string.click_wallpaper);

        View localView = inflater.inflate(R.layout.wallpaper_refresh_listlayout, null);
        ListView listView = (ListView) localView.findViewById(R.id.listView1);
        ViewGroup locaViewGroup = (ViewGroup) this.activity.findViewById(R.id.wallpaper_list_layout_include);
        // -1 for both width and height is MATCH_PARENT, so the list fills the included container,
        // whose wallpaperrl child is hidden.
        locaViewGroup.addView(listView, -1, -1);
        ((LinearLayout) locaViewGroup.findViewById(R.id.wallpaperrl)).setVisibility(View.GONE);
        listView.setDivider(null);


        boolean booleanExtra = false;
        // The adapter starts with pending true and loaded false.
        DisplayFlags displayFlag = new DisplayFlags();
        displayFlag.pending = true;
        displayFlag.loaded = false;
        this.adapter = new WallpaperOfFavoriteAdapter(this.activity, listView, null, inflater, this, displayFlag);

        if (localIntent != null) {
            // jump_from_ad decides whether the adapter sets wallpapers itself; it stays false when
            // there is no intent.
            booleanExtra = localIntent.getBooleanExtra(
                    "jump_from_ad", false);
            // Arrival from the dependent-APK wallpaper records an ad_wallpaper_down statistic
            // carrying the wallpaper_ad_id extra.
            if (localIntent.getBooleanExtra("jump_from_dependapk_wallpaper", false)) {
                String str = localIntent
                        .getStringExtra("wallpaper_ad_id");
                UADataStatistics.getInstance().append(
                        "ad_wallpaper_down", "1",
                        str);
            }
        }

        adapter.setSetWallpaperInThisAdapter(booleanExtra);
        this.footerView = this.activity.findViewById(R.id.wallpaper_refresh_footer_include);
        // The list's refresh footer stays hidden on this screen.
        this.footerView.setVisibility(View.GONE);
        listView.setOnScrollListener(adapter);
        listView.setAdapter(this.adapter);

        // The state starts at NORMAL before initData, so taps on freshly loaded items open the
        // preview.
        this.state = SelectState.STATE_NORMAL;
        this.adapter.setWallpaperOnclickDeleteListener(this);
        this.adapter.initData();
        this.adapter.setWallpaperOnclickListener(this);

        super.initView(localIntent);
        setTitle(this.titles[0]);

        RelativeLayout modifyBar = (RelativeLayout) inflater.inflate(R.layout.my_favorite_modify, null);
        ImageView deleteButton = (ImageView) modifyBar.findViewById(R.id.favorite_delete_button);
        ImageView noselectButton = (ImageView) modifyBar.findViewById(R.id.favorite_no_select_button);
        ImageView confirmButton = (ImageView) modifyBar.findViewById(R.id.favorite_confirm_button);

        this.buttonViews = new HashMap();
        this.buttonViews.put(Integer.valueOf(R.id.favorite_delete_button), deleteButton);
        this.buttonViews.put(Integer.valueOf(R.id.favorite_no_select_button), noselectButton);
        this.buttonViews.put(Integer.valueOf(R.id.favorite_confirm_button), confirmButton);

        // Both -2 values mean WRAP_CONTENT; rule 11 is ALIGN_PARENT_RIGHT, and gravity 53 is
        // TOP|RIGHT, which pins the button strip to the top-right of the title bar.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
        params.addRule(11);
        modifyBar.setGravity(53);
        modifyBar.setLayoutParams(params);
        ((RelativeLayout) this.activity.findViewById(R.id.title_layout)).addView(modifyBar);

        deleteButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        noselectButton.setOnClickListener(this);

        resetToastAnimation();
        // An incoming file path is copied on its own thread; otherwise the wallpaper assistant is
        // started.
        if ((localIntent != null) && (localIntent.getStringExtra("intent_file_path") != null)) {
            new IntentFileCopyThread(this, localIntent).start();
        } else {
            WallpaperAssistantFactory.create(false).start(this.activity, false);
        }

        // Downloads get middle priority while this screen is open; release drops them back to low.
        WallpaperDownloadManager.getInstance().setPriority(DownloadTaskGroup.Priority.middle);
    }

    public void notifyDownloadError(WallpaperLocalData data, TaskError error) {
        alertErrorToast(error);
    }

    /**
     * Delete puts the adapter into delete mode, redraws the list, posts 13 and enters NOSELECT;
     * confirm only posts 14 and leaves the state alone; no-select runs cancel.
     */
    public void onClick(View localView) {
        click(getClickUAData(localView, null, 0));
        switch (localView.getId()) {
            case R.id.favorite_no_select_button:
                cancel();
                break;
            case R.id.favorite_confirm_button:
                this.handler.sendEmptyMessage(14);
                break;
            case R.id.favorite_delete_button:
                this.adapter.noitfyGotoDelete();
                this.adapter.notifyDataSetChanged();
                this.handler.sendEmptyMessage(13);
                this.state = SelectState.STATE_NOSELECT;
                break;
            default:
                break;
        }
    }

    /**
     * Called when an item's delete mark changes. A missing view holder is only logged and
     * processing continues. If the adapter's sizeAllAlphaImage() is 0 the state becomes NOSELECT
     * with the no-select button pending, otherwise MODIFY with the confirm button pending; for
     * example, one marked item gives MODIFY. Both cases post 17.
     */
    public void onClickDeleteListener(View requestView, WallpaperLocalData wdd) {
        WallpaperViewHolder localWallpaperViewHolder = (WallpaperViewHolder) requestView.getTag();
        if (localWallpaperViewHolder == null) {
            logger.error("holder is null:" + wdd.getId());
        }
        this.logger.verbose("itemdata name=" + wdd.getName() + " itemViewHolderList.add(holder);");
        if (this.adapter.sizeAllAlphaImage() == 0) {
            this.state = SelectState.STATE_NOSELECT;
            this.pendingButtonId = R.id.favorite_no_select_button;

            this.handler.sendEmptyMessage(17);
        }
        else {
            this.state = SelectState.STATE_MODIFY;
            this.pendingButtonId = R.id.favorite_confirm_button;

            this.handler.sendEmptyMessage(17);
        }

    }

    public void onDeleteMyPaperFinish(String wallpaperId) {
        // Message 19 carries the deleted wallpaper id as its obj, so the view update goes through
        // the handler rather than touching the list directly.
        Message localMessage = Message.obtain(this.handler,
                19, 0, 0, wallpaperId);
        this.handler.sendMessage(localMessage);
    }

    /**
     * Taps in NOSELECT or MODIFY are ignored here, because in those states a tap marks items
     * instead of opening them.
     */
    public void onWallpaperClick(WallpaperLocalData wdd) {
        if (this.state == SelectState.STATE_NORMAL) {
            Intent localIntent = new Intent();
            localIntent.putExtra("env_key", "newview");
            localIntent.putExtra("env_value", "{view=wallpaperlist;data=personnal}");

            localIntent.putExtra("paper_id", wdd.getId());
            localIntent.putExtra("paper_name", wdd.getName());
            localIntent.putExtra("above_level_view", 11);

            // The shared preview view is loaded with this wallpaper and given this view as its
            // listener before being shown with the extras above.
            FlashShutterInnerView localComFlashShutterView = (FlashShutterInnerView) this.host.getInnerView("FlashWithShutterInnerView");
            localComFlashShutterView.loadSource(wdd);
            localComFlashShutterView.setListener(this);
            this.activity.setInnerView(localComFlashShutterView, localIntent);
        }
    }

    public void onWallpaperDownloadFinished() {
    }

    /**
     * The adapter is released inside the no_use check and then again unconditionally. Errors while
     * hiding the alpha images are caught and printed so the rest of release still runs, which
     * resets download priority to low and clears the view references; handler and titles stay set.
     */
    public void release() {
        super.release();

        if ((getState() == ViewState.no_use) &&
                (this.adapter != null)) {
            this.adapter.setSetWallpaperInThisAdapter(false);
            this.adapter.release();
        }

        try {
            this.adapter.hideAllAlphaImage();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.logger.debug("innerView state=" + getState());
        this.adapter.removeDownloadListener();
        this.adapter.release();
        WallpaperDownloadManager.getInstance().setPriority(DownloadTaskGroup.Priority.low);

        this.footerView = null;
        this.buttonViews = null;
        this.adapter = null;
    }

    public void setLastInnerView(InnerView arg0) {
    }
}
