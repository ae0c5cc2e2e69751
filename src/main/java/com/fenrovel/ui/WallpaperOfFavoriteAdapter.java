/*
 * Lists favorite wallpapers and lets the user either mark wallpapers for deletion or download and
 * apply them; a FavoriteLoadTask starts in the constructor. The click state comes from the
 * OnClickDeleteListener stored as clickStateProvider. In the no-select and modify states, onClick
 * toggles ids in selectedIds, which holderToView shows as check icons and removeMyPaper later
 * deletes. In other states, onClick resumes, pauses or applies the wallpaper. Both
 * callOnclickFinish variants end a click by finishing the selected item, applying a wallpaper
 * through FenrovelActivity and clearing selectedHolder.
 */
package com.fenrovel.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.fenrovel.common.data.simple.local.WallpaperLocalData;
import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.connection.http.download.task.exception.TaskError;
import com.fenrovel.connection.stat.UAData;
import com.fenrovel.connection.stat.UAData.ACTION;
import com.fenrovel.connection.stat.UAProvider;
import com.fenrovel.database.DatabaseHelper;
import com.fenrovel.util.function.PetSetting;
import com.selrorix.FenrovelActivity;

import java.util.HashSet;
import java.util.Set;

import unnamed.ClassifyChangeListener;
import unnamed.ClickInfo;
import unnamed.DisplayFlags;
import unnamed.FavoriteLoadTask;
import unnamed.ImageParamsStore;
import unnamed.OnClickDeleteListener;
import unnamed.SelectState;
import unnamed.SystemStatusPrefs;
import unnamed.WallpaperDao;
import unnamed.WallpaperDownloadManager;
import unnamed.WallpaperLocalManager;
import unnamed.WallpaperViewHolder;

public class WallpaperOfFavoriteAdapter extends ProgressBarDisplayedAdapter implements ClassifyChangeListener {
    private Activity hostActivity;
    private String currentWallpaperId;
    private int lastPosition;
    MyfavoriteInnerView innerView;
    ILogger favoriteLogger;
    /**
     * Ids marked for deletion. Being a set, a repeated click toggles an id instead of duplicating
     * it; removeMyPaper empties it through hideAllAlphaImage.
     */
    private Set<String> selectedIds;
    /**
     * Set from the clicked holder at the start of onClick; unlike selectedHolder, this stays set
     * after the click finishes.
     */
    WallpaperLocalData selectedData;
    WallpaperViewHolder selectedHolder;
    private boolean setWallpaperFlag;

    public WallpaperOfFavoriteAdapter(Activity activity, ListView listView, View emptyView, LayoutInflater inflater, MyfavoriteInnerView innerView, DisplayFlags filter) {
        // The parent gets a null cursor, and the FavoriteLoadTask started at the end of the
        // constructor receives this adapter.
        super(activity, listView, emptyView, inflater, null, filter);
        this.setWallpaperFlag = false;
        this.selectedIds = new HashSet();
        this.favoriteLogger = LoggerFactory.getLogger(WallpaperOfFavoriteAdapter.class);
        this.innerView = innerView;
        this.hostActivity = activity;
        new FavoriteLoadTask(this).execute(new Void[0]);
    }

    /**
     * Used when a download finishes: applies the wallpaper passed in instead of selectedData and,
     * unlike the no-argument version, does not refresh the list.
     */
    private void callOnclickFinish(WallpaperLocalData data) {
        if (this.selectedHolder != null) {
            itemFinish(this.selectedHolder);
        }
        FenrovelActivity.getInstance().setWallpaper(data, "");
        this.selectedHolder = null;
    }

    private void controlCheckedIcon(WallpaperViewHolder holder) {
        SelectState state = this.clickStateProvider.getOnClickState();
        WallpaperLocalData w = (WallpaperLocalData) holder.tag;
        // Check icons show only for selected ids and only outside the normal state, so leaving
        // selection mode hides them on the next bind even while the ids are still kept.
        if (this.selectedIds.contains(w.getId()) && state != SelectState.STATE_NORMAL) {
            holder.starIcon.setVisibility(View.VISIBLE);
            holder.installIcon.setVisibility(View.VISIBLE);
        } else {
            holder.starIcon.setVisibility(View.GONE);
            holder.installIcon.setVisibility(View.GONE);
        }
    }

    private void controllUnreadIcon(WallpaperViewHolder holder) {
        WallpaperLocalData w = (WallpaperLocalData) holder.tag;
        // The cover is hidden unless the item is both unread and existing, with both fields equal
        // to "1"; this method never makes it visible.
        if (!"1".equals(w.getUnread()) || !"1".equals(w.getExist())) {
            holder.coverLayout.setVisibility(View.GONE);
        }
    }

    protected void callOnclickFinish() {
        if (this.selectedHolder != null) {
            itemFinish(this.selectedHolder);
        }
        notifyDataSetChanged();
        FenrovelActivity.getInstance().setWallpaper(this.selectedData, "");
        this.selectedHolder = null;
    }

    @Override
    public void click(UAData rawData) {
        UAProvider.getProvider().addUserUA(rawData);
    }

    @Override
    public UAData getClickUAData(View arg0, ClickInfo clickInfo, int ignorePres) {
        UAData uaData = new UAData(UAData.ACTION.click_button);
        uaData.add("button", "thumnail");
        uaData.add("id", clickInfo.getValue("paperid"));
        uaData.add("status", clickInfo.getValue("status"));
        return uaData;
    }

    @Override
    protected Object getItemFromCursor(int position, Cursor cursor) {
        if (cursor != null) {
            DatabaseHelper.getInstance().getWallpaperDatabase();
            return WallpaperDao.fromCursor(cursor);
        }
        return null;
    }

    @Override
    protected int getProportion(int position) {
        return (position * 3) / 2;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        return super.getView(position, view, parent);
    }

    public void hideAllAlphaImage() {
        this.selectedIds.clear();
    }

    @Override
    void holderToView(View view, int position) {
        super.holderToView(view, position);
        WallpaperViewHolder holder = (WallpaperViewHolder) view.getTag();
        WallpaperLocalData data = (WallpaperLocalData) holder.tag;
        if (data != null) {
            controllUnreadIcon(holder);
            controlCheckedIcon(holder);
            String id = data.getId();
            // Only the row whose id equals currentWallpaperId shows the action layout and arrow
            // and becomes lastPosition. Other rows hide the arrow, and they hide the action layout
            // too unless they sit at lastPosition while currentWallpaperId is set. A null id never
            // matches.
            if (id == null || !id.equals(this.currentWallpaperId)) {
                if (this.lastPosition != position || this.currentWallpaperId == null) {
                    holder.actionLayout.setVisibility(View.GONE);
                }
                // INVISIBLE, so the arrow keeps its space and the row layout does not shift.
                holder.arrowIcon.setVisibility(View.INVISIBLE);
                return;
            }
            this.lastPosition = position;
            holder.actionLayout.setVisibility(View.VISIBLE);
            holder.arrowIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initData() {
        super.initData();
    }

    public void noitfyGotoDelete() {
        // With lastPosition at -1 and currentWallpaperId null, no row keeps its action layout on
        // the next bind.
        notifyItemDeleted();
        this.currentWallpaperId = null;
    }

    public void notifyItemDeleted() {
        this.lastPosition = -1;
    }

    @Override
    public void onClick(View view) {
        this.selectedHolder = (WallpaperViewHolder) view.getTag();
        if (this.selectedHolder != null) {
            this.selectedData = (WallpaperLocalData) this.selectedHolder.tag;
            if (this.selectedData == null) {
                this.favoriteLogger.error("[attach can't be null,but it is null,return at once!]");
                return;
            }
            ClickInfo clickInfo = new ClickInfo();
            clickInfo.putValue("paperid", this.selectedData.getId());
            // The wallpaper in use (PetSetting) can never be selected for deletion. A toast
            // explains this.
            if (this.clickStateProvider.getOnClickState() == SelectState.STATE_NOSELECT || this.clickStateProvider.getOnClickState() == SelectState.STATE_MODIFY) {
                // Selection mode: toggle the wallpaper for deletion, except the one in use
                String currentWallpaperId = this.selectedData.getId();
                String current = PetSetting.getCurrentWallpaper();
                // A null id can still be toggled; only an id equal to the current wallpaper is
                // refused.
                if (currentWallpaperId == null || !currentWallpaperId.equals(current)) {
                    if (this.selectedIds.contains(currentWallpaperId)) {
                        this.favoriteLogger.debug("onClick , id is " + currentWallpaperId + " has been removed");
                        this.selectedIds.remove(currentWallpaperId);
                        clickInfo.putValue("status", "selected_for_delete");
                    } else {
                        this.favoriteLogger.debug("onClick , id is " + currentWallpaperId + " has been added");
                        this.selectedIds.add(currentWallpaperId);
                        clickInfo.putValue("status", "unselected_for_delete");
                    }
                    // The listener gets the view and item after every toggle, but not when the
                    // current wallpaper is refused.
                    this.clickStateProvider.onClickDeleteListener(view, this.selectedData);
                } else {
                    Toast.makeText(this.hostActivity, this.hostActivity.getString(com.selrorix.wallpaper.resource.number462.R.string.current_cant_delete), Toast.LENGTH_LONG).show();
                    clickInfo.putValue("status", "current_wallpaper_cant_select_for_delete");
                }
            } else if (this.selectedData == null) {
                this.favoriteLogger.error("[attach can't be null,but it is null,return at once!]");
                return;
            } else {
                String attachId = this.selectedData.getId();
                WallpaperDownloadManager manager = WallpaperDownloadManager.getInstance();
                // Any progress other than -1 takes the download branch. There an idle task is
                // resumed, or a running one is stopped with its progress bar paused, and then the
                // list is redrawn. -1 takes the finished branch.
                if (manager.getProgress(attachId) != -1) {
                    if (manager.isIdle(attachId)) {
                        manager.download(this.selectedData, (String) null);
                        clickInfo.putValue("status", "pause");
                    } else {
                        manager.stopDownload(attachId);
                        this.selectedHolder.progressBar.pause();
                        clickInfo.putValue("status", "downloading");
                    }
                    notifyDataSetChanged();
                } else {
                    clickInfo.putValue("status", "finish");
                    // If message -1 is still pending, it is cancelled, the install icon is shown
                    // and message -2 is sent instead of finishing now. Otherwise the click
                    // finishes at once.
                    if (this.handler.hasMessages(-1)) {
                        this.handler.removeMessages(-1);
                        this.selectedHolder.installIcon.setVisibility(View.VISIBLE);
                        this.handler.sendEmptyMessage(-2);
                    } else {
                        callOnclickFinish();
                    }
                }
            }
            // Recorded on every path that gets this far, including the refused current wallpaper;
            // the null-data returns above skip it.
            click(getClickUAData(view, clickInfo, 0));
        }
    }

    @Override
    public void onError(WallpaperLocalData data, TaskError error) {
        super.onError(data, error);
        this.innerView.notifyDownloadError(data, error);
    }

    @Override
    public void onFinish(WallpaperLocalData data) {
        // The parent's finish handling runs first, then the downloaded wallpaper is applied.
        super.onFinish(data);
        callOnclickFinish(data);
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
    }

    @Override
    public void onScrollStateChanged(AbsListView paramAbsListView, int paramInt) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        WallpaperViewHolder holder = (WallpaperViewHolder) v.getTag();
        this.pressedImage = holder.installIcon;
        // Down (0) and move (2) show the pressed overlay, while up (1) and any other action hide
        // it. Returning false lets the click still be dispatched.
        switch (event.getAction()) {
            case 0:
                this.pressedImage.setVisibility(View.VISIBLE);
                break;
            case 1:
                this.pressedImage.setVisibility(View.GONE);
                break;
            case 2:
                this.pressedImage.setVisibility(View.VISIBLE);
                break;
            default:
                this.pressedImage.setVisibility(View.GONE);
                break;
        }
        return false;
    }

    @Override
    public void onTouchUpNoVisible() {
        callOnclickFinish();
    }

    @Override
    public void release() {
        super.release();
    }

    public void removeMyPaper() {
        StringBuilder builder = new StringBuilder();
        // Each selected id is removed from local storage, its download task is cancelled and its
        // image parameters are deleted by id prefix. Ids starting with "-" also set
        // local_wallpaper to false. Each id is logged after a colon, so {"5", "-3"} logs ":5:-3"
        // or ":-3:5", since HashSet order is not fixed.
        for (String id : this.selectedIds) {
            builder.append(":").append(id);
            WallpaperLocalManager.removeMyPaper(id);
            WallpaperDownloadManager.getInstance().cancelTask(id);
            if (id.startsWith("-")) {
                SharedPreferences.Editor editor = SystemStatusPrefs.createInstance().prefs.edit();
                editor.putBoolean("local_wallpaper", false);
                editor.commit();
            }
            // With no host activity, the store is created with a null context.
            new ImageParamsStore(this.hostActivity != null ? this.hostActivity.getApplicationContext() : null).deleteByPrefix(id);
        }
        // "0" is reported unless the current wallpaper was deleted. In that case the next id is
        // looked up after all the removals above, saved as current and reported instead.
        String defaultId = "0";
        String current = PetSetting.getCurrentWallpaper();
        if (this.selectedIds.contains(current)) {
            defaultId = WallpaperLocalManager.getNextWallpaperId();
            PetSetting.setCurrentWallpaper(defaultId);
        }
        this.favoriteLogger.debug("[DEL]deleteAllAlphaImage:ids" + builder.toString());
        this.innerView.onDeleteMyPaperFinish(defaultId);
        // The selection is cleared last because the current-wallpaper check above still reads it.
        hideAllAlphaImage();
    }

    public void setSetWallpaperInThisAdapter(boolean flag) {
        this.setWallpaperFlag = flag;
    }

    public void setWallpaperOnclickDeleteListener(OnClickDeleteListener listener) {
        // onClick and controlCheckedIcon read their state from this listener, and onClick notifies
        // it on each toggle.
        this.clickStateProvider = listener;
    }

    public int sizeAllAlphaImage() {
        return this.selectedIds.size();
    }
}
