/*
 * Shows the details of one wallpaper material package chosen by the "material_id" intent extra,
 * lets the user download, pause, resume or cancel that package, and fetches preview thumbnails
 * into three grids. onCreate reads package data from WallpaperSourceManager and the local database
 * (initPackageInfo), asks the shared WallpaperDownloadManager for an existing task
 * (initDownloadStatus), and only then binds views in init(), which turns the flags isDownloaded,
 * isDownloading and isPaused into either the download button or the progress layout. Progress from
 * the download manager arrives through the DownloadNotifierListener callbacks, which filter by
 * downloadId and post message 1001 to uiHandler on the main looper. Missing thumbnails are queued
 * as separate DownloadTaskGroup tasks kept in downloadGroups, whose priority is lowered whenever
 * the package download starts or the activity stops.
 */
package com.fenrovel.ui.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenrovel.common.data.simple.config.DownloadTaskData;
import com.fenrovel.common.data.simple.local.WallpaperLocalData;
import com.fenrovel.common.data.simple.local.WallpaperResourceData;
import com.fenrovel.common.data.simple.local.WallpaperSourceData;
import com.fenrovel.common.phone.util.PhoneFileUtils;
import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.connection.http.download.DownloadTaskGroup;
import com.fenrovel.connection.http.download.DownloadTaskManager;
import com.fenrovel.connection.http.download.task.exception.TaskError;
import com.fenrovel.connection.stat.UAProvider;
import com.fenrovel.connection.statistics.UADataStatistics;
import com.fenrovel.database.DatabaseHelper;
import com.selrorix.SelrorixRootActivity;
import com.selrorix.wallpaper.resource.number462.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.WallpaperSourceManager;
import unnamed.WallpaperDownloadManager;
import unnamed.MaterialDownloadHandler;
import unnamed.ImageDownloadListener;
import unnamed.AlertInfo;
import unnamed.DownloadNotifierListener;
import unnamed.ImageLoader;

/**
 * Registered both as click listener for the back, download, progress and cancel views and as
 * download listener; the download listener added in onCreate is removed only in onDestroy.
 */
public class MaterialDetailsActivity extends SelrorixRootActivity implements View.OnClickListener, DownloadNotifierListener {

	public Context context;
	private ImageLoader imageLoader;
	private TextView nameView;
	private TextView authorView;
	private TextView sizeView;
	private TextView priceView;
	public TextView o;
	private TextView downloadButtonLabel;
	private ImageView iconView;
	private WallpaperDownloadManager downloadManager;
	private ILogger logger = LoggerFactory.getLogger(MaterialDetailsActivity.class);
	private String materialId;
	private String materialName;
	private String thumbnailPath;
	/**
	 * Set to materialId in initPackageInfo when the extra is present; it is the key for every
	 * download manager call and for filtering listener callbacks, and stays null without the
	 * extra, which makes initDownloadStatus skip the manager lookup.
	 */
	private String downloadId;
	private String formattedSize;
	private String price;
	private String author;
	public long totalLength;
	/**
	 * Counts of enabled resources of each type, filled in initPackageInfo.
	 */
	public int artworkCount;
	public int interactionCount;
	public int backgroundCount;
	private WallpaperSourceData sourceData;
	private WallpaperLocalData localData;
	/**
	 * isPaused and isDownloading are set as a pair so at most one is true; both false means the
	 * manager holds no task for this package.
	 */
	private boolean isPaused = false;
	/**
	 * Starts true, so when no database record exists the package is shown as downloaded and the
	 * button gets no click listener.
	 */
	public boolean isDownloaded = true;
	public boolean isPendingUpdate = false;
	private boolean isDownloading = false;
	public boolean isResumed = false;
	private ImageView backButton;
	private TextView titleView;
	public RelativeLayout downloadButton;
	private RelativeLayout downloadingView;
	public LinearLayout downloadingLayout;
	public ProgressBar downloadProgressBar;
	private ImageView downloadingStateIcon;
	public TextView downloadedSizeView;
	private ImageView cancelButton;

	public ScrollView scrollView;
	private GridView artworkGrid;
	private GridView interactionGrid;
	private GridView backgroundGrid;
	private TextView previewTitle1;
	private TextView previewTitle2;
	private TextView previewTitle3;
	private int screenWidth;
	private int screenHeight;
	private MaterialArtworkAdapter artworkAdapter;
	private MaterialArtworkAdapter interactionAdapter;
	private MaterialArtworkAdapter backgroundAdapter;
	/**
	 * Scratch reference reused by the loop in getThumbBackground for the adapter that matches the
	 * current resource type.
	 */
	private MaterialArtworkAdapter currentAdapter;
	/**
	 * Keyed by resource id: the path and the adapter of each thumbnail missing from disk; both
	 * maps are created lazily in getThumbBackground and stay null when no enabled resource of a
	 * known type is seen.
	 */
	public HashMap pendingPaths;
	public HashMap pendingAdapters;
	/**
	 * Last known percent, from the manager or the callbacks; reapplied to the bar whenever its
	 * drawable is swapped.
	 */
	private int downloadProgress;
	public AlertInfo downloadCallback;
	private SharedPreferences preferences;
	/**
	 * Name of the SharedPreferences file behind getXMLUpdate and setXMLUpdate.
	 */
	private final String preferencesName = "flash_eidt";
	public int downloadCount = 0;
	/**
	 * Grid columns; lowered to 3 in onCreate for screens under 480 px wide, before the adapters
	 * are built with it.
	 */
	private int columnCount = 4;
	/**
	 * Bound to the main looper so messages posted from download callbacks are handled on the UI
	 * thread; message 1001 carries a progress value in arg1.
	 */
	public Handler uiHandler = new MaterialDownloadHandler(this, Looper.getMainLooper());
	/**
	 * Thumbnail download tasks keyed by resource id; created in onCreate before getThumbBackground
	 * fills it, and walked by the two priority reducers.
	 */
	public Map downloadGroups;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.material_details_view);
		UAProvider.getProvider().enter(MaterialDetailsActivity.class.getName());
		context = this;
		isResumed = true;

		// Registered before initDownloadStatus runs, so that method's own null check is skipped on
		// this path.
		downloadManager = WallpaperDownloadManager.getInstance();
		downloadManager.addDownloadListener(this);

		// Order matters: initPackageInfo sets downloadId and isDownloaded, initDownloadStatus
		// needs downloadId to query the manager, and init reads the flags both produce.
		initPackageInfo();
		initDownloadStatus();
		init();

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		// columnCount must be final here because the adapters below receive it at construction.
		if (screenWidth < 480) { //low resolution set columnNumber 3
			columnCount = 3;
		}

		try {
			// The icon is loaded only when the database gave a thumbnail path and that file
			// already exists; any failure leaves the layout's default image.
			if (!TextUtils.isEmpty(thumbnailPath) && PhoneFileUtils.existFile(thumbnailPath)) {
				imageLoader = new ImageLoader();
				Drawable drawable = imageLoader.load(thumbnailPath);
				iconView.setImageDrawable(drawable);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// downloadGroups and the three adapters must exist before getThumbBackground fills them;
		// that call also relies on init having already found the grid views and preview titles.
		downloadGroups = new HashMap();
		artworkAdapter = new MaterialArtworkAdapter(context, "artwork", columnCount);
		interactionAdapter = new MaterialArtworkAdapter(context, "interaction", columnCount);
		backgroundAdapter = new MaterialArtworkAdapter(context, "background", columnCount);

		getThumbBackground();
		// From API 11, MODE_MULTI_PROCESS makes the preferences re-read changes written by other
		// processes.
		if (Build.VERSION.SDK_INT >= 11) {
			preferences = this.getSharedPreferences(preferencesName, Context.MODE_MULTI_PROCESS);
		} else {
			preferences = this.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		isResumed = true;
		// init is rerun so the button and progress layout reflect flags changed while the activity
		// was hidden.
		init();
		uiHandler.sendEmptyMessageDelayed(1005, 100L); // delayed refresh
	}

	@Override
	protected void onPause() {
		super.onPause();
		isResumed = false;
	}

	@Override
	protected void onStop() {
		// Thumbnail tasks are lowered and stripped of their listeners, which were built with this
		// activity, and then the package download manager is lowered too.
		reduceThumbnailDownloadPriorityAndRemoveListener();
		WallpaperDownloadManager.getInstance().setPriority(DownloadTaskGroup.Priority.low);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the adapters and recycles everything in the loader's cache; removing the download
		// listener stops the shared manager from calling back into a destroyed activity.
		if (artworkAdapter != null) {
			artworkAdapter.clear();
		}
		if (interactionAdapter != null) {
			interactionAdapter.clear();
		}
		if (backgroundAdapter != null) {
			backgroundAdapter.clear();
		}
		if (imageLoader != null) {
			imageLoader.cache.recycleAll();
			imageLoader = null;
		}
		if (downloadManager != null) {
			downloadManager.removeDownloadListener(this);
		}
	}

	/**
	 * Called from onCreate and again from every onResume; it only reads fields set by
	 * initPackageInfo, initDownloadStatus and onClick, so the screen can be rebuilt from them at
	 * any time.
	 */
	public final void init() {
		iconView = (ImageView) findViewById(R.id.material_icon);

		backButton = (ImageView) findViewById(R.id.title_back_button);
		backButton.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(context.getResources().getString(R.string.material_details_title));

		downloadButton = (RelativeLayout) findViewById(R.id.downloadbtn);
		priceView = (TextView) findViewById(R.id.package_price);
		downloadButtonLabel = (TextView) findViewById(R.id.downloadbtnname);
		// Only a package not yet downloaded gets a click listener; isPackageFree sees the raw
		// price on the first call because price is replaced by a display label further down, and
		// on later calls that label fails to parse and counts as free.
		if (!isDownloaded) {
			downloadButton.setOnClickListener(this);
			String buyLabel = getString(R.string.downloadbtn_buy);
			if (isPackageFree()) {
				buyLabel = getString(R.string.downloadbtn_free);
			}
			downloadButtonLabel.setText(buyLabel);
		} else {
			downloadButton.setBackgroundResource(R.drawable.downloadbtn_downloaded);
			downloadButtonLabel.setText(R.string.download_done);
			ColorStateList colorStateList = getBaseContext().getResources().getColorStateList(R.color.ccapl_white);
			if (colorStateList != null) {
				downloadButtonLabel.setTextColor(colorStateList);
			}
		}

		nameView = (TextView) findViewById(R.id.title1);
		authorView = (TextView) findViewById(R.id.title2);
		sizeView = (TextView) findViewById(R.id.package_size);
		o = (TextView) findViewById(R.id.download_count_txt);

		downloadingLayout = (LinearLayout) findViewById(R.id.downloadingLayout);
		downloadingView = (RelativeLayout) findViewById(R.id.downloadingView);
		downloadingView.setOnClickListener(this);
		downloadProgressBar = (ProgressBar) findViewById(R.id.download_progressing);
		downloadingStateIcon = (ImageView) findViewById(R.id.downloading_state);
		downloadedSizeView = (TextView) findViewById(R.id.downloading_completed_size);
		cancelButton = (ImageView) findViewById(R.id.downloading_cancel);
		cancelButton.setOnClickListener(this);

		scrollView = (ScrollView) findViewById(R.id.scrollView1);
		artworkGrid = (GridView) findViewById(R.id.ga_list1);
		interactionGrid = (GridView) findViewById(R.id.ga_list2);
		backgroundGrid = (GridView) findViewById(R.id.ga_list3);

		previewTitle1 = (TextView) findViewById(R.id.preview_title1);
		previewTitle2 = (TextView) findViewById(R.id.preview_title2);
		previewTitle3 = (TextView) findViewById(R.id.preview_title3);

		nameView.setText(materialName);
		// An empty author is replaced by the localized unknown label before being formatted into
		// the package_author string.
		if (TextUtils.isEmpty(author)) {
			author = getString(R.string.unknown);
		}
		String authorInfo = String.format(getString(R.string.package_author), author);
		authorView.setText(authorInfo);

		sizeView.setText(formattedSize);
		o.setText(String.valueOf(downloadCount));
		// A numeric price of zero or less, such as "0" or "-1", is shown as the free label; a
		// missing price also becomes free, while a price that does not parse is shown as given.
		if (!TextUtils.isEmpty(price)) {
			try {
				if (Float.parseFloat(price) <= 0) {
					price = getString(R.string.free);
				}
			} catch (NumberFormatException nfe) {
				nfe.printStackTrace();
			}
		} else {
			price = getString(R.string.free);
		}

		priceView.setText(price);

		// A running task shows the progress layout with the pause icon and the running bar, a
		// paused one the start icon and the pause bar; both lower the manager's priority, and with
		// neither flag set the visibility is left unchanged.
		if (isDownloading) {
			downloadingLayout.setVisibility(View.VISIBLE);
			downloadButton.setVisibility(View.GONE);
			downloadingStateIcon.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.pause_downloading));

			WallpaperDownloadManager.getInstance().setPriority(DownloadTaskGroup.Priority.low);

			Drawable drawable = getResources().getDrawable(R.drawable.download_progressbar_bg);
			// The new drawable copies the old one's bounds so it fills the same area as the one it
			// replaces.
			drawable.setBounds(downloadProgressBar.getProgressDrawable().getBounds());
			downloadProgressBar.setProgressDrawable(drawable);
			downloadProgressBar.setProgress(downloadProgress);
		} else if (isPaused) {
			downloadingLayout.setVisibility(View.VISIBLE);
			downloadButton.setVisibility(View.GONE);
			downloadingStateIcon.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.start_downloading));

			WallpaperDownloadManager.getInstance().setPriority(DownloadTaskGroup.Priority.low);

			Drawable drawable = getResources().getDrawable(R.drawable.download_progressbar_pause_bg);
			drawable.setBounds(downloadProgressBar.getProgressDrawable().getBounds());
			downloadProgressBar.setProgressDrawable(drawable);
			downloadProgressBar.setProgress(downloadProgress);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_back_button:
			UAProvider.getProvider().clickButton("backbtn_MaterialDetailsActivity");
			logger.debug("go back");
			finish();
			break;
		// Starts the download with isStart true so it runs even when the manager has no task yet;
		// thumbnails are lowered and the manager raised to high priority so the package download
		// outranks them.
		case R.id.downloadbtn:
			if (!isDownloaded) {
				UADataStatistics.getInstance().append("step_edit", "click_download_icon", null);
				logger.debug("start download");
				downloadingLayout.setVisibility(View.VISIBLE);
				downloadButton.setVisibility(View.GONE);
				startDownloadResource(downloadId, true);
				downloadingStateIcon.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.pause_downloading));

				reduceThumbnailDownloadPriority();
				WallpaperDownloadManager.getInstance().setPriority(DownloadTaskGroup.Priority.high);
			}
			break;

		// Tapping the progress area toggles between pause and resume; the bar gets the running or
		// paused drawable and is refilled with the last known downloadProgress.
		case R.id.downloadingView:
			if (isPaused) {
				startDownloadResource(downloadId, false);
				downloadingStateIcon.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.pause_downloading));

				downloadProgressBar.setProgress(0);
				Drawable drawable = getResources().getDrawable(R.drawable.download_progressbar_bg);
				drawable.setBounds(downloadProgressBar.getProgressDrawable().getBounds());
				downloadProgressBar.setProgressDrawable(drawable);
				downloadProgressBar.setProgress(downloadProgress);

			} else {
				pauseDownloadResource(downloadId);
				downloadingStateIcon.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.start_downloading));

				downloadProgressBar.setProgress(0);
				Drawable drawable = getResources()
						.getDrawable(R.drawable.download_progressbar_pause_bg);
				drawable.setBounds(downloadProgressBar.getProgressDrawable().getBounds());
				downloadProgressBar.setProgressDrawable(drawable);
				downloadProgressBar.setProgress(downloadProgress);
			}
			break;
		// Cancel removes the task in the manager and clears both flags, so a later init leaves the
		// plain download button in place.
		case R.id.downloading_cancel:
			logger.debug("cancel download");
			downloadingStateIcon.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.start_downloading));
			downloadingLayout.setVisibility(View.GONE);
			downloadButton.setVisibility(View.VISIBLE);
			downloadManager.cancelTask(downloadId);
			isDownloading = false;
			isPaused = false;
			break;
		default:
			break;
		}
	}

	/**
	 * Both lookups depend on the material_id extra; without it every field keeps its default and
	 * isDownloaded stays true.
	 */
	private void initPackageInfo() {
		materialId = getIntent().getStringExtra("material_id");
		if (!TextUtils.isEmpty(materialId)) {
			WallpaperSourceManager.getInstance();
			sourceData = WallpaperSourceManager.getSourceData(materialId, false);
			downloadId = materialId;
			if (sourceData != null) {
				materialName = sourceData.getName();
				// The total length is a digit string, parsed once into totalLength and formatted
				// for display, e.g. "2621440" becomes "2.5M".
				totalLength = Long.parseLong(sourceData.getItemData().getTotalLength());
				formattedSize = getFormatLength(sourceData.getItemData().getTotalLength());
				price = sourceData.getPrice();
				author = sourceData.getAuthor();
				if (sourceData.getResourceList() != null
						&& sourceData.getResourceList().size() > 0) {
					List<WallpaperResourceData> resourceList = sourceData.getResourceList();
					for (WallpaperResourceData wallpaperResourceData : resourceList) {
						// Only resources whose enabled flag is the string "1" are counted; unknown
						// types are ignored.
						if ("1".equals(wallpaperResourceData.getEnabled())) {
							if ("background".equals(wallpaperResourceData.getType())) {
								backgroundCount++;
							} else if ("artwork".equals(wallpaperResourceData.getType())) {
								artworkCount++;
							} else if ("interaction".equals(wallpaperResourceData.getType())) {
								interactionCount++;
							}
						}
					}
				}
			}
			localData = DatabaseHelper.getInstance().getWallpaperDatabase().getWallpaperById(materialId);
			if (localData != null) {
				// Downloaded means the record's exist field is exactly "1"; a null or empty field
				// counts as not downloaded.
				isDownloaded = !TextUtils.isEmpty(localData.getExist())
						&& localData.getExist().equals("1");
				thumbnailPath = localData.getThumbnail().getPath();
				downloadCount = Integer.parseInt(localData.getDownload());
			}
		}
	}

	/**
	 * Restores the state of a task the shared manager already holds for this package; it rereads
	 * the extra itself and creates and registers the manager only if that has not happened yet.
	 */
	private void initDownloadStatus() {
		materialId = getIntent().getStringExtra("material_id");

		if (!TextUtils.isEmpty(materialId)) {

			if (downloadManager == null) {
				downloadManager = WallpaperDownloadManager.getInstance();
				downloadManager.addDownloadListener(this);
			}

			if (!TextUtils.isEmpty(downloadId)) {
				int progress = downloadManager.getProgress(downloadId);
				boolean isIdle = downloadManager.isIdle(downloadId);
				// A progress other than -1 on a non-idle task counts as running: flags are set,
				// the bar is primed through message 1001, and download is called again with the
				// local record, read from the database if initPackageInfo found none.
				if (progress != -1 && !isIdle) { //DownloadTaskData is download
					isPaused = false;
					isDownloading = true;
					downloadProgress = progress;

					// 1001: progress update
					Message pg = uiHandler.obtainMessage(1001);
					pg.arg1 = progress;
					uiHandler.sendMessage(pg);
					if (localData != null) {
						downloadManager.download(localData, null);
					} else {
						localData = DatabaseHelper.getInstance().getWallpaperDatabase()
								.getWallpaperById(materialId);
						if (localData != null) {
							downloadManager.download(localData, null);
						}
					}

					// On the onCreate path init has not run yet, so these fields are null and the
					// views are looked up here to show the progress layout early; init later
					// applies the same flags again.
					if (downloadingLayout == null) {
						downloadingLayout = (LinearLayout) findViewById(R.id.downloadingLayout);
						downloadButton = (RelativeLayout) findViewById(R.id.downloadbtn);
						downloadingLayout.setVisibility(View.VISIBLE);
						downloadButton.setVisibility(View.GONE);
						downloadingStateIcon = (ImageView) findViewById(R.id.downloading_state);
						downloadingStateIcon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.pause_downloading));
					}
				} else if (isIdle) { //DownloadTaskData is pause
					isDownloading = false;
					isPaused = true;
					downloadProgress = progress;

					if (downloadingLayout == null) {
						downloadingLayout = (LinearLayout) findViewById(R.id.downloadingLayout);
						downloadButton = (RelativeLayout) findViewById(R.id.downloadbtn);
						downloadingLayout.setVisibility(View.VISIBLE);
						downloadButton.setVisibility(View.GONE);
						downloadingStateIcon = (ImageView) findViewById(R.id.downloading_state);
						downloadingStateIcon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.start_downloading));
					}

					Message pg = uiHandler.obtainMessage(1001);
					pg.arg1 = progress;
					uiHandler.sendMessage(pg);
				} else { // no download
					isDownloading = false;
					isPaused = false;
				}
			}
		}
	}

	/**
	 * onStart, onResume and onPause only compare the id and take no action.
	 */
	@Override
	public void onStart(WallpaperLocalData localData) {
		if (localData.getId().equals(downloadId)) {
		}
	}

	public void onResume(WallpaperLocalData localData) {
		if (localData.getId().equals(downloadId)) {
		}
	}

	public void onPause(WallpaperLocalData localData) {
		if (localData.getId().equals(downloadId)) {
		}
	}

	/**
	 * The id check drops callbacks about other materials; matching progress is sent to the UI
	 * through message 1001 and stored for later drawable swaps.
	 */
	@Override
	public void onRun(WallpaperLocalData localData, int downloadProgress) {
		if (localData.getId().equals(downloadId)) {
			Message pg = uiHandler.obtainMessage(1001);
			pg.arg1 = downloadProgress;
			uiHandler.sendMessage(pg);
			this.downloadProgress = downloadProgress;
		}
	}

	/**
	 * Completion is reported as progress 100 through the same message; isDownloaded and the state
	 * flags are not changed here.
	 */
	@Override
	public void onFinish(WallpaperLocalData localData) {
		if (localData.getId().equals(downloadId)) {
			Message pg = uiHandler.obtainMessage(1001);
			pg.arg1 = 100;
			uiHandler.sendMessage(pg);
			this.downloadProgress = 100;
		}
	}

	public void onCancel(WallpaperLocalData localData) {
	}

	@Override
	public void onError(WallpaperLocalData localData, TaskError error) {
	}

	/**
	 * Stops only when the manager reports a task, meaning a progress other than -1; otherwise
	 * isPaused keeps its value.
	 */
	private void pauseDownloadResource(String materialId) {
		int progress = downloadManager.getProgress(materialId);
		if (progress != -1) {
			downloadManager.stopDownload(materialId);
			isPaused = true;
		}
	}

	/**
	 * With isStart false a resume needs an existing task; with isStart true the download starts
	 * from the database record regardless, and isPaused is cleared only when download is called.
	 */
	private void startDownloadResource(String materialId, boolean isStart) {
		int progress = downloadManager.getProgress(materialId);
		if (progress != -1 || isStart) {
			WallpaperLocalData data = DatabaseHelper.getInstance().getWallpaperDatabase()
					.getWallpaperById(materialId);
			downloadManager.download(data, null);
			isPaused = false;
		}
	}

	/**
	 * Attaches each adapter, sizes its grid from the item count, and hides a grid together with
	 * its preview title when it has no items; called from getThumbBackground after all thumbnails
	 * have been added.
	 */
	private void setAdapter() {
		if (artworkAdapter != null) {
			artworkGrid.setAdapter(artworkAdapter);
			artworkGrid.setNumColumns(columnCount);
			setGridViewAttribute(artworkGrid, artworkAdapter.getCount(),
					artworkAdapter.getIconWidth(), artworkAdapter.getType());
			if (artworkAdapter.getCount() == 0) {
				artworkGrid.setVisibility(View.GONE);
				previewTitle1.setVisibility(View.GONE);
			}
		}
		if (interactionAdapter != null) {
			interactionGrid.setAdapter(interactionAdapter);
			interactionGrid.setNumColumns(columnCount);
			setGridViewAttribute(interactionGrid, interactionAdapter.getCount(),
					interactionAdapter.getIconWidth(), interactionAdapter.getType());
			if (interactionAdapter.getCount() == 0) {
				interactionGrid.setVisibility(View.GONE);
				previewTitle2.setVisibility(View.GONE);
			}
		}
		if (backgroundAdapter != null) {
			backgroundGrid.setAdapter(backgroundAdapter);
			backgroundGrid.setNumColumns(columnCount);
			setGridViewAttribute(backgroundGrid, backgroundAdapter.getCount(),
					backgroundAdapter.getIconWidth(), backgroundAdapter.getType());
			if (backgroundAdapter.getCount() == 0) {
				backgroundGrid.setVisibility(View.GONE);
				previewTitle3.setVisibility(View.GONE);
			}
		}
	}

	//resize the gridview
	private void setGridViewAttribute(GridView grid, int itemCount, int iconWidth, String type) {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;

		ViewGroup.LayoutParams param = grid.getLayoutParams();
		//offset for the margins
		param.width = screenWidth - 8;

		int rowCount = 0;
		if (itemCount % columnCount == 0) {
			rowCount = itemCount / columnCount;
		} else {
			rowCount = (itemCount / columnCount) + 1;
		}

		param.height = rowCount * (iconWidth + 4);
		//if background grid,set it's size
		if ("background".equals(type)) {
			param.width = screenWidth - 30;
			param.height = rowCount * (iconWidth * 15 / 10 + 34);
		}

		grid.setLayoutParams(param);
		grid.setNumColumns(columnCount);
	}

	/**
	 * Without source data all three grids and their titles are hidden and nothing is queued.
	 */
	private void getThumbBackground() {
		if (sourceData == null) {
			artworkGrid.setVisibility(View.GONE);
			previewTitle1.setVisibility(View.GONE);
			interactionGrid.setVisibility(View.GONE);
			previewTitle2.setVisibility(View.GONE);
			backgroundGrid.setVisibility(View.GONE);
			previewTitle3.setVisibility(View.GONE);
		} else {
			List<WallpaperResourceData> list = sourceData.getResourceList();
			if (list == null) {
				list = new ArrayList<>();
			}
			List<WallpaperResourceData> pendingResourceList = new ArrayList<>();

			for (WallpaperResourceData wallpaperResourceData : list) {
				if ("1".equals(wallpaperResourceData.getEnabled())) {
					if ("artwork".equals(wallpaperResourceData.getType())) {
						currentAdapter = artworkAdapter;
					} else if ("interaction".equals(wallpaperResourceData.getType())) {
						currentAdapter = interactionAdapter;
					} else if ("background".equals(wallpaperResourceData.getType())) {
						currentAdapter = backgroundAdapter;
					} else {
						// Resources of any other type are skipped before their thumbnail is read.
						continue;
					}

					String thumbPath = wallpaperResourceData.getThumbnail().getPath();
					String thumbId = wallpaperResourceData.getId();
					if (pendingPaths == null)
						pendingPaths = new HashMap();
					if (pendingAdapters == null)
						pendingAdapters = new HashMap();
					// Every enabled thumbnail with a path is added to its adapter even when the
					// file is missing, so the grid has its final size at once; missing files are
					// also recorded by id and queued for download.
					if (!TextUtils.isEmpty(thumbPath)) {
						currentAdapter.AddOneItem(thumbPath, thumbId);
						try {
							if (!PhoneFileUtils.existFile(thumbPath)) {
								pendingResourceList.add(wallpaperResourceData);
								pendingPaths.put(wallpaperResourceData.getId(), thumbPath);
								pendingAdapters.put(wallpaperResourceData.getId(), currentAdapter);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
			// Grids are sized before any download starts, from the full item count.
			setAdapter();

			// download the thumbnails that are not on disk yet
			for (WallpaperResourceData wallpaperResourceData : pendingResourceList) {
				DownloadTaskData taskData = new DownloadTaskData();
				taskData.setFileData(wallpaperResourceData.getThumbnail());
				// Each missing thumbnail gets its own task group with id and name set to the
				// resource id; priority is raised only when the package itself is not downloading,
				// so thumbnails do not outrank it.
				DownloadTaskGroup downloadTaskData = DownloadTaskManager.getManager().addTask(taskData);
				downloadTaskData.setType(DownloadTaskGroup.Type.thumbnail);
				downloadTaskData.setId(wallpaperResourceData.getId());
				downloadTaskData.setName(wallpaperResourceData.getId());

				if (!isDownloading) {
					downloadTaskData.setPriority(DownloadTaskGroup.Priority.high);
				}

				String id = wallpaperResourceData.getId();
				// Stored by id so onStop and the download button can later lower its priority.
				downloadGroups.put(wallpaperResourceData.getId(), downloadTaskData);

				downloadTaskData.create(new ImageDownloadListener(this, id));
				downloadTaskData.start();
			}
		}
	}

	public void getWhatItemUpdated() {
	}

	/**
	 * Above 1048576 bytes the result is megabytes with up to two decimals, e.g. 2621440 gives
	 * "2.5M"; above 1024 it is whole kilobytes by integer division, e.g. 5000 gives "4K"; null or
	 * zero gives "0K"; values from 1 to 1024 come back unchanged, with no unit.
	 */
	public final String getFormatLength(String totalLength) {
		if (totalLength == null || Integer.parseInt(totalLength) == 0) {
			totalLength = "0K";
		} else {
			if (Long.parseLong(totalLength) > 1048576L) {
				DecimalFormat df = new DecimalFormat("#.##");
				totalLength = df.format(Long.parseLong(totalLength) / 1048576.0d) + "M";
			} else if (Long.parseLong(totalLength) > 1024L) {
				totalLength = Long.parseLong(totalLength) / 1024L + "K";
			}
		}
		return totalLength;
	}

	/**
	 * Boolean flags in the flash_eidt preferences, false for a key never written; setXMLUpdate
	 * uses commit, which writes synchronously.
	 */
	private boolean getXMLUpdate(String key) {
		return preferences.getBoolean(key, false);
	}

	private void setXMLUpdate(String key, boolean isUpdate) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(key, isUpdate);
		editor.commit();
	}

	/**
	 * Called from onStop: lowers every thumbnail task and removes all its listeners, so the
	 * ImageDownloadListener built with this activity gets no more events; the tasks stay in
	 * downloadGroups and are not cancelled.
	 */
	void reduceThumbnailDownloadPriorityAndRemoveListener() {
		logger.debug("reduceThumbnailDownloadPriority = " + downloadGroups.size());
		Iterator it = downloadGroups.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry pairs = (Map.Entry) it.next();
			DownloadTaskGroup value = (DownloadTaskGroup) pairs.getValue();
			value.setPriority(DownloadTaskGroup.Priority.low);
			value.removeAllListeners();
		}
	}

	/**
	 * Lowers thumbnail tasks but keeps their listeners, so previews still fill in while the
	 * package download runs at high priority.
	 */
	private void reduceThumbnailDownloadPriority() {
		Iterator it = downloadGroups.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry pairs = (Map.Entry) it.next();
			DownloadTaskGroup value = (DownloadTaskGroup) pairs.getValue();
			value.setPriority(DownloadTaskGroup.Priority.low);
		}
	}

	/**
	 * Empty or unparseable prices count as free, a parsed value of zero or less is free, and
	 * anything above is paid, e.g. "0.99" returns false and "" returns true.
	 */
	private boolean isPackageFree() {
		if (!TextUtils.isEmpty(price)) {
			try {
				if (Float.parseFloat(price) <= 0) {
					return true;
				} else {
					return false;
				}
			} catch (NumberFormatException nfe) {
				nfe.printStackTrace();
			}
		}
		return true;
	}
}
