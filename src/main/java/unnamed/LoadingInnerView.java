/*
 * Runs the loading screen. initView sets the layout and chooses a background from the intent
 * extras and product type. Later, initDocuments migrates wallpaper data and calls loadNextView,
 * which routes by the "uikey" and "data" extras to another inner view or activity. loadNextView
 * then starts the service provider when online and releases the bitmap. initView must run first,
 * since it sets startTime, imageView and the intent that the later calls read.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenrovel.common.data.simple.local.WallpaperLocalData;
import com.fenrovel.common.phone.util.PhoneSystemStatus;
import com.fenrovel.common.utils.file.FileUtils;
import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.connection.statistics.UADataStatistics;
import com.fenrovel.core.service.ServiceProvider;
import com.fenrovel.ui.activity.FlashEditActivity;
import com.fenrovel.ui.activity.PhotoEditActivity;
import com.fenrovel.util.function.PetSetting;
import com.fenrovel.xml.protocol.SessionParameters;
import com.selrorix.FenrovelActivity;
import com.selrorix.wallpaper.resource.number462.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * One instance backs the loading step and registers itself as a flash notice listener only on the
 * unicom_demo path.
 */
public class LoadingInnerView extends BaseInnerView implements FlashNoticeListener, InnerView {
	private static final ILogger logger = LoggerFactory.getLogger(LoadingInnerView.class);

	private FenrovelActivity activity;

	/**
	 * Set in initView and nulled by release; onNewIntent treats null as a sign the view was
	 * released.
	 */
	private ImageView imageView;
	private InnerViewHost viewHost;

	private Intent intent;

	/**
	 * Recorded in initView so initView and loadNextView can log how long loading took.
	 */
	private long startTime;
	/**
	 * Decoded background owned by this view; it is recycled before each new decode and in release.
	 */
	private Bitmap bitmap;

	public LoadingInnerView(FenrovelActivity activity, InnerViewHost manager) {
		super(activity, manager);
		this.activity = activity;
		this.viewHost = manager;
	}

	@Override
	public String getName() {
		return "LoadingInnerView";
	}

	@Override
	public String getInterfaceName() {
		return "loading_inner_view";
	}

	@Override
	public void onStart(Intent intent) {

	}

	@Override
	public void release() {
		logger.debug("release() totalPSS");
		MemoryLogger.logMemory("loading release");
		
		// Recycling frees the pixel memory at once; nulling the fields lets System.gc reclaim the
		// objects.
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
		imageView = null;
		System.gc();
		
		MemoryLogger.logMemory("loading release end");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void setLastInnerView(InnerView view) {
	}

	@Override
	public void initView(Intent intent) {
		startTime = System.currentTimeMillis();

		activity.setContentView(R.layout.loading);

		this.intent = intent;

		// The website link stays visible only for the pet and wallpaper products.
		if (!ProductType.pet.isCurrentProduct() && !ProductType.wallpaper.isCurrentProduct()) {
			activity.findViewById(R.id.selrorix_website_id).setVisibility(View.GONE);
		}

		imageView = (ImageView) this.activity.findViewById(R.id.bg);
		loadBackground();

		logger.debug("over loading initView usetime:" + (System.currentTimeMillis() - startTime));
	}


	/**
	 * Picks the background to show. The uikeys "feedback", "webkitview", "android_open_ad" and
	 * "android_my_favorite" always use the default image, and "android_edit_photo" always uses the
	 * wallpaper image. Any other uikey uses the wallpaper image when "data" is "wallpaper" or the
	 * product is micromax or unicom_demo. A null intent leaves isEditWallpaper false, so the
	 * default image is shown.
	 */
	private void loadBackground() {
		Intent acviityintent = intent;
		String uikey = null;
		boolean isEditWallpaper = false;
		if (acviityintent != null) {
			uikey = acviityintent.getStringExtra("uikey");
			String data = acviityintent.getStringExtra("data");
			logger.debug("initImage|{}|{}:", data, acviityintent);
			isEditWallpaper = "wallpaper".equals(acviityintent.getStringExtra("data"));

			if (uikey != null && uikey.equals("feedback")) {
				isEditWallpaper = false;
			} else if (uikey != null && uikey.equals("webkitview")) {
				isEditWallpaper = false;
			} else if ("android_open_ad".equals(uikey)) {
				isEditWallpaper = false;
			} else if ("android_edit_photo".equals(uikey)) {
				isEditWallpaper = true;
			} else if ("android_my_favorite".equals(uikey)) {
				isEditWallpaper = false;
			} else {
				if (isEditWallpaper || ProductType.micromax.isCurrentProduct() || ProductType.unicom_demo.isCurrentProduct()) {
					isEditWallpaper = true;
				} else {
					isEditWallpaper = false;
				}
			}
		}

		if (isEditWallpaper) {
			logger.debug("initImage  isEditWallpaper");
			InputStream in = null;
			// first try the system background, then the current wallpaper's background image,
			// and fall back to the default loading image
			String path = PhoneSystemStatus.getBackgroundLocalPath();
			// Two attempts: i = 2 reads the system background path, then i = 1 reads the current
			// wallpaper's background image. If neither decodes, the default image is shown and the
			// method returns.
			for (int i = 2; i > 0; i--) {
				boolean success = false;
				try {
					in = FileUtils.getInputStreamFile(path);
					if (in != null) {
						Rect rect = new Rect();
						BitmapFactory.Options opts = new BitmapFactory.Options();

						opts.inDither = true;
						// RGB_565 uses 2 bytes per pixel instead of 4, halving memory for a
						// full-screen background with no alpha.
						opts.inPreferredConfig = Bitmap.Config.RGB_565;
						opts.inPurgeable = true;
						opts.inInputShareable = true;
						// The previous bitmap is recycled before decoding so two full-screen
						// bitmaps are never held at once.
						if (bitmap != null) {
							bitmap.recycle();
							bitmap = null;
						}
						bitmap = BitmapFactory.decodeStream(in, rect, opts);
						if (bitmap != null) {
							imageView.setImageBitmap(bitmap);
							success = true;
						}
					}
					if (success) {
						logger.debug("initImage  doDrawBackgroundWithData");
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Each attempt's stream is closed in finally, whether decoding succeeded,
					// failed or threw.
					try {
						if (in != null) {
							in.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// This runs only after a failed attempt, since success breaks out of the loop
				// first.
				if (i == 2) {
					path = PetSetting.getCurrentWallpaperBackgroundImage();
				} else if (i == 1) {
					try {
						showLoadingImage();
					} catch (Throwable e) {
						logger.error("", e);
					}
					logger.debug("initImage  loading_bg");
					return;
				}

			}
		} else {
			showLoadingImage();
			logger.debug("initImage  loading_bg2");
		}
	}

	/**
	 * If setting loading_bg throws anything, for example running out of memory, the smaller icon
	 * is shown instead, sized to its content.
	 */
	private void showLoadingImage() {
		try {
			imageView.setImageResource(R.drawable.loading_bg);
		} catch (Throwable e) {
			e.printStackTrace();
			ViewGroup.LayoutParams params = imageView.getLayoutParams();
			params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			imageView.setImageResource(R.drawable.icon);
			imageView.setLayoutParams(params);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}

	/**
	 * Only reloads while imageView still exists, so a new intent after release is stored nowhere
	 * and ignored.
	 */
	@Override
	public void onNewIntent(Intent intent) {
		if (imageView != null) {
			this.intent = intent;
			if (intent != null) {
				loadBackground();
			}
		}
	}

	/**
	 * Migrates wallpaper data, routes to the next view and starts the wallpaper assistant. The
	 * migration result is returned and passed on as fromWallpaper. Without a stored intent the
	 * activity's own intent is used.
	 */
	public final boolean initDocuments() {
		logger.info("[initDocuments] [begin]");
		boolean result = WallpaperDataMigrator.migrate(activity);

		if (intent == null) {
			intent = activity.getIntent();
		}
		loadNextView( intent, result);
		WallpaperAssistantFactory.create(false).start(activity,false);
		return result;
	}

	/**
	 * Routes by uikey first. "feedback" opens FeedBackInnerView, "webkitview" the web view,
	 * "android_edit_photo" PhotoEditActivity reusing the incoming intent, and
	 * "android_my_favorite" the favourites view. Any other value follows the wallpaper-edit and
	 * product rules below. Then the service provider is initialised if the network is up. release
	 * runs on every path except the FlashEditActivity one.
	 */
	public final void loadNextView(Intent intent, boolean fromWallpaper) {
		logger.info("action: " + intent.getAction());
		boolean needRelease = true;
		String uikey = null;
		if (intent != null) {
			uikey = intent.getStringExtra("uikey");
		}
		long time = System.currentTimeMillis() - startTime;
		logger.debug("loading usetime=" + time);

		if (uikey != null) {
			logger.debug("uikey:" + uikey);
		}

		boolean isEditWallpaper = false;
		if (intent != null) {
			isEditWallpaper = "wallpaper".equals(intent.getStringExtra("data"));
		}
		if (uikey != null && uikey.equals("feedback")) {

			viewHost.postSetInnerView(viewHost.getInnerView("FeedBackInnerView"),
					null);
		} else if (uikey != null && uikey.equals("webkitview")) {

			this.activity.toWebkitview(intent);
		} else if ("android_edit_photo".equals(uikey)) {
			FenrovelActivity.initNative(this.activity.getApplicationContext());
			intent.setClass(activity, PhotoEditActivity.class);
			activity.startActivity(intent);
		} else if ("android_my_favorite".equals(uikey)) {
			// Ad statistics are recorded only when the jump came from the wallpaper ad;
			// jump_from_ad is set in every case.
			boolean isFromAd = intent.getBooleanExtra("jump_from_dependapk_wallpaper", false);

			if (isFromAd) {
				UADataStatistics.getInstance().append("step_wallpaper", "step_begin", null);
				UADataStatistics.getInstance().append("step_wallpaper", "ad_wallpaper", null);
			}

			intent.putExtra("jump_from_ad", true);
			this.activity.toMyFavoriteInnerView(intent);
			String wallpaperId = intent.getStringExtra("wallpaper_id");
			String from = intent.getStringExtra("tag");
			String type = intent.getStringExtra("type");
			// Only the "download" type starts a download, of the local data found for
			// wallpaper_id, tagged with the "tag" extra.
			if ("download".equals(type)) {
				logger.info("ad_wallpaper_id:{}", wallpaperId);
				WallpaperLocalData wallpaperItemData = WallpaperLocalManager.findLocalData(wallpaperId);
				logger.info("ad_wallpaper_wallpaperItemData:{}", wallpaperItemData);
				WallpaperDownloadManager.getInstance().download(wallpaperItemData, from);
			}
		} else {
			if (isEditWallpaper) {
				// This path finishes the activity, so needRelease is cleared and release is
				// skipped.
				needRelease = false;
				FenrovelActivity.initNative(this.activity);
				String wallpaperId = PetSetting.getCurrentWallpaper();
				WallpaperLocalData wallpaper = WallpaperLocalManager.findLocalData(wallpaperId);
				if (wallpaper == null) {
					logger.debug("wallpaper null");
				} else {
					logger.debug("wallpaper not null, id: " + wallpaper.getId() + ", search: " + wallpaper.getSearch());
				}
				WallpaperDataHolder.getInstance().setData(wallpaper);
				Intent flashIntent = new Intent();
				flashIntent.setClass(activity, FlashEditActivity.class);
				// The extras are copied from the stored intent field, not from the parameter; from
				// initDocuments the two are the same.
				flashIntent.putExtra("uikey", this.intent.getStringExtra("uikey"));
				flashIntent.putExtra("args", this.intent.getStringExtra("args"));
				flashIntent.putExtra("data", this.intent.getStringExtra("data"));
				activity.startActivity(flashIntent);
				activity.finish();
			} else {
				Intent flashIntent = new Intent();
				if (ProductType.micromax.isCurrentProduct()) {
					flashIntent.putExtra("env_key", "newview");
					flashIntent.putExtra("env_value", "{view=wallpaperlist;data=personnal}");
					flashIntent.putExtra("paper_id", PhoneSystemStatus.getWallpaperResourceID());
					viewHost.postSetInnerView(viewHost.getInnerView("FlashInnerView"), flashIntent);
					logger.debug("LoadingInnerView.loadNextView: not from wallpaper 1133");
				} else if (ProductType.unicom_demo.isCurrentProduct()) {
					FenrovelActivity.initNative(this.activity);

					flashIntent.putExtra("env_key", "newview");
					flashIntent.putExtra("env_value", "{view=wallpaperlist;data=personnal}");
					flashIntent.putExtra("paper_id", PetSetting.getCurrentWallpaper());

					// unicom_demo stays on this view: it listens for flash notices and starts the
					// flash surface directly instead of switching views.
					FlashViewManager.getInstance().addNoticeListener("LoadingInnerView", this);
					FlashInnerView flashView = (FlashInnerView) viewHost
							.getInnerView("FlashInnerView");
					flashView.initSurfaceView(flashIntent);
				} else if (ProductType.la.isCurrentProduct()) {
					logger.debug("LoadingInnerView.loadNextView: not from wallpaper 1122");
					this.viewHost.postSetInnerView(viewHost.getInnerView("HomeInnerView"), intent);
				} else {
					// Default products go home unless migration reported true. In that case they
					// go home only when no resource id exists or the app is already the current
					// wallpaper, and otherwise to the preview.
					if (!fromWallpaper) {
						logger.debug("LoadingInnerView.loadNextView: not from wallpaper 2222");
						this.viewHost.postSetInnerView(viewHost.getInnerView("HomeInnerView"), intent);
					} else if (!WallpaperDataMigrator.hasResourceId()
							|| AppUtils.isCurrentWallpaper(activity)) {
						logger.debug("LoadingInnerView.loadNextView: not from wallpaper 2222");
						viewHost.postSetInnerView(viewHost.getInnerView("HomeInnerView"), intent);
					} else {
						this.viewHost.postSetInnerView(viewHost.getInnerView("PreviewInnerView"), intent);
					}
				}
			}
		}
		if (AppUtils.isNetworkAvailable(activity)) {
			SessionParameters params = new SessionParameters(null, null, null);
			ServiceProvider.getServiceProvider().initialize(params, 0L);
		}

		if (needRelease) {
			release();
		}
	}

	/**
	 * Notices are only logged; the unicom_demo path registers for them but takes no action.
	 */
	@Override
	public void doNotice(String aFirstKey, String aSecondKey) {

		logger.debug("shutter aFirstKey:" + aFirstKey + "|aSecondKey:" + aSecondKey);
	}
}
