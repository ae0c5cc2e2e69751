/*
 * Binds wallpaper thumbnails from a cursor and sends each thumbnail click to one of three
 * outcomes. onClick first asks isAnimationInnerView whether the adapter's animation view is a home
 * or classify inner view; if not, the parent's click handling runs unchanged. Otherwise the click
 * is logged through getClickUAData and click. An item with a positive ad id then opens the ad
 * page, or downloads its source behind a loading dialog. A qualifying Google Play item shows the
 * install icon and posts an InstallRunnable, and any other item plays the click animation.
 * initData turns animation on once the display filter has loaded and closes any open loading
 * dialog.
 */
package com.fenrovel.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenrovel.common.data.simple.local.ThumnailWrapper;
import com.fenrovel.common.data.simple.local.WallpaperLocalData;
import com.fenrovel.common.utils.string.StringUtils;
import com.fenrovel.component.wallpaper.WallpaperListHomeCallback;
import com.fenrovel.connection.stat.UAData;
import com.fenrovel.connection.stat.UAData.ACTION;
import com.fenrovel.connection.stat.UAProvider;
import com.fenrovel.connection.statistics.UADataStatistics;
import com.fenrovel.database.DatabaseHelper;
import com.fenrovel.ui.wallpaper.WallpaperView;
import com.selrorix.AdActivity;

import unnamed.ClassifyChangeListener;
import unnamed.AdvertiseManager;
import unnamed.BaseInnerView;
import unnamed.ClickInfo;
import unnamed.DisplayFlags;
import unnamed.AdSourceDownloadListener;
import unnamed.HomeCallbackRegistry;
import unnamed.InnerView;
import unnamed.JumpTrigger;
import unnamed.SelectState;
import unnamed.VLProgressDialog;
import unnamed.WallpaperDao;
import unnamed.WallpaperSourceManager;
import unnamed.WallpaperViewHolder;
import unnamed.InstallRunnable;

public class WallpaperAdapter extends WallpaperListAdapter implements ClassifyChangeListener {
    /**
     * Created for each ad click in onClick; initData dismisses it when set but leaves the
     * reference in place.
     */
    public VLProgressDialog loadingDialog;
    public Context context;
    private final WallpaperView wallpaperView;

    public WallpaperAdapter(Activity activity, ListView listView, View view, LayoutInflater layoutInflater, BaseInnerView baseInnerView, WallpaperView wallpaperView, Cursor cursor, DisplayFlags displayFlags) {
        super(activity, listView, view, layoutInflater, cursor, displayFlags);
        this.wallpaperView = wallpaperView;
        this.context = activity;
    }

    /**
     * Returns true only for HomeInnerView and ClassifyWallpaperInnerView, which sends onClick down
     * the custom path. The clickable flag works as a one-shot latch: the first call while it is
     * true clears it and asks the view for its favorite icon coordinates, and later calls skip
     * that step while the flag stays false.
     */
    private boolean isAnimationInnerView(InnerView innerView) {
        if (innerView instanceof HomeInnerView) {
            if (this.clickable) {
                this.clickable = false;
                ((HomeInnerView) innerView).getFavoriteIconCord();
            }
            return true;
        } else if (!(innerView instanceof ClassifyWallpaperInnerView)) {
            return false;
        } else {
            if (this.clickable) {
                this.clickable = false;
                ((ClassifyWallpaperInnerView) innerView).getFavoriteIconCord();
            }
            return true;
        }
    }

    @Override
    public void click(UAData rawData) {
        UAProvider.getProvider().addUserUA(rawData);
    }

    @Override
    public UAData getClickUAData(View arg0, ClickInfo clickInfo, int ignorePres) {
        UAData uaData = new UAData(UAData.ACTION.click_button);
        uaData.add("button", "thumnail");
        uaData.add("id", clickInfo.getValue("attach_id"));
        return uaData;
    }

    @Override
    protected Object getItemFromCursor(int position, Cursor cursor) {
        // The position argument is not read: the row mapped is whatever the cursor currently
        // points at, and a null cursor yields a null item.
        if (cursor != null) {
            DatabaseHelper.getInstance().getWallpaperDatabase();
            return WallpaperDao.fromCursor(cursor);
        }
        return null;
    }

    @Override
    protected int getProportion(int position) {
        // Integer division truncates, so position 4 gives 6 and position 5 gives 15 / 2 = 7.
        return (position * 3) / 2;
    }

    @Override
    public void initData() {
        logger.info("wallpaper auto");
        // The animationEnabled flag limits registration to one per adapter: the first call after
        // the display filter reports loaded registers a WallpaperListHomeCallback, and later calls
        // skip it.
        if (!this.animationEnabled && getDisplayFilter() != null && getDisplayFilter().loaded) {
            this.animationEnabled = true;
            HomeCallbackRegistry.register(new WallpaperListHomeCallback());
        }
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        // True here means the animation view is a home or classify inner view; the same variable
        // is later reused to hold whether the item is an ad.
        boolean blockDefault = isAnimationInnerView(this.animationView);
        if (blockDefault) {
            UADataStatistics.getInstance().append("step_wallpaper", "select_to_download", null);
            WallpaperViewHolder viewHolder = (WallpaperViewHolder) view.getTag();
            if (viewHolder != null) {
                ThumnailWrapper wallpaper = (ThumnailWrapper) viewHolder.tag;
                if (wallpaper != null) {
                    String id = wallpaper.getId();
                    ClickInfo clickInfo = new ClickInfo();
                    clickInfo.putValue("attach_id", id);
                    click(getClickUAData(view, clickInfo, 0));
                    if (wallpaper instanceof WallpaperLocalData) {
                        WallpaperLocalData wallpaperLocalData = (WallpaperLocalData) wallpaper;
                        // Only a positive parsed ad_id marks an ad, with 0 as the parse fallback.
                        // For example "12" takes the ad branch, while "0" or a negative number
                        // falls through to the download logic below.
                        blockDefault = StringUtils.parseInt(wallpaperLocalData.getAd_id(), 0) <= 0 ? false : true;
                        String adBelongId = wallpaperLocalData.getId();
                        if (blockDefault) {
                            // Advertised wallpaper: open the ad page once its source is available
                            UADataStatistics.getInstance().append("click_wallpaper_ad", "1", adBelongId);
                            this.loadingDialog = new VLProgressDialog(false, 0, true, null, this.context.getString(com.selrorix.wallpaper.resource.number462.R.string.waitting));
                            this.loadingDialog.setAlertText("wait_download_adv");
                            // The dialog is built before this cache check. On a hit it is
                            // dismissed at once and AdActivity starts with the id under
                            // download_soft_ware_ID. On a miss the source download starts with a
                            // listener holding this adapter and the id, and the dialog is shown
                            // while waiting.
                            if (WallpaperSourceManager.getInstance().getSourceData(adBelongId, false) != null) {
                                this.loadingDialog.dismiss();
                                Intent i = new Intent(this.context, AdActivity.class);
                                i.putExtra("download_soft_ware_ID", String.valueOf(adBelongId));
                                this.context.startActivity(i);
                                return;
                            }
                            AdSourceDownloadListener listener = new AdSourceDownloadListener(this, adBelongId);
                            WallpaperSourceManager.getInstance().download(wallpaperLocalData, listener);
                            this.loadingDialog.showAndWait();
                            return;
                        }
                    }
                    logger.debug("demo-user search:" + ((WallpaperLocalData) wallpaper).getSearch());
                    AdvertiseManager m = AdvertiseManager.getInstance();
                    JumpTrigger jumpTrigger = m.getAdvertiseHelper();
                    String downloadType = ((WallpaperLocalData) wallpaper).getDownload_type();
                    String downloadParam = ((WallpaperLocalData) wallpaper).getDownload_param();
                    logger.debug("wallpaper item onclick download_type={},download_param={}", new Object[]{downloadType, downloadParam});
                    // Jumps to Google Play only when all four hold: the download type is
                    // "googleplay", Play is installed, an account exists and the package named by
                    // download_param is not installed yet. If any fails, for example when the
                    // package is already installed, the click is counted as download_no_google and
                    // the animation plays instead.
                    if (!"googleplay".equals(downloadType) || !jumpTrigger.isGooglePlayInstalled() || !jumpTrigger.hasGoogleAccount() || jumpTrigger.isPackageInstalled(downloadParam)) {
                        UADataStatistics.getInstance().append("step_wallpaper", "download_no_google", null);
                        UADataStatistics.getInstance().append("download_no_google", "1", id);
                        onClickAniamtion(view);
                    } else {
                        UADataStatistics.getInstance().append("step_wallpaper", "jump_google", null);
                        UADataStatistics.getInstance().append("jump_google", "1", id);
                        if (getTag() != null) {
                            UADataStatistics.getInstance().append("wallpaper_download_tag", getTag(), id);
                        }
                        // InstallRunnable is posted, so it runs after this
                        // click handler returns.
                        viewHolder.installIcon.setVisibility(View.VISIBLE);
                        this.handler.post(new InstallRunnable(this, viewHolder, downloadParam, id, view));
                    }
                }
            }
        } else {
            super.onClick(view);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
        this.logger.debug("onItemClick:pos=" + position + ",id=" + arg3);
        WallpaperViewHolder holder = (WallpaperViewHolder) view.getTag();
        // Only in the normal state is the item's cover hidden before the click is forwarded. The
        // holder's tag is cast to WallpaperLocalData.
        if (SelectState.STATE_NORMAL.equals(this.clickStateProvider.getOnClickState())) {
            holder.coverLayout.setVisibility(View.GONE);
        }
        this.wallpaperOnclickListener.onWallpaperClick((WallpaperLocalData) holder.tag);
    }

    @Override
    public void onScrollStateChanged(AbsListView paramAbsListView, int scrollState) {
        this.logger.debug("onScrollStateChanged=" + scrollState);
        // 0 is AbsListView.SCROLL_STATE_IDLE, so the handling runs only once scrolling stops, not
        // during a touch scroll or fling.
        if (scrollState == 0) {
            onScrollStateChangeToHandle();
        }
    }

    @Override
    public void release() {
        this.logger.debug("release()");
        super.release();
    }

    public void writeJump2GoogleDownloadParam(String key, String url) {
        // Mode 0 is Context.MODE_PRIVATE; commit writes synchronously and replaces any earlier
        // value under the same key.
        SharedPreferences.Editor editor = this.context.getSharedPreferences("jump_2_google_params", 0).edit();
        editor.putString(key, url);
        editor.commit();
    }
}
