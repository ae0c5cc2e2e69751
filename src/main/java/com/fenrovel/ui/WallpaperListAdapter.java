/*
 * Shows a cursor of wallpaper records in a ListView where each list row holds columnCount item
 * cells, two on screens at most 320 pixels wide and three otherwise. The constructor measures the
 * screen once to get the cell and thumbnail sizes and builds the shared placeholder, overlay and
 * background bitmaps. getCount and getView turn row positions into flat item indices, and bindView
 * fills each cell through holderToView, which reads items with getItem and records their ids in
 * itemIdByIndex. Thumbnails come from a soft-reference cache keyed by wallpaper id, and a missing
 * one shows the placeholder and starts a load task tracked in downloadingMap. When scrolling
 * stops, visible items get higher download priority and cache entries outside the visible rows are
 * dropped.
 */
package com.fenrovel.ui;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrovel.common.data.simple.local.ThumnailWrapper;
import com.fenrovel.common.data.simple.local.WallpaperLocalData;
import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.common.utils.string.StringUtils;
import com.fenrovel.connection.http.download.DownloadTaskGroup;
import com.fenrovel.connection.statistics.UADataStatistics;
import com.selrorix.wallpaper.resource.number462.R;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import unnamed.ActivityCallbacks;
import unnamed.BaseInnerView;
import unnamed.ClearAnimationListener;
import unnamed.DisplayFlags;
import unnamed.DownloadAnimationListener;
import unnamed.DrawableCacheRunnable;
import unnamed.InnerView;
import unnamed.OnClickDeleteListener;
import unnamed.RefreshListener;
import unnamed.RemoveViewRunnable;
import unnamed.ResumeListener;
import unnamed.SelectState;
import unnamed.WallpaperListThumbnailLoadTask;
import unnamed.ViewHolder;
import unnamed.WallpaperClickListener;
import unnamed.WallpaperDownloadManager;
import unnamed.WallpaperListMessageHandler;
import unnamed.WallpaperViewHolder;

/**
 * The adapter is itself the scroll, touch and click listener for the cells it binds, so the state
 * those callbacks share lives in its fields. Subclasses supply getItemFromCursor, getProportion
 * and initData.
 */
public abstract class WallpaperListAdapter extends CursorAdapter implements
		View.OnClickListener, View.OnTouchListener, AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener, RefreshListener {
	protected boolean animationEnabled;
	/**
	 * Comes from thumbnailWidth through the subclass's getProportion, so the thumbnail's aspect
	 * ratio is set by the subclass.
	 */
	public int thumbnailHeight;
	/**
	 * Screen width minus the list's side padding, divided by columnCount. newView gives this width
	 * to every cell and to its cover image.
	 */
	private int cellWidth;
	private int cellHeight;
	/**
	 * Size of the nine-patch background drawn once by createItemBg: the cell width less the item
	 * padding, and the thumbnail plus its top padding and the description strip.
	 */
	private int itemBgWidth;
	private int itemBgHeight;
	/**
	 * Target point of the click animation, set through setAnimationDes. onClickAniamtion turns it
	 * into a scale pivot relative to the floating copy.
	 */
	private int animationDestX;
	private int animationDestY;
	private String tagValue;
	public int thumbnailWidth;
	/**
	 * Placeholder shown in a cell's badge while its thumbnail is not cached. It is scaled to
	 * exactly thumbnailWidth by thumbnailHeight.
	 */
	public Bitmap defaultThumbnail;
	protected Bitmap itemBackground;
	protected Bitmap alphaBitmap;
	/**
	 * The bitmap taken from the clicked cell's badge. It is reused for the floating copy rather
	 * than copied.
	 */
	protected Bitmap animatingBitmap;
	protected Bitmap alpha80Bitmap;
	public InnerView animationView;
	public RelativeLayout animationContainer;
	public ProgressBarView progressBarView;
	protected ResumeListener wallpaperOnclickListener;
	protected ActivityCallbacks photoEditerListener;
	/**
	 * While true, reaching the last row does not call loadLocalData.
	 */
	protected boolean localDataLoading;
	/**
	 * Set on ACTION_DOWN and cleared by any other touch action, so a delayed handler message can
	 * tell whether the finger is still down.
	 */
	public boolean pressed;
	public ImageView pressedImage;
	public ILogger logger = LoggerFactory.getLogger(getClass());
	/**
	 * Count of running item animations. Only the synchronized methods setAnimationStartFlag and
	 * isNoAnimation change it.
	 */
	private int animationCount = 0;

	/**
	 * Every mapping between list rows and flat item indices multiplies by this value.
	 * buildListItemConvertView may lower it to 2.
	 */
	protected int columnCount = 3;

	/**
	 * Wallpaper id mapped to the cell holder waiting for that thumbnail. holderToView does not
	 * start a second load for an id already in this map.
	 */
	public Map downloadingMap = new HashMap();
	/**
	 * Reused on every animated click to receive the badge's global visible rectangle.
	 */
	private Rect visibleRect = new Rect();

	protected boolean clickable = true;
	protected boolean showDownloadCount = false;
	protected boolean showPaperName = false;
	/**
	 * Flat item index mapped to wallpaper id. Only getItem fills it, and cache eviction and
	 * download priority both read it.
	 */
	private Map itemIdByIndex = new HashMap();
	/**
	 * Last state passed to onScrollStateChanged, where 0 is the idle state.
	 */
	public int scrollState = 0;

	/**
	 * One vertical gradient, drawn from bottom to top, shared as the background of every cell's
	 * progressLayout.
	 */
	private GradientDrawable shadowDrawable = new GradientDrawable(
			GradientDrawable.Orientation.BOTTOM_TOP, new int[] { -1728053248, 0 });

	/**
	 * Only the values, which are DownloadTaskGroup instances, are read here, to change their
	 * priority or detach their listeners.
	 */
	public Map thumbnailTaskMap = new HashMap();
	public DisplayFlags displayFilter;
	/**
	 * Wallpaper id mapped to a SoftReference to the thumbnail, so the collector may clear an entry
	 * under memory pressure and readers must allow for null.
	 */
	protected Map bitmapCache;
	protected Activity activity;
	protected LayoutInflater inflater;
	protected ListView listView;
	public Handler handler;
	private RelativeLayout.LayoutParams itemLayoutParams;
	private int sdkVersion;
	/**
	 * onTouch reads its state, and pressed feedback is shown only in SelectState.STATE_NORMAL.
	 */
	protected OnClickDeleteListener clickStateProvider;

	/**
	 * Passes autoRequery true to CursorAdapter. A null filter is allowed and leaves both display
	 * flags false.
	 */
	public WallpaperListAdapter(Activity paramActivity, ListView paramListView,
			View paramView, LayoutInflater paramLayoutInflater, Cursor paramCursor,
			DisplayFlags paramDisplayFilter) {
		super(paramActivity, paramCursor, true);

		displayFilter = paramDisplayFilter;
		// showDownloadCount follows the filter's loaded flag and showPaperName follows its pending
		// flag.
		if (displayFilter != null) {
			this.showDownloadCount = displayFilter.loaded;
			this.showPaperName = displayFilter.pending;
		}
		this.bitmapCache = new HashMap();
		this.activity = paramActivity;
		// With no inflater given, it is taken from the activity's layout_inflater system service.
		if (paramLayoutInflater == null)
			this.inflater = (LayoutInflater) this.activity
					.getSystemService("layout_inflater");
		else {
			this.inflater = paramLayoutInflater;
		}

		this.listView = paramListView;

		this.handler = new WallpaperListMessageHandler(this);
		// Must run after activity is set, because it reads display metrics and resources through
		// it, and before any view is created, because newView uses the sizes it computes.
		buildListItemConvertView();
		// -2 is WRAP_CONTENT for both width and height, with a fixed 6-pixel left margin.
		this.itemLayoutParams = new RelativeLayout.LayoutParams(-2, -2);
		this.itemLayoutParams.leftMargin = 6;
		this.sdkVersion = Build.VERSION.SDK_INT;
		this.clickStateProvider = new WallpaperClickListener(this);
	}

	/**
	 * Derives all cell and thumbnail sizes from the display width and dimension resources, then
	 * builds the shared bitmaps at those sizes. The bitmap steps must come after the size steps.
	 */
	private void buildListItemConvertView() {
		DisplayMetrics dm = new DisplayMetrics();
		long start = System.currentTimeMillis();
		this.activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		if (dm.widthPixels <= 320)
			this.columnCount = 2;
		int paperItemPaddingLeft = this.activity.getResources()
				.getDimensionPixelSize(R.dimen.wallpaper_item_padding_left);
		int paperItemPaddingRight = this.activity.getResources()
				.getDimensionPixelSize(R.dimen.wallpaper_item_padding_right);
		int thumbnailPaddingLeft = this.activity.getResources()
				.getDimensionPixelSize(R.dimen.wallpaper_item_image_padding_left);
		int thumbnailPaddingRight = this.activity.getResources()
				.getDimensionPixelSize(R.dimen.wallpaper_item_image_padding_right);
		int paperItemDescHeight = this.activity.getResources()
				.getDimensionPixelSize(R.dimen.paper_item_desc_height_noname);
		int paperItemPaddingBottom = this.activity.getResources()
				.getDimensionPixelSize(R.dimen.wallpaper_item_padding_bottom);
		int thumbnailPaddingTop = this.activity.getResources()
				.getDimensionPixelSize(R.dimen.wallpaper_item_image_padding_top);
		int imageListPaddingLeft = this.activity.getResources()
				.getDimensionPixelSize(R.dimen.wallpaper_list_padding_left);
		int imageListPaddingRight = this.activity.getResources()
				.getDimensionPixelSize(R.dimen.wallpaper_list_padding_right);
		// A 480-pixel screen with 6 pixels of list padding on each side and 3 columns gives (480 -
		// 12) / 3 = 156. With 4 pixels for each of the four item and image paddings,
		// thumbnailWidth is 156 - 16 = 140.
		this.cellWidth = ((dm.widthPixels - imageListPaddingLeft - imageListPaddingRight) / this.columnCount);
		this.thumbnailWidth = (this.cellWidth - paperItemPaddingLeft
				- paperItemPaddingRight - thumbnailPaddingLeft - thumbnailPaddingRight);
		this.thumbnailHeight = getProportion(this.thumbnailWidth);
		// The cell stacks the thumbnail, its top padding, the description strip and the bottom
		// padding. itemBgHeight below leaves out the bottom padding, so the background stops above
		// it.
		this.cellHeight = (this.thumbnailHeight + thumbnailPaddingTop
				+ paperItemDescHeight + paperItemPaddingBottom);
		this.itemBgWidth = (this.cellWidth - paperItemPaddingLeft - paperItemPaddingRight);
		this.itemBgHeight = (this.thumbnailHeight + thumbnailPaddingTop + paperItemDescHeight);

		// Each resource is decoded as RGB_565 and then scaled to the thumbnail size, and scaling
		// recycles the decoded original when it makes a new bitmap.
		Bitmap bmp = readBitMap(this.activity, R.drawable.default_wallpaper_item);
		Bitmap alphaBMP = readBitMap(this.activity, R.drawable.alpha);
		Bitmap alpha80BMP = readBitMap(this.activity, R.drawable.alpha80x);
		this.defaultThumbnail = scaleBitmap(bmp);
		this.alphaBitmap = scaleAlphaBitmap(alphaBMP);
		this.alpha80Bitmap = scaleAlphaBitmap(alpha80BMP);
		// Reads itemBgWidth and itemBgHeight, so it must follow the size calculations above.
		this.itemBackground = createItemBg();

		this.logger.debug("paper_item_desc_height:" + paperItemDescHeight);
		this.logger
				.debug("itemPadding=" + paperItemPaddingLeft + ",imagePadding="
						+ thumbnailPaddingLeft + ",thumanailWidth=" + this.thumbnailWidth
						+ ",thumanailHeight=" + this.thumbnailHeight + ",bmpWidth"
						+ this.defaultThumbnail.getWidth() + ",bmpHeight="
						+ this.defaultThumbnail.getHeight() + ",cellWidth="
						+ this.cellWidth + ",cellHeight=" + this.cellHeight
						+ ",itemBgWidth=" + this.itemBgWidth + ",itemBgHeight="
						+ this.itemBgHeight + ", bgBmp.width="
						+ this.itemBackground.getWidth() + ",bgBmp.height="
						+ this.itemBackground.getHeight());
		long end = System.currentTimeMillis();
		this.logger.debug("initList[buildListItemConvertView]", Long.valueOf(end - start));
	}

	/**
	 * Recycles every cached bitmap still held and not yet recycled, then empties the cache.
	 * Entries whose soft reference was already cleared are skipped.
	 */
	private void clearBmpCache() {
		Iterator iter = this.bitmapCache.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			SoftReference ref = (SoftReference) entry.getValue();
			if (ref != null) {
				Bitmap bmp = (Bitmap) ref.get();
				if ((bmp != null) && (!bmp.isRecycled()))
					bmp.recycle();
			}
		}
		this.bitmapCache.clear();
	}

	/**
	 * Ends one animation. It returns true only when this call brings the counter to exactly zero,
	 * meaning no started animation is still running.
	 */
	public final synchronized boolean isNoAnimation() {
		this.animationCount -= 1;
		this.logger.debug("end animation number:" + this.animationCount);
		if (this.animationCount == 0)
			return true;
		return false;
	}

	/**
	 * Tells whether a wallpaper id belongs to a cell in the visible rows. The ListView's positions
	 * are rows, so they are multiplied by columnCount to get item indices.
	 */
	private boolean itemViewHolderSetContainsDataId(String wallpaperId) {
		int firstPosition = this.listView.getFirstVisiblePosition();
		int lastPosition = this.listView.getLastVisiblePosition();
		boolean flag = false;

		// Scans flat indices from firstVisible*columnCount through the last cell of the last
		// visible row. With 3 columns and rows 2 to 4 visible, that is indices 6 to 14. Only items
		// already fetched through getItem can match.
		int i = firstPosition * this.columnCount;
		while (i < this.columnCount * (lastPosition + 1)) {
			if (wallpaperId.equals(this.itemIdByIndex.get(Integer.valueOf(i)))) {
				flag = true;
				break;
			}
			i++;
		}
		return flag;
	}

	/**
	 * A new ImageView each call, used as the floating copy that is animated.
	 */
	private ImageView obtainImageView(Bitmap paramBitmap) {
		ImageView localImageView = new ImageView(this.activity);
		localImageView.setImageBitmap(paramBitmap);
		return localImageView;
	}

	/**
	 * RGB_565 uses two bytes per pixel and has no alpha channel. The purgeable and input-shareable
	 * options let older platforms drop the decoded pixels under memory pressure. The stream is
	 * closed in finally even if decoding throws, and errors on close are ignored.
	 */
	public static Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		InputStream is = context.getResources().openRawResource(resId);
		try {
			return BitmapFactory.decodeStream(is, null, opt);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Posts the removal through the handler so it runs later on the handler's looper, outside the
	 * animation callback that asked for it.
	 */
	public final synchronized void removeAnimationList(View paramView) {
		this.handler.post(new RemoveViewRunnable(this, paramView));
	}

	/**
	 * Drops the cache entry for one flat item index. An index with no recorded id is only logged.
	 * When a soft reference exists its entry is removed even if the bitmap was already collected,
	 * and the bitmap is recycled only when recycle is true.
	 */
	private void removeBitmapCacheFrom(int paramInt, boolean recycle) {
		String id = (String) this.itemIdByIndex.get(Integer.valueOf(paramInt));
		if (id == null) {
			this.logger.warn(
					"resetBitmapCache wallpaperId==null , index={}", Integer.valueOf(paramInt));
		}else{

			SoftReference softRef = (SoftReference) this.bitmapCache
					.get(id);
			if (softRef != null) {
				Bitmap bmp = (Bitmap) softRef.get();
				if ((bmp != null) && (recycle) && (!bmp.isRecycled())) {
					bmp.recycle();
				}
				this.bitmapCache.remove(id);
			}
		}
	}

	/**
	 * Always returns true, after counting one more running animation.
	 */
	public final synchronized boolean setAnimationStartFlag() {
		this.animationCount += 1;
		this.logger.debug("start animation number:" + this.animationCount);
		return true;
	}

	/**
	 * Gives each thumbnail task high priority if its id is in a visible cell and low priority
	 * otherwise, and returns how many got high. For example, 12 tasks with 5 visible return 5.
	 */
	private int setThumbnailDownloadPriority() {
		int count = 0;
		try {
			// Copies the values into an array first, so the loop does not walk the live map view.
			// Any exception ends the loop and returns the count so far.
			Object[] groups = this.thumbnailTaskMap.values()
					.toArray(new DownloadTaskGroup[0]);
			for (Object o : groups) {
				DownloadTaskGroup task = (DownloadTaskGroup) o;
				if (!itemViewHolderSetContainsDataId(task.getId()))
					task.setPriority(DownloadTaskGroup.Priority.low);
				else {
					task.setPriority(DownloadTaskGroup.Priority.high);
					count++;
				}
			}
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		return count;
	}

	/**
	 * getView has moved the cursor to columnCount times the row, so position is the flat index of
	 * the row's first item. Row 2 with 3 columns binds items 6, 7 and 8.
	 */
	@Override
	public void bindView(View paramView, Context paramContext,
			Cursor paramCursor) {

		this.logger.info("bindView view:" + paramView);
		long start = System.currentTimeMillis();
		ViewHolder viewHolder = (ViewHolder) paramView.getTag();
		int position = paramCursor.getPosition();

		for (int i = 0; i < this.columnCount; i++) {
			int index = position + i;
			holderToView(viewHolder.views[i], index);
		}
		this.logger.debug("bind view[use time]{}", (System.currentTimeMillis() - start));
	}

	/**
	 * Stretches the nine-patch background once onto an ARGB_8888 bitmap of the item background
	 * size, so every cell shares one rendered bitmap. The decoded nine-patch source is recycled
	 * afterwards.
	 */
	public Bitmap createItemBg() {
		Bitmap result = Bitmap.createBitmap(this.itemBgWidth, this.itemBgHeight,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		Bitmap bitmap = BitmapFactory.decodeResource(this.activity.getResources(),
				R.drawable.bg_paper_item);
		NinePatch ninePatch = new NinePatch(bitmap, bitmap.getNinePatchChunk(),
				null);
		ninePatch.draw(canvas, new RectF(0.0F, 0.0F, this.itemBgWidth,
				this.itemBgHeight));
		if (bitmap != null) {
			bitmap.recycle();
		}
		return result;
	}

	/**
	 * Does nothing here.
	 */
	public void enchaseThumbnail(WallpaperLocalData itemBean) {
	}

	/**
	 * Returns null both when the key was never cached and when its soft reference was cleared.
	 * Callers must also check isRecycled.
	 */
	protected Bitmap getBitmap(String key, int position) {
		SoftReference<Bitmap> ref = (SoftReference) bitmapCache.get(key);
		if(ref == null)
			return null;
		Bitmap bmp = (Bitmap) ref.get();
		return bmp;
	}

	// Each list row holds columnCount items, so the row count is rounded up.
	public final int getCount() {
		int count = super.getCount();
		int value = count / this.columnCount;
		// For example, 7 items with 3 columns give 7 / 3 = 2, and the remainder 1 adds a third
		// row.
		if (count % this.columnCount > 0) {
			value++;
		}
		return value;
	}

	public DisplayFlags getDisplayFilter() {
		return displayFilter;
	}

	/**
	 * paramInt is a flat item index, not a row. Past the cursor's item count it returns null,
	 * which makes holderToView hide the cell; with 7 items, cells 7 and 8 of row 2 are empty. Only
	 * ThumnailWrapper results have their id recorded.
	 */
	public final Object getItem(int paramInt) {
		Object localObject = null;
		if (paramInt >= super.getCount()) {
			return localObject;
		}
		localObject = getItemFromCursor(paramInt, getListItemCursor(paramInt));
		if (localObject instanceof ThumnailWrapper) {
			this.itemIdByIndex.put(
					Integer.valueOf(paramInt),
					((ThumnailWrapper) localObject).getId());
		}
		return localObject;
	}

	protected abstract Object getItemFromCursor(int paramInt, Cursor paramCursor);

	/**
	 * Parses the wallpaper id as a long and returns 0 for a missing item or an id that does not
	 * parse.
	 */
	public long getItemId(int paramInt) {
		WallpaperLocalData itemBean = (WallpaperLocalData) getItem(paramInt);
		if (itemBean == null) {
			return 0L;
		}
		return StringUtils.parseLong(itemBean.getId(), 0L);
	}

	protected String getItemSize(String wallpaperSize) {
		return StringUtils.getFluxStringWithoutPoint(wallpaperSize);
	}

	/**
	 * CursorAdapter.getItem moves the cursor to the position and returns it, so the subclass reads
	 * the row for that item.
	 */
	protected Cursor getListItemCursor(int paramInt) {
		return (Cursor) super.getItem(paramInt);
	}

	/**
	 * The inflated layout must contain paper_item_linearlayout, whose children become the cells.
	 */
	protected int getNewItemResourceID() {
		return R.layout.paper_item;
	}

	protected int getPaperItemDescHeight() {
		return this.activity.getResources().getDimensionPixelSize(R.dimen.paper_item_desc_height);
	}

	/**
	 * Maps a thumbnail width in pixels to its height.
	 */
	protected abstract int getProportion(int proportionX);

	public String getTag() {
		return this.tagValue;
	}

	/**
	 * paramInt is a row. Multiplying it by columnCount makes CursorAdapter move the cursor to that
	 * row's first item before newView or bindView run.
	 */
	public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
		this.logger.info(
				"getView view |{}|{}|thumbnailMap:{}|thumbnailTaskMap:{}:", paramView,
				Integer.valueOf(paramInt), Integer.valueOf(this.downloadingMap.size()),
				Integer.valueOf(this.thumbnailTaskMap.size()));
		return super.getView(this.columnCount * paramInt, paramView, paramViewGroup);
	}

	/**
	 * Fills one cell from the item at a flat index, and hides the cell when there is no such item.
	 */
	void holderToView(View itemView, int position) {
		WallpaperViewHolder itemViewHolder = (WallpaperViewHolder) itemView
				.getTag();
		WallpaperLocalData localData = (WallpaperLocalData) getItem(position);
		setViewListener(itemView, position, localData);
		if (localData != null) {
			// A show statistic is recorded when the item carries an ad id other than "0" and its
			// id does not start with a minus sign.
			if ((!"0".equals(localData.getAd_id()))
					&& (!localData.getId().startsWith("-"))) {
				UADataStatistics.getInstance().append("show_wallpaper_ad_icon", "1", localData.getId());
			}
			// Ids that are zero, negative or not numeric count as local wallpapers. They show the
			// local name label and hide the download count, favorite icon and size.
			if ((StringUtils.parseLong(localData.getId(), 0L) <= 0L)) {
				itemViewHolder.subtitleText.setVisibility(View.VISIBLE);
				itemViewHolder.subtitleText.setText(R.string.local_paper_name);
				itemViewHolder.sizeText.setVisibility(View.GONE);
				itemViewHolder.favoriteIcon.setVisibility(View.GONE);
				itemViewHolder.countText.setVisibility(View.GONE);
			} else {
				if (showPaperName) {
					itemViewHolder.subtitleText.setVisibility(View.VISIBLE);
					itemViewHolder.subtitleText.setText(localData.getName());
				} else {
					itemViewHolder.subtitleText.setVisibility(View.GONE);
				}
				// sizeText carries the formatted download count and countText the formatted size,
				// despite their names.
				itemViewHolder.sizeText.setText(StringUtils.formatDownload(localData.getDownload()));
				itemViewHolder.sizeText.setVisibility(View.VISIBLE);
				itemViewHolder.favoriteIcon.setVisibility(View.VISIBLE);
				// A null filter, which the constructor allows, hides the size.
				if (displayFilter != null && displayFilter.enabled)
					itemViewHolder.countText.setVisibility(View.VISIBLE);
				else {
					itemViewHolder.countText.setVisibility(View.GONE);
				}
				itemViewHolder.countText.setText(getItemSize(localData
						.getTotal_length()));
			}
			// The cover always gets the shared background. badge holds the thumbnail, and
			// installIcon and deleteIcon hold the two alpha overlays.
			itemViewHolder.cover.setImageBitmap(itemBackground);
			ImageView thumbnailImageView = itemViewHolder.badge;
			ImageView alphaImageView = itemViewHolder.installIcon;
			ImageView alpha80ImageView = itemViewHolder.deleteIcon;
			Bitmap thumbnailBMP = getBitmap(localData.getId(), position / 3);
			try {
				// A recycled bitmap is treated like a missing one and replaced by the placeholder.
				if ((thumbnailBMP != null) && (!thumbnailBMP.isRecycled())) {
					this.logger.verbose("thumbnail is not recycle:id:{}",
							localData.getId());
					BitmapDrawable imgView_bitmapDrawable = (BitmapDrawable) thumbnailImageView
							.getDrawable();
					// Sets the image only when the badge shows a different bitmap, so rebinding
					// the same cell does not reset it.
					if (thumbnailBMP != imgView_bitmapDrawable.getBitmap()) {
						this.logger.verbose("set thumbnail:id:{}", localData.getId());
						thumbnailImageView.setImageBitmap(thumbnailBMP);
					}
				} else {
					this.logger.verbose("set thumbnail to default:id:{}",
							localData.getId());
					thumbnailImageView.setImageBitmap(defaultThumbnail);
					// A load task starts only when the id is not already pending and the item has
					// a thumbnail path.
					if ((!(downloadingMap.containsKey(localData.getId())))
							&& (localData.getThumbnail().getPath() != null)) {
						this.logger.info(
								"thumnail download path:" + localData.getThumbnail().getPath());
						try {
							new WallpaperListThumbnailLoadTask(this, localData).execute(new Void[0]);
						} catch (Exception localException) {
							localException.printStackTrace();
						}
					}

					// The holder is stored even when no task starts, replacing any earlier holder
					// for the id, so the map points at the cell that last showed this item.
					downloadingMap.put(localData.getId(),
							itemViewHolder);
					this.logger.info(
							"downloadingMap put id:" + localData.getId() + " imageView:" + thumbnailImageView);
				}
			} catch (Exception localException) {
				localException.printStackTrace();
			}

			// Both overlay bitmaps are set on every bind, because a recycled cell may have been
			// showing another item.
			alphaImageView.setImageBitmap(alphaBitmap);
			alpha80ImageView.setImageBitmap(alpha80Bitmap);
		}
	}

	/**
	 * Needs setOnAnimationInnerView to have been called first with a BaseInnerView, and
	 * onClickAniamtion needs the container it sets.
	 */
	public void initAnimationRelativeLayout() {
		this.animationContainer = ((BaseInnerView) this.animationView)
				.getHomeRelativeLayout();
	}

	public abstract void initData();

	protected void loadLocalData() {
	}

	/**
	 * Inflates one row. Each child of paper_item_linearlayout becomes a cell sized cellWidth by
	 * cellHeight with its own WallpaperViewHolder tag, and the row's ViewHolder keeps the children
	 * in column order.
	 */
	public View newView(Context paramContext, Cursor paramCursor,
			ViewGroup paramViewGroup) {
		this.logger.info("newView view:" + paramViewGroup);
		long start = System.currentTimeMillis();

		LinearLayout convertView = (LinearLayout) this.inflater.inflate(
				getNewItemResourceID(), null);
		convertView.setDrawingCacheEnabled(false);

		this.logger.verbose("convertView:" + convertView.hashCode());

		LinearLayout linearLayout = (LinearLayout) convertView.findViewById(R.id.paper_item_linearlayout);
		int childrenCount = linearLayout.getChildCount();

		if (childrenCount > 0) {
			ViewHolder localViewHolder = new ViewHolder(this, childrenCount);
			convertView.setTag(localViewHolder);

			int index = 0;
			while (index < childrenCount) {
				localViewHolder.views[index] = linearLayout
						.getChildAt(index);

				ViewGroup.LayoutParams localLayoutParams = localViewHolder.views[index]
						.getLayoutParams();
				localLayoutParams.width = cellWidth;
				localLayoutParams.height = cellHeight;
				localViewHolder.views[index]
						.setLayoutParams(localLayoutParams);
				WallpaperViewHolder localItemViewHolder = new WallpaperViewHolder(
						this);
				localViewHolder.views[index].setTag(localItemViewHolder);
				// actionLayout, checkIcon and lockIcon are looked up in the whole row, so all
				// cells in a row share those views.
				localItemViewHolder.actionLayout = ((LinearLayout) convertView
						.findViewById(R.id.paper_item_menu));
				localItemViewHolder.badge = ((ImageView) localViewHolder.views[index]
						.findViewById(R.id.imageView1));
				localItemViewHolder.progressLayout = ((RelativeLayout) localViewHolder.views[index]
						.findViewById(R.id.favorite_itemsize_layout));
				localItemViewHolder.progressLayout
						.setBackgroundDrawable(this.shadowDrawable);
				// The arrow icon is chosen by column: menu_1, menu_2 or menu_3. A column past the
				// third gets none.
				switch (index) {
				case 0:
					localItemViewHolder.arrowIcon = ((ImageView) convertView
							.findViewById(R.id.menu_1));
					break;
				case 1:
					localItemViewHolder.arrowIcon = ((ImageView) convertView
							.findViewById(R.id.menu_2));
					break;
				case 2:
					localItemViewHolder.arrowIcon = ((ImageView) convertView
							.findViewById(R.id.menu_3));
				}

				localItemViewHolder.checkIcon = ((ImageView) convertView.findViewById(R.id.paper_item_edit));
				localItemViewHolder.lockIcon = ((ImageView) convertView.findViewById(R.id.paper_item_set_wallpaper));
				localItemViewHolder.bottomBar = ((LinearLayout) localViewHolder.views[index]
						.findViewById(R.id.progressLayout1));
				localItemViewHolder.titleText = ((TextView) localViewHolder.views[index]
						.findViewById(R.id.download_present_text));

				localItemViewHolder.progressBar = ((AdvanceProgressBarView) localViewHolder.views[index]
						.findViewById(R.id.myfavorite_progressbar));
				localItemViewHolder.overlayLayout = ((RelativeLayout) localViewHolder.views[index]
						.findViewById(R.id.download_tips));
				localItemViewHolder.extraLayout = ((LinearLayout) localViewHolder.views[index]
						.findViewById(R.id.tips_downloading));
				localItemViewHolder.divider = localViewHolder.views[index]
						.findViewById(R.id.tips_pause);
				localItemViewHolder.footerLayout = ((RelativeLayout) localViewHolder.views[index]
						.findViewById(R.id.wallpaper_item_msg));

				localItemViewHolder.subtitleText = ((TextView) localViewHolder.views[index]
						.findViewById(R.id.textview_paper_name));
				localItemViewHolder.countText = ((TextView) localViewHolder.views[index]
						.findViewById(R.id.textview_itemsize));
				localItemViewHolder.sizeText = ((TextView) localViewHolder.views[index]
						.findViewById(R.id.textview_favorite_count));
				localItemViewHolder.cover = ((ImageView) localViewHolder.views[index]
						.findViewById(R.id.paper_bg_id));
				localItemViewHolder.starIcon = ((ImageView) localViewHolder.views[index]
						.findViewById(R.id.favorite_checked_icon));
				localItemViewHolder.coverLayout = ((RelativeLayout) localViewHolder.views[index]
						.findViewById(R.id.paper_item_thumbnail_right_top_icon));
				// The thumbnail area is as wide as the item background and as tall as the
				// thumbnail.
				ViewGroup.LayoutParams thumbLp = localItemViewHolder.coverLayout
						.getLayoutParams();
				thumbLp.width = this.itemBgWidth;
				thumbLp.height = this.thumbnailHeight;
				localItemViewHolder.coverLayout.setLayoutParams(thumbLp);
				localItemViewHolder.installIcon = ((ImageView) localViewHolder.views[index]
						.findViewById(R.id.alphaimage1));
				localItemViewHolder.deleteIcon = ((ImageView) localViewHolder.views[index]
						.findViewById(R.id.alphaimage80x));
				localItemViewHolder.favoriteIcon = ((ImageView) localViewHolder.views[index]
						.findViewById(R.id.imageview_icon_favorite));
				// The cover spans the whole cell, so the shared background fills it.
				ViewGroup.LayoutParams lp = localItemViewHolder.cover.getLayoutParams();
				lp.width = this.cellWidth;
				lp.height = this.cellHeight;
				localItemViewHolder.cover.setLayoutParams(lp);
				index++;
			}
		}
		long end = System.currentTimeMillis();
		this.logger.debug("new view[use time]{}", (end - start));
		return convertView;
	}

	/**
	 * Any exception thrown by the superclass is discarded, and onContentChanged below does the
	 * same.
	 */
	public void notifyDataSetChanged() {
		try {
			super.notifyDataSetChanged();
		} catch (Exception localException) {
		}
	}

	/**
	 * Only logs the id of views that carry a tag.
	 */
	public void onClick(View paramView) {
		if (paramView.getTag() != null) {
			this.logger.debug("onclick viewID:" + paramView.getId());
		}
	}

	/**
	 * Animates a floating copy of a cell's thumbnail. It shakes sideways first, then shrinks
	 * toward the destination point. Cells whose tag is not a WallpaperLocalData are ignored.
	 */
	public void onClickAniamtion(View paramView) {
		WallpaperViewHolder localItemViewHolder = (WallpaperViewHolder) paramView
				.getTag();
		WallpaperLocalData localData = null;
		if ((localItemViewHolder.tag != null)
				&& ((localItemViewHolder.tag instanceof WallpaperLocalData)))
			localData = (WallpaperLocalData) localItemViewHolder.tag;
		if (localData == null) {
			return;
		}
		// Removing the click listener stops a second click from starting another animation.
		// setViewListener attaches it again when the cell is rebound.
		paramView.setOnClickListener(null);

		this.animatingBitmap = ((BitmapDrawable) localItemViewHolder.badge
				.getDrawable()).getBitmap();
		if (this.animatingBitmap != null) {
			localItemViewHolder.badge.getGlobalVisibleRect(this.visibleRect);

			ImageView localImageView = obtainImageView(this.animatingBitmap);
			int i = this.visibleRect.centerX();
			int j = this.visibleRect.centerY();
			// The floating copy is centred on the badge centre. A badge centred at (200, 300),
			// with thumbnail width 140 and thumbnail height 200, gives left 130 and top 200.
			int k = i - this.thumbnailWidth / 2;
			int m = j - this.thumbnailHeight / 2;
			// Offsets from the copy's top-left corner to the destination. With the copy at (130,
			// 200) and destination (400, 50), the offsets are (270, -150).
			int n = this.animationDestX - k;
			int i1 = this.animationDestY - m;

			RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(
					this.thumbnailWidth, this.thumbnailHeight);
			localLayoutParams.topMargin = m;
			localLayoutParams.leftMargin = k;
			localImageView.setLayoutParams(localLayoutParams);
			// Pivot type 0 is Animation.ABSOLUTE, so the copy shrinks to nothing toward the
			// destination point over 700 ms.
			ScaleAnimation animation = new ScaleAnimation(1.0F, 0.0F, 1.0F, 0.0F, 0,
					n, 0, i1);

			animation.setDuration(700L);
			animation.setAnimationListener(new ClearAnimationListener(this));

			// Moves from -3 to 3 pixels for 100 ms and repeats twice, three runs in all. The scale
			// animation goes to DownloadAnimationListener instead of starting here.
			TranslateAnimation localTranslateAnimation = new TranslateAnimation(-3.0F, 3.0F, 0.0F, 0.0F);

			localTranslateAnimation.setDuration(100L);

			localTranslateAnimation.setRepeatCount(2);

			localTranslateAnimation.setAnimationListener(new DownloadAnimationListener(this,
									localImageView, localData, animation));

			// animationContainer must already be set by initAnimationRelativeLayout.
			this.animationContainer.addView(localImageView);

			localImageView.startAnimation(localTranslateAnimation);
		}
	}

	protected void onContentChanged() {
		try {
			super.onContentChanged();
		} catch (Exception localException) {
		}
	}

	public void onMore() {
	}

	public void onRefresh() {
	}

	public void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2,
			int paramInt3) {
		if ((paramInt2 >= paramInt3) || (this.localDataLoading));
	}

	/**
	 * Runs when scrolling becomes idle. It reorders thumbnail downloads, frees drawing caches and
	 * trims the bitmap cache to the visible rows.
	 */
	protected void onScrollStateChangeToHandle() {
		int ret = setThumbnailDownloadPriority();
		// If any visible thumbnail is still downloading, the shared download manager drops to low
		// priority; otherwise it goes to middle.
		if (ret > 0) {
			WallpaperDownloadManager.getInstance().setPriority(
					DownloadTaskGroup.Priority.low);
		} else {
			WallpaperDownloadManager.getInstance().setPriority(
					DownloadTaskGroup.Priority.middle);
		}
		// Drawing caches are destroyed now, and DrawableCacheRunnable is posted 100 ms later.
		releaseDrawableCache();
		this.handler.postDelayed(new DrawableCacheRunnable(this), 100L);
		resetBitmapCache();

		// Only asks the VM for a collection, so soft-referenced bitmaps dropped above can be
		// reclaimed sooner.
		System.gc();
	}

	public void onScrollStateChanged(AbsListView paramAbsListView, int paramInt) {
		this.logger.debug("onScrollStateChanged=" + paramInt);
		this.scrollState = paramInt;
		// Checked on every state change. When the last row is visible and no load is running,
		// loadLocalData is called.
		if ((paramAbsListView.getLastVisiblePosition() == paramAbsListView
				.getCount() - 1)
				&& (!this.localDataLoading)) {
			loadLocalData();
		}
		if (paramInt == 0) {
			onScrollStateChangeToHandle();
		}
	}

	/**
	 * Shows pressed feedback only in the normal select state. ACTION_DOWN sets pressed and sends
	 * message -1 after 200 ms; any other action clears the flag and hides the overlay. Returning
	 * false lets the click listener still get the events.
	 */
	public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
		if (SelectState.STATE_NORMAL == this.clickStateProvider
				.getOnClickState()) {
			pressedImage = ((WallpaperViewHolder) paramView.getTag()).installIcon;
			switch (paramMotionEvent.getAction()) {
				case (MotionEvent.ACTION_DOWN) :
					this.pressed = true;
					this.handler.sendEmptyMessageDelayed(-1, 200L);
					break;
				case (MotionEvent.ACTION_UP) :
					this.pressed = false;
					this.pressedImage.setVisibility(View.GONE);
					break;
				case (MotionEvent.ACTION_MOVE) :
					this.pressed = false;
					this.pressedImage.setVisibility(View.GONE);
					break;
				default :
					this.pressed = false;
					this.pressedImage.setVisibility(View.GONE);
			}
		}
		return false;
	}

	/**
	 * Wraps the bitmap in a SoftReference and replaces any earlier entry for the same key.
	 */
	public void putBitmap(String key, Bitmap bitmap) {
		SoftReference<Bitmap> softRef = new SoftReference<Bitmap>(bitmap);
		this.bitmapCache.put(key, softRef);
	}

	protected void recycleBitmap(Bitmap bitmap) {
		bitmap.recycle();
	}

	/**
	 * Lowers every tracked thumbnail task, visible or not.
	 */
	void reduceThumbnailDownloadPriority() {
		this.logger.debug("reduceThumbnailDownloadPriority = "
				+ this.thumbnailTaskMap.size());
		Iterator iter = thumbnailTaskMap.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			DownloadTaskGroup tg = (DownloadTaskGroup) entry.getValue();
			tg.setPriority(DownloadTaskGroup.Priority.low);
		}
	}

	/**
	 * Lowers every task and also removes all its listeners, so later task events no longer reach
	 * anything registered on them.
	 */
	void reduceThumbnailDownloadPriorityAndRemoveListener() {
		this.logger.debug("reduceThumbnailDownloadPriority = "
				+ this.thumbnailTaskMap.size());
		Iterator iter = thumbnailTaskMap.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			DownloadTaskGroup tg = (DownloadTaskGroup) entry.getValue();
			tg.setPriority(DownloadTaskGroup.Priority.low);
			tg.removeAllListeners();
		}
	}

	/**
	 * Recycles the four shared bitmaps and nulls them, then clears the cache without recycling the
	 * cached bitmaps. Later binds would hand null bitmaps to the cells.
	 */
	public void release() {
		this.logger.debug("release()");
		if (this.defaultThumbnail != null) {
			this.defaultThumbnail.recycle();
			this.defaultThumbnail = null;
		}
		if (this.itemBackground != null) {
			this.itemBackground.recycle();
			this.itemBackground = null;
		}
		if (this.alphaBitmap != null) {
			this.alphaBitmap.recycle();
			this.alphaBitmap = null;
		}
		if (this.alpha80Bitmap != null) {
			this.alpha80Bitmap.recycle();
			this.alpha80Bitmap = null;
		}
		this.bitmapCache.clear();
		this.downloadingMap.clear();

		reduceThumbnailDownloadPriorityAndRemoveListener();
	}

	/**
	 * Destroys and turns off the drawing cache of every row view the ListView currently holds.
	 */
	public void releaseDrawableCache() {
		int childCount = this.listView.getChildCount();
		this.logger.debug("onScrollStateChanged childre={}",
				Integer.valueOf(childCount));
		int i = 0;

		while (i < childCount) {
			View child = this.listView.getChildAt(i);
			this.logger.debug("onScrollStateChanged child enable DrawingCache={}",
					Boolean.valueOf(child.isDrawingCacheEnabled()));
			child.destroyDrawingCache();
			child.setDrawingCacheEnabled(false);
			i++;
		}
	}

	/**
	 * Drops cache entries, without recycling them, for items above the first visible row and from
	 * the row after the last visible one. With 3 columns and rows 2 to 4 visible, indices 0 to 5
	 * go, and so do those from 15 up to the count of recorded ids.
	 */
	protected void resetBitmapCache() {
		int firstPosition = this.listView.getFirstVisiblePosition();
		int lastPosition = this.listView.getLastVisiblePosition();
		int itemCount = this.listView.getChildCount();
		this.logger.debug("resetBitmapCache child_count={},visible_count={}.",
				Integer.valueOf(itemCount),
				Integer.valueOf(lastPosition - firstPosition + 1));
		for (int i = 0; i < firstPosition * this.columnCount; i++) {
			removeBitmapCacheFrom(i, false);
		}
		for (int i = (lastPosition + 1) * this.columnCount; i < this.itemIdByIndex
				.size(); i++) {
			removeBitmapCacheFrom(i, false);
		}

		this.logger.debug(
				"resetBitmapCache bitmap_cache_size={}child_view_size={}",
				Integer.valueOf(this.bitmapCache.size()),
				Integer.valueOf(this.listView.getChildCount()));
	}

	/**
	 * Stops the animation on each floating copy before removing them all. A null container does
	 * nothing.
	 */
	public void resetWallpaperAnimationImage() {
		if (this.animationContainer != null) {
			int i = this.animationContainer.getChildCount();
			int j = 0;
			while (true) {
				if (j >= i) {
					this.animationContainer.removeAllViews();
					break;
				}
				View localView = this.animationContainer.getChildAt(j);
				localView.clearAnimation();
				j++;
			}
		}
	}

	/**
	 * Scales to exactly the thumbnail size, ignoring aspect ratio, and recycles the source when a
	 * new bitmap is made.
	 */
	protected Bitmap scaleAlphaBitmap(Bitmap paramBitmap) {
		float f1 = (float) this.thumbnailWidth / paramBitmap.getWidth();
		float f2 = (float) this.thumbnailHeight / paramBitmap.getHeight();
		Matrix localMatrix = new Matrix();
		localMatrix.postScale(f1, f2);
		Bitmap localBitmap = Bitmap.createBitmap(paramBitmap, 0, 0,
				paramBitmap.getWidth(), paramBitmap.getHeight(), localMatrix,
				false);
		if (paramBitmap != localBitmap) {
			paramBitmap.recycle();
		}
		return localBitmap;
	}

	/**
	 * Same stretch as scaleAlphaBitmap, but null passes through and a bitmap already at the
	 * thumbnail size is returned as is.
	 */
	public Bitmap scaleBitmap(Bitmap bitmap) {
		Bitmap scaleBitmap = null;
		if (bitmap != null) {
			int bmpWidth = bitmap.getWidth();
			int bmpHeight = bitmap.getHeight();
			float scaleWidth = 0.0F;
			float scaleHeight = 0.0F;
			if ((this.thumbnailWidth != bmpWidth)
					|| (this.thumbnailHeight != bmpHeight)) {
				scaleWidth = (float) this.thumbnailWidth / bmpWidth;
				scaleHeight = (float) this.thumbnailHeight / bmpHeight;
				Matrix localMatrix = new Matrix();
				localMatrix.postScale(scaleWidth, scaleHeight);
				scaleBitmap = bitmap;
				scaleBitmap = Bitmap.createBitmap(bitmap, 0, 0,
						bmpWidth, bmpHeight, localMatrix, false);
				if (bitmap != scaleBitmap) {
					bitmap.recycle();
				}
			} else {
				scaleBitmap = bitmap;
			}
		} else {
			scaleBitmap = bitmap;
		}
		return scaleBitmap;
	}

	/**
	 * Crops the largest centred region with the thumbnail's aspect ratio, then scales it evenly. A
	 * 400x400 bitmap for a 140x200 thumbnail has ratios 0.35 and 0.5, so it takes w = 280 at x =
	 * 60, full height, and scales by 0.5 to 140x200.
	 */
	public Bitmap scaleBitmapCutByCenter(Bitmap bitmap) {
		Bitmap scaleBitmap = null;

		if (bitmap != null) {
			int bmpWidth = bitmap.getWidth();
			int bmpHeight = bitmap.getHeight();
			float scaleWidth = 0.0F;
			float scaleHeight = 0.0F;
			int x = 0;
			int y = 0;
			int w = 0;
			int h = 0;
			if ((this.thumbnailWidth != bmpWidth)
					|| (this.thumbnailHeight != bmpHeight)) {
				scaleWidth = (float) this.thumbnailWidth / bmpWidth;
				scaleHeight = (float) this.thumbnailHeight / bmpHeight;
				if (scaleWidth > scaleHeight) {
					w = bmpWidth;
					h = (int) (this.thumbnailHeight / scaleWidth);
					x = 0;
					y = (bmpHeight - h) / 2;
				} else {
					w = (int) (this.thumbnailWidth / scaleHeight);
					h = bmpHeight;
					x = (bmpWidth - w) / 2;
					y = 0;
					scaleWidth = scaleHeight;
				}
				Matrix localMatrix = new Matrix();
				localMatrix.postScale(scaleWidth, scaleWidth);
				scaleBitmap = Bitmap.createBitmap(bitmap, x, y, w, h,
						localMatrix, false);
				if (bitmap != scaleBitmap) {
					bitmap.recycle();
				}
			} else {
				scaleBitmap = bitmap;
			}
		} else {
			scaleBitmap = bitmap;
		}
		return scaleBitmap;
	}

	/**
	 * The destination is in the same coordinates as the badge's global visible rectangle used by
	 * onClickAniamtion.
	 */
	public void setAnimationDes(int paramInt1, int paramInt2) {
		this.animationDestX = paramInt1;
		this.animationDestY = paramInt2;
	}

	public void setOnAnimationInnerView(InnerView paramInnerView) {
		this.animationView = paramInnerView;
	}

	public void setPhoteEditerOnClickListener(
			ActivityCallbacks paramOnStartPhotoEditerActivityListener) {
		this.photoEditerListener = paramOnStartPhotoEditerActivityListener;
	}

	public void setProgressBarView(ProgressBarView paramProgressBarView) {
		this.progressBarView = paramProgressBarView;
	}

	public void setTag(String paramString) {
		this.tagValue = paramString;
	}

	/**
	 * Sets the view id to the flat item index in both branches. A null item makes the cell
	 * INVISIBLE, so the row keeps its column layout, and detaches its listeners. Otherwise the
	 * item goes into the holder's tag, which onClickAniamtion reads.
	 */
	void setViewListener(View paramView, int paramInt, Object paramObject) {
		if (paramObject == null) {
			paramView.setVisibility(View.INVISIBLE);
			paramView.setId(paramInt);
			paramView.setOnTouchListener(null);
			paramView.setOnClickListener(null);
		} else {
			WallpaperViewHolder holder = (WallpaperViewHolder) paramView.getTag();
			paramView.setVisibility(View.VISIBLE);
			holder.tag = paramObject;
			paramView.setId(paramInt);
			paramView.setOnTouchListener(this);
			paramView.setOnClickListener(this);
		}
	}

	public void setWallpaperOnclickListener(
			ResumeListener paramOnStartWallpaperActivityListener) {
		this.wallpaperOnclickListener = paramOnStartWallpaperActivityListener;
	}
}
