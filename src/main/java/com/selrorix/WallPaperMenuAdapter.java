/*
 * Backs a Gallery-style wallpaper menu. initData builds a list of AdItem entries: up to
 * adSlotCount advertises first, then the locally stored favorite wallpapers, then one trailing
 * blank entry that getView draws as the add button. getView binds each entry to a recycled view;
 * local thumbnails come from bitmapCache, and a background MenuThumbnailLoadTask is started when
 * one is missing, while advertise thumbnails are read and cached on the spot. A tap goes through
 * setWallpaper(int, View), which logs statistics and then either moves the selection cover or
 * opens the advertise screen. release recycles every cached bitmap and nulls bitmapCache, after
 * which getView returns null for local wallpapers.
 */
package com.selrorix;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrovel.common.data.simple.local.WallpaperAdvertiseData;
import com.fenrovel.common.data.simple.local.WallpaperLocalData;
import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.connection.stat.UAProvider;
import com.fenrovel.connection.statistics.UADataStatistics;
import com.fenrovel.database.DatabaseHelper;
import com.fenrovel.jni.C2JavaFacade;
import com.fenrovel.ui.AdvanceProgressBarView;
import com.fenrovel.util.function.PetSetting;
import com.selrorix.ipc.FenrovelIPCServiceImpl;
import com.selrorix.wallpaper.resource.number462.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.AdItem;
import unnamed.AdvertiseManager;
import unnamed.AlertInfo;
import unnamed.ApplyWallpaperRunnable;
import unnamed.BitmapLoader;
import unnamed.ItemSelectRunnable;
import unnamed.MenuItemViewHolder;
import unnamed.SelectionAnimRunnable;
import unnamed.MenuThumbnailLoadTask;
import unnamed.VersionFileWriter;
import unnamed.WallpaperLoadFinishTask;
import unnamed.AppUtils;

public class WallPaperMenuAdapter extends BaseAdapter {
    private static ILogger logger = LoggerFactory
            .getLogger(WallPaperMenuAdapter.class);
    /**
     * Local wallpaper thumbnails keyed by wallpaper id; read by getView, recycled and set to null
     * by release.
     */
    public Map bitmapCache = new HashMap();
    /**
     * Advertise thumbnails keyed by advertise id, filled synchronously by getView the first time
     * an advertise is bound.
     */
    protected Map thumbnailCache = new HashMap();
    /**
     * Wallpaper id to the view holder that is waiting for its thumbnail; getView checks it so only
     * one load task starts per id.
     */
    public Map pendingHolders = new HashMap();
    public Map adStateMap = new HashMap();
    /**
     * AdItem entries in display order: advertises, then local wallpapers (the current one may be
     * moved right after the advertises), then the add entry, which is always last.
     */
    List items = new ArrayList();
    /**
     * The no-argument Handler binds to the looper of the thread that creates the adapter, so
     * everything posted to it runs there.
     */
    public Handler handler = new Handler();
    LayoutInflater inflater;
    public int listItemHeight;
    public int thumbnailHeight;
    int listItemWidth;
    int thumbnailWidth;
    View animImageView = null;
    View animBackView = null;
    public Context context;
    /**
     * Root view of the item whose select cover is showing; setWallpaper(int, View) hides that
     * cover when another item is picked.
     */
    View selectedView = null;
    String currentWallpaperId;
    private int adSlotCount;
    boolean showCurrentFirst;
    public boolean selectAnimEnabled;
    boolean loadingFlag;
    boolean adClicked;
    /**
     * Static switch, shared by all adapters, that decides whether a tapped "advertise" type entry
     * opens AdActivity.
     */
    public static boolean openAdActivity = true;

    public WallPaperMenuAdapter(Context context, boolean showCurrentFirst,
            int adSlotCount) {
        // These defaults are overwritten by the constructor arguments below before initData reads
        // them.
        this.adSlotCount = 2;
        this.showCurrentFirst = false;
        this.loadingFlag = false;
        this.adClicked = false;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // Sizes are given in dp and converted to pixels with the screen density; at density 2.0,
        // 53dp becomes 106 px and 90dp becomes 180 px.
        this.listItemHeight = ((int) ((53F * (this.context.getResources()
                .getDisplayMetrics()).density)));
        this.thumbnailHeight = ((int) ((80F * (this.context.getResources()
                .getDisplayMetrics()).density)));
        this.listItemWidth = ((int) ((70.0F * (this.context.getResources()
                .getDisplayMetrics()).density)));
        this.thumbnailWidth = ((int) ((90F * (this.context.getResources()
                .getDisplayMetrics()).density)));
        this.showCurrentFirst = showCurrentFirst;
        this.adSlotCount = adSlotCount;
        initData();
    }

    /**
     * Rebuilds items from scratch. initData must run after adSlotCount and showCurrentFirst are
     * set, because it reads both.
     */
    private void initData() {
        DatabaseHelper dhl = DatabaseHelper.getInstance();
        // Makes sure the shared DatabaseHelper exists before getFavoriteExisting is called further
        // down.
        if (dhl == null) {
            DatabaseHelper.init(context.getApplicationContext());
            dhl = DatabaseHelper.getInstance();
        }
        if (dhl.getWallpaperDatabase() == null) {
            DatabaseHelper.init(this.context);
            dhl.getWallpaperDatabase();
        }
        items.clear();
        int adModuleCount = 0;
        List adEntries = AdvertiseManager.getInstance()
                .getNotReadAdvertises();
        // When all unread advertises fit into the slots, they are added in their given order and
        // the rotation preferences are left untouched.
        if (adEntries.size() <= adSlotCount) {
            for (WallpaperAdvertiseData adEntry : (List<WallpaperAdvertiseData>) adEntries) {
                items.add(new AdItem(this, adEntry));
                adModuleCount++;
            }

        } else {
            boolean adActive = false;
            SharedPreferences prefs = context.getSharedPreferences(
                    "menu_preference",
                    context.MODE_PRIVATE);
            // The stored index is where the shown block of advertises starts; -1 means no rotation
            // has happened yet, so one is forced.
            int lastAdIndex = prefs.getInt("last_ad_index", -1);
            if (lastAdIndex == -1) {
                adActive = true;
            } else {
                long currentTimeTicks = System.currentTimeMillis();
                long lastChangeTime = prefs.getLong(
                        "last_ad_change_time", 0L);

                // rotate the shown advertises at most once an hour
                if (currentTimeTicks - lastChangeTime <= 3600000L
                        && currentTimeTicks >= lastChangeTime) {
                    adActive = false;
                } else {
                    adActive = true;
                }
            }
            int selectionStart;
            if (adActive) {
                int currentOffset;
                // Advances by one full block. Example with 5 advertises and 2 slots: a stored
                // index of 2 becomes 4, and a stored index of 4 becomes 6, which is past the end
                // and resets to 0.
                if (lastAdIndex < 0) {
                    currentOffset = 0;
                } else {
                    currentOffset = lastAdIndex + adSlotCount;
                }
                if (currentOffset >= adEntries.size()) {
                    currentOffset = 0;
                }
                // The time and the new start index are both persisted, so the block stays fixed
                // until the next hour has passed.
                prefs.edit()
                        .putLong("last_ad_change_time",
                                System.currentTimeMillis()).commit();
                prefs.edit()
                        .putInt("last_ad_index", currentOffset)
                        .commit();
                lastAdIndex = currentOffset;
            }
            // Without a rotation, the stored index is reused, so the same block shows within the
            // hour.
            while ((lastAdIndex < adEntries.size()) && (adModuleCount < adSlotCount)) {
                items.add(new AdItem(this, (WallpaperAdvertiseData) adEntries.get(lastAdIndex)));
                lastAdIndex++;
                adModuleCount++;
            }
            // wrap around to the first advertises to fill the free slots
            if (adModuleCount < adSlotCount) {
                // Continuing the example, start index 4 adds only entry 4 here, so this loop adds
                // entry 0 to fill the second slot.
                for (selectionStart = 0; (selectionStart < adEntries
                        .size()) && (adModuleCount < adSlotCount); selectionStart++) {
                    items.add(new AdItem(this, (WallpaperAdvertiseData) adEntries.get(selectionStart)));
                    adModuleCount++;
                }
            }
        }
        currentWallpaperId = PetSetting.getCurrentWallpaper();
        List localWallpapers = DatabaseHelper.getInstance()
                .getWallpaperDatabase().getFavoriteExisting();
        Iterator localIter = localWallpapers.iterator();
        while (localIter.hasNext()) {
            WallpaperLocalData localItem = (WallpaperLocalData) localIter
                    .next();
            // With showCurrentFirst, the current wallpaper is inserted at index adModuleCount,
            // which places it directly after the advertises and ahead of the other local
            // wallpapers.
            if (localItem.getId().equals(currentWallpaperId)
                    && showCurrentFirst) {
                items.add(adModuleCount, new AdItem(this, localItem));
            } else {
                items.add(new AdItem(this, localItem));
            }
        }
        // An empty WallpaperLocalData becomes the last entry, and getView recognises it by
        // position as the add-wallpaper button.
        items.add(new AdItem(this, new WallpaperLocalData()));
    }

    /**
     * Stores the id as current, then asks the wallpaper side to show it by sending "flash-" plus
     * the id, either through the IPC service or, when there is none, as a broadcast with the same
     * text in the "data" extra.
     */
    public final void setWallpaperAuto(FenrovelIPCServiceImpl service,
            String wallpaperId, String wallpaperName) {
        Intent localIntent = new Intent(
                "com.selrorix.foreground.invoke.wallpaper.when.ipc.is.error");
        PetSetting.setCurrentWallpaper(wallpaperId);
        if (service == null) {
            localIntent.putExtra("data", "flash-" + wallpaperId);
            context.sendBroadcast(localIntent);
            return;
        }
        service.invokeClient("flash-" + wallpaperId);

    }

    private WallpaperLocalData updateWallpaperLocalDataFromDatabase(
            WallpaperLocalData data) {
        if (data == null)
            return null;

        return updateWallpaperLocalDataFromDatabase(data.getId());
    }

    /**
     * Reads the stored record for the id again, so that setWallpaper checks the database's current
     * exist flag rather than the copy held in the list.
     */
    private WallpaperLocalData updateWallpaperLocalDataFromDatabase(String id) {
        if (id == null)
            return null;
        WallpaperLocalData localWallpaper = DatabaseHelper.getInstance()
                .getWallpaperDatabase().getWallpaperById(id);
        return localWallpaper;
    }

    /**
     * Counts advertise entries by checking advertiseData on each item; local and add entries are
     * not counted.
     */
    public int getAdsCount() {
        int adCount = 0;
        if (items != null) {
            for (AdItem item : (List<AdItem>) items) {
                adCount = (item.advertiseData != null) ? ++adCount : adCount;
            }
        }
        return adCount;
    }

    @Override
    public int getCount() {
        return (items == null) ? 0 : items.size();
    }

    @Override
    public Object getItem(int index) {
        return (items == null) ? null : this.items.get(index);
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    /**
     * Returns the list index of the first local wallpaper whose id matches currentWallpaperId, or
     * -1 when there is none; advertise entries and the add entry are skipped.
     */
    public int getSelectedWallpaperIndex() {
        int selectedIndex = -1;
        if (items != null) {
            for (int index = 0; index < items.size(); index++) {
                AdItem item = (AdItem) items.get(index);
                if ((item.advertiseData != null) || (item.localData == null)
                        || (currentWallpaperId == null)
                        || (!currentWallpaperId.equals(item.localData.getId()))) {
                    continue;
                }
                selectedIndex = index;
                break;
            }
        }
        return selectedIndex;
    }

    @Override
    public synchronized View getView(int position, View convertView,
            ViewGroup group) {
        View selectView = null;
        if (items == null) {
            return selectView;
        }
        if ((position < 0) || (position >= items.size())) {
            return selectView;
        }
        MenuItemViewHolder holder = null;

        // A new row gets its child views looked up once and kept in a MenuItemViewHolder tag; a
        // recycled row reuses that holder.
        if (convertView == null) {

            selectView = this.inflater.inflate(
                    R.layout.menu_wallpaper_item, null);

            holder = new MenuItemViewHolder(this);
            holder.imageView = ((ImageView) selectView
                    .findViewById(R.id.imageView1));

            holder.selectCover = selectView.findViewById(R.id.select_cover);
            holder.progressLayout = ((LinearLayout) selectView
                    .findViewById(R.id.progressLayout1));
            holder.downloadPresentText = ((TextView) selectView
                    .findViewById(R.id.download_present_text));
            holder.progressBar = ((AdvanceProgressBarView) selectView
                    .findViewById(R.id.myfavorite_progressbar));
            holder.downloadTips = ((RelativeLayout) selectView
                    .findViewById(R.id.download_tips));
            holder.tipsDownloading = ((LinearLayout) selectView
                    .findViewById(R.id.tips_downloading));
            holder.tipsPause = selectView
                    .findViewById(R.id.tips_pause);

            holder.favoriteIcon = ((ImageView) selectView
                    .findViewById(R.id.favorite_checked_icon));
            holder.newIcon = selectView.findViewById(R.id.new_icon);

            selectView.setTag(holder);
            // Gallery layout params take width then height, so each cell is 70dp wide and 90dp
            // high.
            selectView.setLayoutParams(new Gallery.LayoutParams(
                    this.listItemWidth, this.thumbnailWidth));
        } else {
            selectView = convertView;

            holder = (MenuItemViewHolder) selectView.getTag();
        }

        AdItem item = (AdItem) getItem(position);
        if (item == null) {
            return null;
        }
        // The holder keeps the bound entry so that a later thumbnail load can tell which item the
        // view now shows.
        holder.item = item;
        ImageView imageView = holder.imageView;
        // The position check has to run before the data checks, because the add entry also has
        // non-null localData.
        if (position == (this.items.size() - 1)) {
            // the last entry is the "add wallpaper" button
            imageView.setBackgroundResource(R.drawable.add_wallpaper_selector);
            imageView.setImageResource(R.color.translucent_background);
            holder.selectCover.setVisibility(View.INVISIBLE);
            holder.newIcon.setVisibility(View.GONE);
        } else {
            // Only advertise entries show the "new" badge.
            if (item.localData != null) {
                holder.newIcon.setVisibility(View.GONE);
            } else if (item.advertiseData != null) {
                holder.newIcon.setVisibility(View.VISIBLE);
            }
            if (item.localData != null) {
                if ((this.currentWallpaperId != null)
                        && (this.currentWallpaperId.equals(item.localData
                                .getId()))) {
                    holder.selectCover.setVisibility(View.VISIBLE);
                    // Remembers the row showing the current wallpaper, so that a later tap can
                    // hide its cover.
                    selectedView = selectView;
                } else {
                    holder.selectCover.setVisibility(View.INVISIBLE);
                }
            } else if (item.advertiseData != null) {
                holder.selectCover.setVisibility(View.INVISIBLE);
            }
            // bitmapCache is null after release, so local rows are not drawn once the adapter has
            // been released.
            if (item.localData != null && this.bitmapCache == null) {
                return null;
            }

            if (item.localData != null) {
                Bitmap bitmap = null;
                bitmap = (Bitmap) this.bitmapCache
                        .get(item.localData.getId());
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                try {
                    // Recycled bitmaps cannot be drawn, so they are handled the same way as a
                    // cache miss.
                    if ((bitmap != null) && (!bitmap.isRecycled())) {
                        imageView.setImageBitmap(bitmap);
                    } else {
                        imageView
                                .setImageResource(R.drawable.default_wallpaper_item);
                        // A load starts only when no holder is pending for this id and the
                        // thumbnail has a path; otherwise the default image stays until the cache
                        // is filled.
                        if ((!pendingHolders.containsKey(item.localData
                                .getId()))
                                && (item.localData.getThumbnail().getPath() != null)) {
                            try {
                                MenuThumbnailLoadTask task = new MenuThumbnailLoadTask(
                                        this, item.localData);
                                task.execute(new Void[0]);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Records the holder even when a load is already pending, replacing any
                        // earlier holder for that id with the row currently showing it.
                        this.pendingHolders
                                .put(item.localData.getId(), holder);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (item.advertiseData != null) {
                if (item.advertiseData != null) {
                    Bitmap temp = (Bitmap) thumbnailCache
                            .get(item.advertiseData.getId());
                    if (temp == null) {
                        Bitmap src = null;
                        try {
                            String path = item.advertiseData.getThumbnail()
                                    .getPath();
                            int itemHeight = this.listItemHeight;
                            int thumbHeight = this.thumbnailHeight;
                            // The advertise thumbnail is decoded on the calling thread and cached
                            // by advertise id, so each advertise is read from disk only once until
                            // release.
                            src = BitmapLoader.loadBitmap(path);
                        } catch (Exception e) {
                            // no thumbnail available, keep the current image
                        }
                        temp = src;
                        if (temp != null) {
                            thumbnailCache.put(item.advertiseData.getId(),
                                    temp);
                        }
                    }
                    if (temp != null) {
                        imageView.setImageBitmap(temp);
                    }
                }
            }
        }

        return selectView;
    }

    /**
     * Posts WallpaperLoadFinishTask to the adapter's handler, so that it runs on the thread that
     * created the adapter even when called from a background load.
     */
    public void loadWallpaperFinish() {
        handler.post(new WallpaperLoadFinishTask(this));
    }

    /**
     * Recycles every cached bitmap and empties all maps and the item list; because bitmapCache is
     * set to null, later getView calls return null for local wallpapers.
     */
    public synchronized void release() {
        Iterator<String> bitmapIter = bitmapCache.keySet().iterator();
        Bitmap temp;
        while (bitmapIter.hasNext()) {
            temp = (Bitmap) bitmapCache.get(bitmapIter.next());
            if ((temp != null) && (!temp.isRecycled())) {
                temp.recycle();
            }
        }
        bitmapCache.clear();
        bitmapCache = null;

        Iterator<String> tempIter = this.thumbnailCache.keySet().iterator();
        while (tempIter.hasNext()) {
            temp = (Bitmap) this.thumbnailCache.get(tempIter.next());
            if ((temp != null) && (!temp.isRecycled())) {
                temp.recycle();
            }
        }
        this.thumbnailCache.clear();
        this.pendingHolders.clear();
        this.adStateMap.clear();
        this.items.clear();
        stopAnim();
    }

    /**
     * Applies a wallpaper only when its freshly read record has exist equal to "1". It then
     * refreshes currentWallpaperId and redraws the rows so the select cover follows the new
     * choice.
     */
    public void setWallpaper(WallpaperLocalData item) {
        WallpaperLocalData wallpaperItem = updateWallpaperLocalDataFromDatabase(item);
        if (wallpaperItem == null || !"1".equals(wallpaperItem.getExist())) {
            return;
        }
        String itemId = wallpaperItem.getId();
        String itemName = wallpaperItem.getName();
        final FenrovelIPCServiceImpl service = FenrovelIPCServiceImpl
                .getInstance();

        // When this app is already the live wallpaper, or preview mode reports nonzero, the switch
        // goes straight through setWallpaperAuto; otherwise the choice is saved and an alert is
        // posted to the handler.
        if (AppUtils.isCurrentWallpaper(this.context)
                || (C2JavaFacade.getInstance().isWallpaperInPreviewMode() != 0)) {
            setWallpaperAuto(service, itemId, itemName);
        } else {
            PetSetting.setCurrentWallpaper(itemId);
            VersionFileWriter.writeWallpaperFileOnce(context);
            AlertInfo alertInfo = new AlertInfo();
            alertInfo.cancelable = true;
            // The alert is cancelable, and its title and message come from string resources.
            alertInfo.level = 5;
            alertInfo.title = this.context.getString(R.string.wallpaper_setting_alert_title);
            alertInfo.content = this.context
                    .getString(R.string.wallpaper_setting_alert_message);
            handler.post(new ApplyWallpaperRunnable(this,
                    service, itemId, itemName, alertInfo));
        }
        this.currentWallpaperId = PetSetting.getCurrentWallpaper();
        notifyDataSetChanged();
    }

    /**
     * Handles a tap on an item. The return value is adClicked, which becomes true on the first
     * advertise tap and is never reset here, so it also stays true for later wallpaper taps.
     */
    public boolean setWallpaper(int position, View paramView) {
        if (items == null) {
            return this.adClicked;
        }
        AdItem adItem = (AdItem) this.items.get(position);
        if (adItem.localData != null) {
            logger.info("jane-doe------- wallpaper");
            // From here on, the field holds the tapped id while the local variable below holds the
            // stored current wallpaper; comparing the two tells whether a different wallpaper was
            // picked.
            currentWallpaperId = adItem.localData.getId();
            String currentWallpaperId = PetSetting.getCurrentWallpaper();
            UAProvider.getProvider().clickButton("destop_wallpaper_button",
                    this.currentWallpaperId);
            UADataStatistics.getInstance().append(
                    "count_wallpaper_in_menu_2", "1",
                    this.currentWallpaperId);
            // Tapping the wallpaper that is already current only logs statistics; no animation
            // runs and nothing is posted.
            if ((currentWallpaperId == null)
                    || (!(currentWallpaperId.equals(this.currentWallpaperId)))) {
                if (paramView != null) {
                    this.animImageView = paramView
                            .findViewById(R.id.anim_image);
                    this.animBackView = paramView.findViewById(R.id.anim_back);

                    if (this.animImageView != null) {
                        View selectCover = paramView
                                .findViewById(R.id.select_cover);
                        View previousSelectCover = null;
                        if (this.selectedView != null) {
                            previousSelectCover = this.selectedView
                                    .findViewById(R.id.select_cover);
                        }
                        // The cover moves only when both the old and the new row have a select
                        // cover.
                        if ((previousSelectCover != null)
                                && (selectCover != null)) {
                            // With animation on, the new cover is shown and SelectionAnimRunnable
                            // is posted; selectedView is left unchanged here.
                            if (selectAnimEnabled) {
                                selectCover.setVisibility(View.VISIBLE);
                                this.handler.post(new SelectionAnimRunnable(
                                        this, selectCover));
                            } else {
                                previousSelectCover
                                        .setVisibility(View.INVISIBLE);
                                selectCover.setVisibility(View.VISIBLE);
                                selectedView = paramView;
                            }
                        }
                    }
                }
                handler.post(new ItemSelectRunnable(
                        this, adItem));
            }
        } else if (adItem.advertiseData != null) {
            String resourceType = adItem.advertiseData.getType();
            String resourceId = adItem.advertiseData.getId();
            // Three statistics events are logged for each advertise tap: a step start and a menu
            // click under "step_ad_" plus the advertise type, and a menu count keyed by the
            // advertise id.
            UADataStatistics.getInstance().append(
                    "step_ad_" + resourceType,
                    "step_begin", null);
            UADataStatistics.getInstance().append(
                    "step_ad_" + resourceType,
                    "click_ad_in_menu", resourceId);
            UADataStatistics.getInstance().append(
                    "count_ad_in_menu_2", "1",
                    resourceId);
            this.adClicked = true;
            WallpaperAdvertiseData advertise = AdvertiseManager.getInstance()
                    .getAdvertise(resourceId);
            if (openAdActivity && "advertise".equals(advertise.getParam_type())) {
                // The adapter's context may not be an Activity, so the intent carries
                // FLAG_ACTIVITY_NEW_TASK, which startActivity requires in that case.
                Intent intent = new Intent(this.context, AdActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("uikey", "android_open_ad");
                intent.putExtra("download_soft_ware_ID", resourceId);
                context.startActivity(intent);
            } else {
                AdvertiseManager.getInstance().getAdvertise(resourceId);
            }
        }
        return adClicked;
    }

    /**
     * Hides both animation views, stops their frame animation if it is running and drops the
     * references, so a later call does nothing until setWallpaper assigns new views.
     */
    public void stopAnim() {
        if (animImageView != null) {
            animImageView.setVisibility(View.INVISIBLE);
            // animator
            Drawable d = animImageView.getBackground();
            if (d instanceof AnimationDrawable) {
                AnimationDrawable anim = (AnimationDrawable) d;
                if (anim.isRunning()) {
                    anim.stop();
                }
            }
        }
        if (animBackView != null) {
            animBackView.setVisibility(View.INVISIBLE);
        }
        animImageView = null;
        animBackView = null;
    }

}
