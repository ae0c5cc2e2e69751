/*
 * Runs the settings ("more") screen inside the host activity. initView calls setContectView to
 * inflate the layout, bind every menu row to the shared touch listener and this click handler, and
 * hide the wallpaper-list row unless the manifest product_type asks for it; it then fills the
 * city, sound and auto-update state from PetSetting. onClick first records a click_button
 * statistic through getClickUAData and click, then matches the view by identity against the bound
 * rows and runs exactly one action. initView must run before any click, because it fills the row
 * fields that onClick compares against, and release nulls those view references again.
 */
package com.fenrovel.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.HandlerThread;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.fenrovel.connection.stat.UAData;
import com.fenrovel.connection.stat.UAProvider;
import com.fenrovel.util.function.PetSetting;
import com.selrorix.FenrovelActivity;
import com.selrorix.wallpaper.resource.number462.R;

import unnamed.AutoUpdateDialogListener;
import unnamed.ArrowTouchListener;
import unnamed.AutoUpdateManager;
import unnamed.AlertInfo;
import unnamed.BaseInnerView;
import unnamed.CancelDialogListener;
import unnamed.CitySelectHandler;
import unnamed.ClassifyChangeListener;
import unnamed.ClickInfo;
import unnamed.FeatureSwitch;
import unnamed.InnerView;
import unnamed.InnerViewHost;
import unnamed.ProductType;
import unnamed.ListPosition;
import unnamed.NoteKit;
import unnamed.NoteManager;
import unnamed.TextViewFactory;
import unnamed.VLProgressDialog;
import unnamed.WallpaperListRefresher;

public class MoreInnerView extends BaseInnerView implements View.OnClickListener, ClassifyChangeListener {
    public Activity activity;
    public InnerViewHost viewManager;
    private LayoutInflater inflater;
    private RelativeLayout aboutUsRl;
    private RelativeLayout updateWallpaperRl;
    private RelativeLayout updateRl;
    private RelativeLayout cityRl;
    private RelativeLayout feedbackRl;
    private RelativeLayout soundRl;
    private RelativeLayout tellMyFriendRl;
    private RelativeLayout dataUpdateRl;
    private TextSwitcher soundSwitcher;
    public TextView cityText;
    public VLProgressDialog progressDialog;
    public AlertInfo promptInfo;
    public String cityName;
    /**
     * Checked item index for the auto-update choice dialog; -1 (no item checked) until initView
     * loads the stored setting.
     */
    public int autoUpdateState = -1;
    private boolean soundEnabled = false;
    /**
     * One listener instance shared by all menu rows; it is built with this view so it can reach
     * the screen.
     */
    View.OnTouchListener touchListener = new ArrowTouchListener(this);

    public MoreInnerView(Activity activity, InnerViewHost innerViewHost) {
        // The cast means the activity must be a FenrovelActivity, or construction throws
        // ClassCastException; the uncast reference is kept separately for plain Activity calls.
        super((FenrovelActivity) activity, innerViewHost);
        this.activity = activity;
        this.viewManager = innerViewHost;
    }

    /**
     * Restyles a menu row for its place in a group: TOP and END get the rounded top or bottom
     * background and the more_menu_item_be layout, and any other position gets the plain
     * background and more_menu_item. Old children are removed first so a repeated call does not
     * stack two item layouts. Needs inflater already set.
     */
    private void changeItemPostion(RelativeLayout item, int imageSrc, int text, ListPosition position) {
        if (ListPosition.TOP.equals(position)) {
            item.setBackgroundResource(R.drawable.more_background_ctrl_top);
        }
        else if (ListPosition.END.equals(position)) {
            item.setBackgroundResource(R.drawable.more_background_ctrl_bottom);
        }
        else {
            item.setBackgroundResource(R.drawable.more_background_ctrl);
        }
        item.removeAllViews();
        if (!ListPosition.TOP.equals(position) && !ListPosition.END.equals(position)) {
            this.inflater.inflate(R.layout.more_menu_item, item);
        }
        else {
            this.inflater.inflate(R.layout.more_menu_item_be, item);
        }
        ((ImageView) item.findViewById(R.id.item_icon)).setImageResource(imageSrc);
        ((TextView) item.findViewById(R.id.item_text)).setText(text);
    }

    /**
     * The row stays only when the application meta-data product_type is present and differs from
     * "release"; a null value or "release" hides it.
     */
    private void hidenUpdateWallpaperList() {
        String productType = "release";
        try {
            productType = this.activity.getPackageManager()
                    .getApplicationInfo(this.activity.getPackageName(), PackageManager.GET_META_DATA).metaData
                    .getString("product_type");
        } catch (PackageManager.NameNotFoundException e) {
        }
        if ((productType == null) || ("release".equals(productType))) {
            // With the wallpaper-list row and its divider gone, tellMyFriendRl is re-inflated as
            // the TOP item of its group.
            this.updateWallpaperRl.setVisibility(View.GONE);
            ((ImageView) this.activity.findViewById(R.id.more_update_wallpaper_relativelayout_divider))
                    .setVisibility(View.GONE);
            changeItemPostion(this.tellMyFriendRl, R.drawable.more_tell_my_friend, R.string.shared_by_system,
                    ListPosition.TOP);
        }
    }

    /**
     * Shows the feedback badge with the NoteManager message count: for example, 3 messages make
     * the badge visible with "3", while 0 hides it.
     */
    private void prepareFeedbackMessage() {
        View feedbackTintView = this.activity.findViewById(R.id.feedback_remind_relativelayout);
        TextView tintNumberView = (TextView) this.activity.findViewById(R.id.remind_number);
        NoteKit feedbackInfo = NoteManager.getInstance();
        // The singleton is prepared lazily, only on first use.
        if (!feedbackInfo.isPrepared()) {
            feedbackInfo.prepare();
        }
        int feedbackMessageCount = feedbackInfo.getCount();
        if (feedbackMessageCount > 0) {
            feedbackTintView.setVisibility(View.VISIBLE);
            tintNumberView.setText(String.valueOf(feedbackMessageCount));
        } else {
            feedbackTintView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the screen and caches every row; it must run before anything else touches these
     * fields. setContentView replaces the whole activity content, so each call rebuilds the views
     * from scratch.
     */
    private void setContectView() {
        // "layout_inflater" is the Context.LAYOUT_INFLATER_SERVICE name; changeItemPostion depends
        // on this field being set.
        this.inflater = ((LayoutInflater) this.activity.getSystemService("layout_inflater"));
        this.activity.setContentView(R.layout.more);

        this.aboutUsRl = ((RelativeLayout) this.activity.findViewById(R.id.more_about_us_rl));

        this.updateWallpaperRl = ((RelativeLayout) this.activity.findViewById(R.id.more_update_wallpaper_relativelayout));

        this.updateRl = ((RelativeLayout) this.activity.findViewById(R.id.more_update_rl));

        this.cityRl = ((RelativeLayout) this.activity.findViewById(R.id.more_city_rl));

        this.feedbackRl = ((RelativeLayout) this.activity.findViewById(R.id.more_feedback_rl));

        this.soundRl = ((RelativeLayout) this.activity.findViewById(R.id.more_sound_rl));

        this.tellMyFriendRl = ((RelativeLayout) this.activity.findViewById(R.id.more_tell_my_friend_rl));

        this.dataUpdateRl = ((RelativeLayout) this.activity.findViewById(R.id.more_data_update_rl));

        this.soundSwitcher = ((TextSwitcher) this.activity.findViewById(R.id.textswitcher));

        // A TextSwitcher needs its factory before the first setText, which initView performs.
        this.soundSwitcher.setFactory(new TextViewFactory(this, (byte) 0));
        this.soundSwitcher.setInAnimation(AnimationUtils.loadAnimation(this.activity, android.R.anim.fade_in));
        this.soundSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this.activity, android.R.anim.fade_out));

        this.cityText = ((TextView) this.activity.findViewById(R.id.more_city_text));

        // Called only after tellMyFriendRl, updateWallpaperRl and inflater are set, since it
        // restyles and hides them.
        hidenUpdateWallpaperList();

        this.aboutUsRl.setOnTouchListener(this.touchListener);
        this.aboutUsRl.setOnClickListener(this);

        this.updateRl.setOnTouchListener(this.touchListener);
        this.updateRl.setOnClickListener(this);

        this.cityRl.setOnTouchListener(this.touchListener);
        this.cityRl.setOnClickListener(this);

        this.feedbackRl.setOnTouchListener(this.touchListener);
        this.feedbackRl.setOnClickListener(this);

        this.soundRl.setOnTouchListener(this.touchListener);
        this.soundRl.setOnClickListener(this);

        this.tellMyFriendRl.setOnTouchListener(this.touchListener);
        this.tellMyFriendRl.setOnClickListener(this);

        this.dataUpdateRl.setOnTouchListener(this.touchListener);
        this.dataUpdateRl.setOnClickListener(this);

        // Listeners are attached even when the row was just hidden; a hidden row simply receives
        // no clicks.
        this.updateWallpaperRl.setOnTouchListener(this.touchListener);
        this.updateWallpaperRl.setOnClickListener(this);
    }

    /**
     * Single-choice dialog over the autoupdate_list_preperence array, pre-checked at
     * autoUpdateState; both the selection and the cancel button are handled by listener classes
     * that receive this view.
     */
    private void showAutoUpdateAlert() {
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(this.activity);
        localBuilder.setTitle(R.string.selnetlink);
        localBuilder.setNegativeButton(R.string.cancel, new CancelDialogListener(this));
        localBuilder.setSingleChoiceItems(this.activity.getResources().getStringArray(R.array.autoupdate_list_preperence), this.autoUpdateState, new AutoUpdateDialogListener(this));
        localBuilder.show();
    }

    /**
     * Turns each literal two-character backslash-n in the text into the platform line separator,
     * so "a\nb" written as plain text shows on two lines; the null listener on the button just
     * dismisses the dialog.
     */
    private void showOKBox(String info) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setTitle(R.string.system_prompt);
        builder.setMessage(info.replaceAll("\\\\n", System.getProperty("line.separator")));
        builder.setPositiveButton(R.string.confirm, null);
        builder.show();
    }

    /**
     * Forwards the statistic record to the shared UAProvider.
     */
    public void click(UAData uaData) {
        UAProvider.getProvider().addUserUA(uaData);
    }

    /**
     * Labels the record by comparing the view by identity against the cached rows; a view that
     * matches none still returns a click_button record, only without a "button" entry. clickInfo
     * and index are not used.
     */
    public UAData getClickUAData(View view, ClickInfo clickInfo, int index) {
        UAData uaData = new UAData(UAData.ACTION.click_button);
        if (view == this.aboutUsRl) {
            uaData.add("button", "about_button");
        } else if (view == this.updateRl) {
            uaData.add("button", "check_button");
        } else if (view == this.cityRl) {
            uaData.add("button", "city_button");
        } else if (view == this.feedbackRl) {
            uaData.add("button", "feedback_button");
        } else if (view == this.soundRl) {
            uaData.add("button", "sound_button");
        } else if (view == this.tellMyFriendRl) {
            uaData.add("button", "tell_my_friend_button");
        } else if (view == this.dataUpdateRl) {
            uaData.add("button", "update_button");
        } else if (view == this.updateWallpaperRl) {
            uaData.add("button", "update_wallpaper_list_button");
        }
        return uaData;
    }

    public String getInterfaceName() {
        return "more_inner_view";
    }

    public String getName() {
        return "MoreInnerView";
    }

    /**
     * setContectView runs first because every later step reads the views and fields it creates.
     */
    public void initView(Intent localIntent) {
        setContectView();
        super.initView(localIntent);
        super.setTitle(this.activity.getResources().getString(R.string.setting));
        // cityName is a public field set elsewhere; if nothing set it, it is null here.
        this.cityText.setText(this.cityName);
        this.soundEnabled = PetSetting.getEnableSound();
        if (this.soundEnabled) {
            this.soundSwitcher.setText("ON");
        }
        else {
            this.soundSwitcher.setText("OFF");
        }
        // Maps the stored value to a dialog index: "true" gives 1, "false" gives 3, and anything
        // else is parsed as a number, so "2" gives 2, while a non-numeric or null value throws
        // NumberFormatException.
        String autoUpdateStateStr = PetSetting.getAutoUpdateState();
        if ("true".equals(autoUpdateStateStr)) {
            this.autoUpdateState = 1;
        }
        else if ("false".equals(autoUpdateStateStr)) {
            this.autoUpdateState = 3;
        }
        else {
            this.autoUpdateState = Integer.parseInt(autoUpdateStateStr);
        }
        prepareFeedbackMessage();

        // Feedback is hidden when its feature switch is off; the "la" product hides it as well as
        // the share row, and hiding an already-gone view twice is harmless.
        if (!FeatureSwitch.feedback.isAvailable()) {
            activity.findViewById(R.id.more_feedback_rl).setVisibility(View.GONE);
            activity.findViewById(R.id.more_feedback_rl_divider).setVisibility(View.GONE);
        }

        if (ProductType.la.isCurrentProduct()) {
            activity.findViewById(R.id.more_feedback_rl).setVisibility(View.GONE);
            activity.findViewById(R.id.more_feedback_rl_divider).setVisibility(View.GONE);
            activity.findViewById(R.id.more_tell_my_friend_rl).setVisibility(View.GONE);
            activity.findViewById(R.id.more_tell_my_friend_rl_divider).setVisibility(View.GONE);
        }

        // Prebuilt success prompt for a wallpaper-list refresh, with title, content and confirm
        // text taken from resources and kept in a public field.
        this.promptInfo = new AlertInfo();
        this.promptInfo.level = 4;
        this.promptInfo.code = 0;
        this.promptInfo.putExtra(4, this.activity.getResources().getString(R.string.confirm));
        this.promptInfo.title = this.activity.getResources().getString(R.string.refresh_success);
        this.promptInfo.content = this.activity.getResources().getString(R.string.refresh_wallpaper_success);
    }

    public void onActivityResult(int arg0, int arg1, Intent data) {
    }

    public void onClick(View view) {
        // The statistic is recorded before dispatch, so every click is counted, including one on a
        // view no branch handles.
        click(getClickUAData(view, null, 0));

        if (view == this.aboutUsRl) {
            this.viewManager.setInnerView(this.viewManager.getInnerView("MoreAboutInnerView"), null);
            return;
        }

        if (view == this.updateRl) {
            AutoUpdateManager.getInstance().checkManualUpdate();
            return;
        }
        if (view == this.cityRl) {
            // Each city click starts its own named HandlerThread; the empty message 0 is then
            // handled by CitySelectHandler on that thread's looper, off the UI thread.
            HandlerThread handlerThread = new HandlerThread("set weather");
            handlerThread.start();
            new CitySelectHandler(this, handlerThread.getLooper()).sendEmptyMessage(0);
            return;
        }
        if (view == this.feedbackRl) {
            this.viewManager.setInnerView(this.viewManager.getInnerView("FeedBackInnerView"), null);
            return;
        }
        if (view == this.soundRl) {
            // The current value is re-read from storage rather than trusted from the field, and
            // the label shows the opposite: stored true shows "OFF" and saves false.
            this.soundEnabled = PetSetting.getEnableSound();

            if (this.soundEnabled) {
                this.soundSwitcher.setText("OFF");
            } else {
                this.soundSwitcher.setText("ON");
            }
            PetSetting.setEnableSound(!this.soundEnabled);
            return;
        }
        if (view == this.tellMyFriendRl) {
            ((FenrovelActivity) this.activity).shareSelroRix();
            return;
        }
        if (view == this.dataUpdateRl) {
            showAutoUpdateAlert();
            return;
        }
        if (view == this.updateWallpaperRl) {
            // The progress dialog is shown before the worker thread starts, and the refresher
            // receives this view, so it can reach the public progressDialog and promptInfo fields.
            this.progressDialog = new VLProgressDialog(this.activity.getString(R.string.refresh_wallpaper_list),
                    this.activity.getString(R.string.refresh));
            this.progressDialog.setAlertText("update_wallpaper_list");
            this.progressDialog.showAndWait();
            new Thread(new WallpaperListRefresher(this)).start();
        }
    }

    public void onNewIntent(Intent arg0) {
    }

    public void onStart(Intent arg0) {
    }

    /**
     * Only view and dialog references are cleared; activity, viewManager, inflater and the plain
     * state fields stay set.
     */
    public void release() {
        this.aboutUsRl = null;
        this.updateRl = null;
        this.cityRl = null;
        this.feedbackRl = null;
        this.soundRl = null;
        this.tellMyFriendRl = null;
        this.dataUpdateRl = null;
        this.progressDialog = null;
        this.updateWallpaperRl = null;
        this.cityText = null;
        this.soundSwitcher = null;
        this.promptInfo = null;
    }

    public void setLastInnerView(InnerView arg0) {
    }
}
