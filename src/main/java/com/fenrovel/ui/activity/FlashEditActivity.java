/*
 * Drives the wallpaper editing screen: a live wallpaper preview, a bottom menu of three material
 * panels plus a "more" entry, and buttons for home, save, upload and background crop. onCreate
 * builds the menu row and grid adapters and posts FlashEditInitTask on a private HandlerThread.
 * Panel lists come from getLocalFlash, which mixes fixed placeholder items with database rows.
 * Grid taps turn a FlashItem into a "wallpaper_diy" action via ActionDispatcher and set
 * hasChanges, which makes back and home ask for confirmation. Deferred UI work goes through
 * numbered messages on messageHandler, and a shared-preferences flag "DBOK" limits resource-update
 * handling to once between resets.
 */
package com.fenrovel.ui.activity;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrovel.common.data.simple.config.FileData;
import com.fenrovel.common.data.simple.local.WallpaperResourceData;
import com.fenrovel.common.data.simple.local.WallpaperSourceData;
import com.fenrovel.common.phone.util.PhoneFileUtils;
import com.fenrovel.common.phone.util.PhoneSystemStatus;
import com.fenrovel.common.utils.file.FileUtils;
import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.connection.stat.UAProvider;
import com.fenrovel.connection.statistics.UADataStatistics;
import com.fenrovel.database.DatabaseHelper;
import com.fenrovel.jni.C2JavaFacade;
import com.fenrovel.livewallpaper.FenrovelLiveWallpaper;
import com.fenrovel.ui.activity.photo.ImageFolderActivity;
import com.fenrovel.ui.flashedit.BackgroundAdapter;
import com.fenrovel.ui.flashedit.ClickSpecialAdapter;
import com.fenrovel.util.function.FlashEngine;
import com.fenrovel.util.function.PetSetting;
import com.fenrovel.xml.protocol.action.ActionMap;
import com.fenrovel.xml.protocol.action.IntegerAction;
import com.selrorix.FenrovelActivity;
import com.selrorix.wallpaper.resource.number462.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.ActionDispatcher;
import unnamed.ActivityLifecycleMonitor;
import unnamed.AlertInfo;
import unnamed.AlertManager;
import unnamed.DownloadProtocolCallback;
import unnamed.PickedImageCache;
import unnamed.ExitConfirmCallback;
import unnamed.FeatureSwitch;
import unnamed.FlashEditInitTask;
import unnamed.FlashEditMessageHandler;
import unnamed.FlashItem;
import unnamed.FlashLoadListener;
import unnamed.FlashViewWrapper;
import unnamed.HomeConfirmCallback;
import unnamed.ProgressCallback;
import unnamed.LocalFlashLoadThread;
import unnamed.RecycleBitmapsTask;
import unnamed.SaveConfirmCallback;
import unnamed.ShareImageSaveThread;
import unnamed.ShowPickerCallback;
import unnamed.VLProgressDialog;
import unnamed.WallpaperFileManager;
import unnamed.WallpaperLocalManager;
import unnamed.WallpaperSourceManager;

/**
 * Listens to its own menu cells and buttons, to item taps in both grids, and, through
 * FlashViewWrapper, to the preview's load-finished callback.
 */
public class FlashEditActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, FlashLoadListener {
	private static final int MENU_CHANGEBG_ID = 1001;
	private static final int MENU_ANIMATION_ID = 1002;
	private static final int MENU_CLICK_SPECIAL_ID = 1003;
	private static final int MENU_MORE_ID = 1004;
	/**
	 * Filled from PetSetting by getCurrnetBgPath and initBackgroundWallpaper, and passed to
	 * WallpaperFileManager.createBgResource in saveCurrentPickedImage.
	 */
	public String currentWallpaperKey;
	private LayoutInflater inflater;
	public Context context;
	public LinearLayout menuContainer;
	private GridView animationGrid;
	private GridView backgroundGrid;
	/**
	 * Id of the open menu: 0 means none, otherwise one of the MENU_* values. Several methods map
	 * it back to a child index of menuContainer: 1001 to 0, 1002 to 1, 1003 to 2, anything else to
	 * 0.
	 */
	private int currentMenuId = 0;
	/**
	 * Child index of menuContainer whose pressed overlay is shown, or -1 before any menu has been
	 * chosen; menuClicked and the close button skip clearing when it is -1.
	 */
	private int currentMenuIndex = -1;
	private LinearLayout viewLayout;
	private TextView viewTitle;

	/**
	 * Raw lists of FlashItem built by getLocalFlash, one per panel; they are dropped in onDestroy
	 * and rebuilt on demand when null or empty.
	 */
	public ArrayList backgroundList;
	public ArrayList artworkList;
	public ArrayList interactionList;
	private BackgroundAdapter backgroundAdapter;
	private ClickSpecialAdapter artworkAdapter;
	private ClickSpecialAdapter specialAdapter;
	private Button homeButton;
	private Button saveButton;
	private Button updateButton;
	/**
	 * Background of the current wallpaper, as prepared by initCurrentBackground; when non-null
	 * getLocalFlash adds a "local" entry and a tap on that entry re-applies it.
	 */
	private WallpaperResourceData localBackground;
	private Button bgZoomButton;
	public Bitmap backgroundBitmap;
	public Bitmap loadingBitmap;
	private Button moreMaterialButton;
	private Button closeButton;
	public ILogger flashEditLogger = LoggerFactory.getLogger(FlashEditActivity.class);
	/**
	 * Set by code outside this class; onResume consumes it exactly once by resetting it and
	 * calling FlashEngine.play().
	 */
	public boolean pendingPlay = false;
	private boolean fromHomeActivity = false;
	private final String prefsName = "flash_eidt";
	private final String okKey = "DBOK";
	/**
	 * Created near the end of onCreate; every flag read or write in this class goes through it, so
	 * none of them may run earlier.
	 */
	private SharedPreferences preferences;
	public ProgressDialog progressDialog;

	/**
	 * The handler is created in the constructor so it already exists when onCreate, lifecycle
	 * callbacks or helper tasks send messages.
	 */
	public FlashEditActivity() {
		this.messageHandler = new FlashEditMessageHandler(this);
	}

	/**
	 * menuIcons, menuTitles and menuIds are parallel arrays over the five menu slots; slot 3 holds
	 * zeros because onCreate puts a separator image there instead of a cell.
	 */
	private int[] menuIcons = new int[] { R.drawable.changebg_menu_selector,
			R.drawable.animation_menu_selector,
			R.drawable.clickspecial_menu_selector, 0,
			R.drawable.more_material__menu_selector };
	private int[] menuTitles = new int[] { R.string.menu_changebackground,
			R.string.menu_animation, R.string.menu_click_special, 0,
			R.string.menu_more };
	private int[] menuIds = new int[] { MENU_CHANGEBG_ID, MENU_ANIMATION_ID,
			MENU_CLICK_SPECIAL_ID, 0, MENU_MORE_ID };
	/**
	 * Indexed by menu index 0 to 2, so it only covers the three panel menus and never the "more"
	 * slot.
	 */
	private int[] viewTitles = new int[] { R.string.view_background_title,
			R.string.view_animation_title, R.string.view_clicked_speical_title };

	public Handler messageHandler;
	private Handler recycleHandler;
	private String outputPath;
	private FlashViewWrapper intentHandler;
	public boolean artworkChanged = false;
	public boolean backgroundChanged = false;
	public boolean interactionChanged = false;
	private boolean needsRefresh = true;
	private HandlerThread initThread;
	private Handler initHandler;
	/**
	 * Only setItemToFlash and setNoInteractionToFlash set this, and the class never clears it;
	 * once any item is applied, back and home show a confirmation dialog.
	 */
	private boolean hasChanges = false;

	/**
	 * Drops the cached images of all three grid adapters, skipping any that are not created yet or
	 * were already released.
	 */
	public final void clearFlashImage() {

		if (backgroundAdapter != null)
			backgroundAdapter.clearImage();
		if (artworkAdapter != null)
			artworkAdapter.clearImage();
		if (specialAdapter != null)
			specialAdapter.clearImage();
	}

	/**
	 * Builds one of two alerts: with true it offers to set the wallpaper now or later and hands
	 * ShowPickerCallback the choice; with false it only reports that saving succeeded and uses
	 * SaveConfirmCallback. Both use level 5, can be cancelled, and put the two button strings
	 * under extras 1 and 4.
	 */
	public final void doNoticeSetWallpaper(boolean isSetWallpaper) {
		AlertInfo alertInfo = new AlertInfo();
		alertInfo.cancelable = true;
		ProgressCallback callback = null;
		if (isSetWallpaper) {
			alertInfo.level = 5;
			alertInfo.putExtra(1,
					getString(R.string.wallpaperlist_view_saveok_setwallpaper));
			alertInfo.putExtra(4, getString(R.string.set_later));
			alertInfo.title = getString(R.string.preview_alert2_title);
			alertInfo.content = String.format(
					getString(R.string.edit_done_message),
					getString(R.string.wallpaper_name));
			callback = new ShowPickerCallback(this);
		} else {
			alertInfo.level = 5;
			alertInfo.putExtra(1, getString(R.string.com_confirm));
			alertInfo.putExtra(4, getString(R.string.com_cancel));
			alertInfo.title = getString(R.string.preview_alert2_title);
			alertInfo.content = getString(R.string.wallpaperlist_alertshow_savesuccess);
			callback = new SaveConfirmCallback(this);
		}
		AlertManager.getInstance().showAlert(0, alertInfo, false, callback);
	}

	/**
	 * Returns the stored id of the last tapped effects item, or "" when nothing was stored; the
	 * effects adapter uses it to mark the selected cell.
	 */
	private String getCurrentSpecialPictureId() {
		return this.preferences.getString("currentSpecialPictureId", "");
	}

	/**
	 * Returns the local path of the current wallpaper's background file, or "" when the source
	 * data or its background entry is missing. It also refreshes currentWallpaperKey as a side
	 * effect.
	 */
	private String getCurrnetBgPath() {
		String bgPath = "";
		this.currentWallpaperKey = PetSetting.getSimpleKey("currentWallpaper");
		WallpaperSourceManager.getInstance();
		WallpaperSourceData sourceData = WallpaperSourceManager.getSourceData(
				this.currentWallpaperKey, true);
		if (sourceData != null) {
			FileData bg = sourceData.getBackground();
			if (bg != null) {
				bgPath = FileUtils.getLocalPath(bg.getPath());
			}
		}
		return bgPath;
	}

	/**
	 * Looks up the full resource record by the item's id; callers treat a null result as missing
	 * material and send the user to the "more" page instead.
	 */
	private WallpaperResourceData getDBWallpaper(FlashItem flashItem) {
		String id = flashItem.id;
		WallpaperResourceData wallpaper = DatabaseHelper.getInstance()
				.getWallpaperResourceDatabase().getResource(id);
		return wallpaper;
	}

	/**
	 * Builds a panel list in a fixed order. For "background": a "gallery" item, then "local" if
	 * localBackground is set. For "interaction": a "no_effects" item. Then each database row of
	 * that type whose thumbnail path is non-empty and exists on disk, and finally a "more" item.
	 * Example: background with a local image and two valid rows gives gallery, local, row, row,
	 * more, five entries.
	 */
	public final ArrayList getLocalFlash(String type) {
		Cursor cursor = null;
		ArrayList flashes = new ArrayList();
		FlashItem flash;
		try {
			// Lazily opens the database with the application context so the method also works if
			// it runs before anything else has initialised the helper.
			if (DatabaseHelper.getInstance() == null) {
				DatabaseHelper.init(this.getApplicationContext());
			}
			if (type.equals("background")) {
				FlashItem none = new FlashItem();
				none.id = "gallery";
				none.path = "gallery";
				flashes.add(none);
				if (this.localBackground != null) {
					FlashItem f = new FlashItem();
					f.id = "local";
					f.path = this.localBackground.getImage().getPath();
					flashes.add(f);
				}
			}

			if (type.equals("interaction")) {
				FlashItem none = new FlashItem();
				none.id = "no_effects";
				none.path = "no_effects";
				flashes.add(none);
			}

			cursor = DatabaseHelper.getInstance()
					.getWallpaperResourceDatabase().queryByType(type);
			// Rows whose thumbnail file is gone are skipped, so the list can be shorter than the
			// query result.
			while (cursor != null && cursor.moveToNext()) {
				String path = cursor.getString(cursor
						.getColumnIndex("_thumbnail_path"));
				if (!TextUtils.isEmpty(path) && PhoneFileUtils.existFile(path)) {
					flash = new FlashItem();
					flash.id = cursor
							.getString(cursor.getColumnIndex("_id"));
					flash.path = path;
					flashes.add(flash);
				}
			}

			flash = new FlashItem();
			flash.id = "more";
			flash.path = "more";
			flashes.add(flash);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}
		return flashes;
	}

	/**
	 * Runs on each resume. If the image cache holds a first path ending in an image extension, it
	 * sets outputPath, removes any old file there, and starts the crop screen on the picked file.
	 * Clearing the cached paths first means the resume that follows the crop finds an empty list
	 * and does not start cropping again.
	 */
	private void getPickedImage() {
		List pickedImagePathList = PickedImageCache.getInstance().getPaths();
		if ((pickedImagePathList != null) && (pickedImagePathList.size() > 0)
				&& (!TextUtils.isEmpty((CharSequence) pickedImagePathList
						.get(0)))
				&& (isPhoto((String) pickedImagePathList.get(0)))) {
			initBackgroundWallpaper();
			File dir = new File(this.outputPath);
			if (dir.exists()) {
				dir.delete();
			}
			File tpath = new File((String) pickedImagePathList.get(0));
			if (tpath.exists()) {
				PickedImageCache.getInstance().clearPaths();
				startPhotoZoom(Uri.fromFile(tpath));
			}
		}
	}

	/**
	 * In the only caller, the flag was committed as true just before, so this path sends 2007;
	 * 2009 is sent only when the stored value reads false.
	 */
	private void getWhatItemUpdated() {
		if (getXMLUpdate("DBOK"))
			this.messageHandler.sendEmptyMessage(2007);
		else
			this.messageHandler.sendEmptyMessage(2009);
	}

	private boolean getXMLUpdate(String xmlName) {
		boolean xmlUpdate = this.preferences.getBoolean(xmlName, false);
		return xmlUpdate;
	}

	/**
	 * When viewLayout reports visibility 0, the open panel is hidden and its pressed overlay
	 * cleared first, and message 2008 is delayed by 500 ms instead of 100 ms. In both cases the
	 * "DBOK" flag is reset so a later resource update is handled again.
	 */
	private void goToMoreMaterialPage() {
		int ids = 0;
		if (this.viewLayout.getVisibility() == 0) {
			hideAnimationView(this.viewLayout);
			switch (this.currentMenuId) {
			case 1001:
				ids = 0;
				break;
			case 1002:
				ids = 1;
				break;
			case 1003:
				ids = 2;
				break;
			case 1004:
			default:
				ids = 0;
			}

			this.menuContainer.getChildAt(ids)
					.findViewById(R.id.iconview_pressed)
					.setVisibility(View.INVISIBLE);
			this.messageHandler.sendEmptyMessageDelayed(2008, 500L);
		} else {
			this.messageHandler.sendEmptyMessageDelayed(2008, 100L);
		}
		setXMLUpdate("DBOK", false);
	}

	/**
	 * Plays the hide animation, then removes the panel and shows the home and save buttons again;
	 * the upload button only returns when its feature switch is on.
	 */
	private void hideAnimationView(View view) {
		view.startAnimation(AnimationUtils.loadAnimation(this.context,
				R.anim.animationviewhiding));
		view.setVisibility(View.GONE);
		if (view.getVisibility() == 8) {
			this.homeButton.setVisibility(View.VISIBLE);
			this.saveButton.setVisibility(View.VISIBLE);
			if (FeatureSwitch.upload_wallpaper.isAvailable()) {
				this.updateButton.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Sets outputPath, the file the crop screen writes to; startPhotoZoom needs it, so both crop
	 * entry points call this first.
	 */
	private void initBackgroundWallpaper() {
		this.currentWallpaperKey = PetSetting.getSimpleKey("currentWallpaper");
		WallpaperFileManager.getInstance();
		this.outputPath = WallpaperFileManager.getLocalBgPath(
				this.currentWallpaperKey);
	}

	/**
	 * Decodes the system background image as RGB_565 with dithering and shows it in imageView1,
	 * then loads the loading drawable into imageView1_loading. Both steps run only when the path
	 * is non-empty, so with no path neither bitmap is created. The bitmaps are kept in fields so
	 * onDestroy can recycle them.
	 */
	private void initBg() {
		String path = PhoneSystemStatus.getBackgroundLocalPath();
		FileInputStream inputStream = null;
		if (!TextUtils.isEmpty(path))
			try {
				inputStream = FileUtils.getInputStreamFile(path);
				Rect outPadding = new Rect();
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inDither = true;
				options.inPreferredConfig = Bitmap.Config.RGB_565;
				options.inPurgeable = true;
				options.inInputShareable = true;
				this.backgroundBitmap = BitmapFactory.decodeStream(inputStream,
						outPadding, options);
				if (this.backgroundBitmap != null) {
					ImageView background = (ImageView) findViewById(R.id.imageView1);
					if (background != null) {
						background.setImageBitmap(this.backgroundBitmap);
					}

				}

				ImageView loading = (ImageView) findViewById(R.id.imageView1_loading);

				this.loadingBitmap = BitmapFactory.decodeResource(
						getResources(), R.drawable.wallpaper_loading);
				loading.setImageBitmap(this.loadingBitmap);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				try {
					if (inputStream != null)
						inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
	}

	/**
	 * Copies the current wallpaper's background resource into localBackground and clears its
	 * position and key, then sets its local path to the image path. When no background resource
	 * exists, the previous localBackground is kept.
	 */
	public final void initCurrentBackground() {
		WallpaperResourceData currentBackground = getCurrentBackground();
		if (currentBackground != null) {
			this.localBackground = currentBackground;
			this.localBackground.setPosy(null);
			this.localBackground.setPosx(null);
			this.localBackground.setKey(null);
			this.localBackground.setLocalpath(this.localBackground.getImage()
					.getPath());
		}
	}

	/**
	 * Fills each panel list only if it is still null, so repeated calls do not query the database
	 * again.
	 */
	public final void initResourceData() {

		if (this.backgroundList == null) {
			this.backgroundList = new ArrayList();
			backgroundList = getLocalFlash("background");
		}
		if (this.artworkList == null) {
			this.artworkList = new ArrayList();
			artworkList = getLocalFlash("artwork");
		}
		if (this.interactionList == null) {
			this.interactionList = new ArrayList();
			interactionList = getLocalFlash("interaction");
		}
	}

	/**
	 * Case-insensitive suffix check: "IMG.JPG" and "a.png" pass, "a.gif" and "" fail.
	 */
	private boolean isPhoto(String path) {
		if (!TextUtils.isEmpty(path)) {
			String lpath = path.toLowerCase();
			if ((lpath.endsWith(".jpg")) || (lpath.endsWith(".jpeg"))
					|| (lpath.endsWith(".png")) || (lpath.endsWith(".bmp"))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Switching to a different menu shows the panel if hidden, swaps the grid's adapter, moves the
	 * pressed overlay from oldIndex to newIndex and sets the panel title. Tapping the menu already
	 * open toggles the panel instead. newIndex must be 0 to 2 because it indexes viewTitles.
	 */
	private void menuClicked(int oldId, int newId, BaseAdapter viewAdapter,
			int oldIndex, int newIndex, GridView showGridview) {
		if (oldId != newId) {
			if (this.viewLayout.getVisibility() != View.VISIBLE) {
				showAnimationView(this.viewLayout);
			}

			showGridview.setAdapter(viewAdapter);
			this.menuContainer.getChildAt(newIndex)
					.findViewById(R.id.iconview_pressed)
					.setVisibility(View.VISIBLE);

			if (oldIndex != -1) {
				this.menuContainer.getChildAt(oldIndex)
						.findViewById(R.id.iconview_pressed)
						.setVisibility(View.INVISIBLE);
			}
			this.viewTitle.setText(this.context
					.getString(this.viewTitles[newIndex]));
		} else if (this.viewLayout.getVisibility() != View.VISIBLE) {
			showAnimationView(this.viewLayout);
			this.menuContainer.getChildAt(newIndex)
					.findViewById(R.id.iconview_pressed)
					.setVisibility(View.VISIBLE);
		} else {
			hideAnimationView(this.viewLayout);
			this.menuContainer.getChildAt(newIndex)
					.findViewById(R.id.iconview_pressed)
					.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Sends a "wallpaper_diy" event with action "save" through ActionDispatcher; the save button
	 * calls it before storing the background and starting the image save thread.
	 */
	private void saveCurrentFlash() {
		ActionMap temp = new ActionMap();
		temp.setEvent("wallpaper_diy");
		temp.setAction("save");
		ActionDispatcher.getInstance();
		ActionDispatcher.callFlash(temp);
	}

	/**
	 * Asks WallpaperFileManager to create a background resource for currentWallpaperKey and
	 * returns it, or null when none was created.
	 */
	public final WallpaperResourceData saveCurrentPickedImage() {
		WallpaperFileManager fm = WallpaperFileManager.getInstance();
		WallpaperResourceData resourceData = fm
				.createBgResource(this.currentWallpaperKey);
		if (resourceData == null) {
			return null;
		}
		return resourceData;
	}

	private void saveCurrentSpecialPictureId(String specialId) {
		SharedPreferences.Editor editor = this.preferences.edit();
		editor.putString("currentSpecialPictureId", specialId);
		// commit writes synchronously, so a later read in this process sees the new id at once.
		editor.commit();
	}

	private void saveFlashDrawedBitmap() {
		ShareImageSaveThread shareImageSaveThread = new ShareImageSaveThread(
				this);
		shareImageSaveThread.start();
	}

	/**
	 * Sends a "wallpaper_diy" "add" action carrying the resource wrapped in an ActionMap, then
	 * marks the session as changed.
	 */
	public final void setItemToFlash(WallpaperResourceData data) {
		ActionMap temp = new ActionMap();
		temp.setEvent("wallpaper_diy");
		temp.setAction("add");
		temp.put("data", new ActionMap(data));
		ActionDispatcher.getInstance();
		ActionDispatcher.callFlash(temp);

		this.hasChanges = true;
	}

	/**
	 * Same "add" action as setItemToFlash, but its data is IntegerAction(-1); it is used for the
	 * "no_effects" item.
	 */
	private void setNoInteractionToFlash() {
		ActionMap temp = new ActionMap();
		temp.setEvent("wallpaper_diy");
		temp.setAction("add");
		temp.put("data", new IntegerAction(-1));
		ActionDispatcher.getInstance();
		ActionDispatcher.callFlash(temp);
		this.hasChanges = true;
	}

	/**
	 * Hides the notify badge on menu child 0, 1 or 2 for the named panel and clears the preference
	 * stored under that same name; unknown names do nothing.
	 */
	private void setViewUpdate(String view) {
		if ("background".equals(view)) {
			this.menuContainer.getChildAt(0).findViewById(R.id.notify)
					.setVisibility(View.INVISIBLE);
			setXMLUpdate(view, false);
		} else if ("artwork".equals(view)) {
			this.menuContainer.getChildAt(1).findViewById(R.id.notify)
					.setVisibility(View.INVISIBLE);
			setXMLUpdate(view, false);
		} else if ("interaction".equals(view)) {
			this.menuContainer.getChildAt(2).findViewById(R.id.notify)
					.setVisibility(View.INVISIBLE);
			setXMLUpdate(view, false);
		}
	}

	/**
	 * Uses commit rather than apply, so the flag is stored before the next line runs and
	 * getXMLUpdate reads the new value right away.
	 */
	public final void setXMLUpdate(String xmlName, boolean isUpdate) {
		SharedPreferences.Editor editor = this.preferences.edit();
		editor.putBoolean(xmlName, isUpdate);
		editor.commit();
	}

	/**
	 * Counterpart of hideAnimationView: plays the show animation and hides the home, save and,
	 * when enabled, upload buttons while the panel covers them.
	 */
	private void showAnimationView(View view) {
		view.startAnimation(AnimationUtils.loadAnimation(this.context,
				R.anim.animationviewloading));
		view.setVisibility(View.VISIBLE);
		if (view.getVisibility() == View.VISIBLE) {
			this.homeButton.setVisibility(View.INVISIBLE);
			this.saveButton.setVisibility(View.INVISIBLE);
			if (FeatureSwitch.upload_wallpaper.isAvailable())
				this.updateButton.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * On SDK 16 and above it opens the system live wallpaper preview aimed at
	 * FenrovelLiveWallpaper; on older versions it shows a toast and opens the general live
	 * wallpaper chooser.
	 */
	public final void showPicker() {
		Intent intent = new Intent();
		if (Build.VERSION.SDK_INT >= 16) {
			ComponentName component = new ComponentName(this,
					FenrovelLiveWallpaper.class);
			intent.setAction("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
			intent.putExtra(
					"android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT",
					component);
		} else {
			C2JavaFacade.getInstance().showToast(
					getString(R.string.wallpaper_name), 0, 5000,
					getString(R.string.toast_text0));

			intent.setAction("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
			intent.setFlags(268435456);
		}
		startActivity(intent);
	}

	/**
	 * Empties the picked-image cache before opening the album with a limit of one image, so
	 * getPickedImage on return only sees the new choice.
	 */
	private void startAlbumActivity() {
		PickedImageCache.getInstance().recycleAll();
		PickedImageCache.getInstance().clearPaths();
		Intent intent = new Intent(this.context, ImageFolderActivity.class);
		intent.putExtra("image_max_count", 1);
		intent.putExtra("flash_edit", true);

		startActivity(intent);
	}

	/**
	 * Crops the current wallpaper's own background again; when its path is empty or the file is
	 * missing, message 2005 is sent instead, the same message used for a failed crop.
	 */
	private void startBgZoom() {
		initBackgroundWallpaper();
		String domBg = getCurrnetBgPath();

		if (TextUtils.isEmpty(domBg))
			messageHandler.sendEmptyMessage(2005);
		else {
			File bitmap = new File(domBg);
			if (bitmap.exists()) {
				startPhotoZoom(Uri.fromFile(bitmap));
			} else {
				messageHandler.sendEmptyMessage(2005);
			}

		}

	}

	/**
	 * Requests a 2:3 crop saved as JPEG to outputPath with request code 1; onActivityResult sends
	 * 2004 only for RESULT_OK with that code and 2005 in every other case.
	 */
	private void startPhotoZoom(Uri uri) {
		ActivityLifecycleMonitor.getInstance().suppress();
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");

		intent.putExtra("crop", "true");

		intent.putExtra("aspectX", 2);
		intent.putExtra("aspectY", 3);

		intent.putExtra("output", Uri.fromFile(new File(this.outputPath)));

		intent.putExtra("outputFormat", "JPEG");
		startActivityForResult(intent, 1);
	}

	public final void updateFlashResource() {
		LocalFlashLoadThread flashLoadThread = new LocalFlashLoadThread(this);
		flashLoadThread.start();
	}

	/**
	 * Returns the first resource typed "background" in the current wallpaper's resource list, or
	 * null when no wallpaper key, source data or background resource exists.
	 */
	public WallpaperResourceData getCurrentBackground() {
		String currentWallpaperKey = PetSetting.getCurrentWallpaper();
		if (!TextUtils.isEmpty(currentWallpaperKey)) {
			WallpaperSourceManager.getInstance();
			WallpaperSourceData currentBagsData = WallpaperSourceManager
					.getSourceData(currentWallpaperKey, true);
			if (currentBagsData != null) {
				for (WallpaperResourceData data : (List<WallpaperResourceData>) currentBagsData
						.getResourceList()) {
					if ("background".equals(data.getType()))
						return data;
				}
			}
		}
		return null;
	}

	public String getInterfaceName() {
		return "flash_edit_activity";
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if ((resultCode == RESULT_OK) && (requestCode == 1))
			this.messageHandler.sendEmptyMessage(2004);
		else
			this.messageHandler.sendEmptyMessage(2005);
	}

	/**
	 * Back works in three steps: an open panel is closed first; otherwise unsaved changes raise a
	 * confirm dialog handled by ExitConfirmCallback; otherwise the screen finishes, first starting
	 * FenrovelActivity when it was opened from home and the release_home_view switch is on.
	 */
	public void onBackPressed() {
		int ids = 0;
		if (this.viewLayout.getVisibility() == 0) {
			hideAnimationView(this.viewLayout);
			switch (this.currentMenuId) {
			case 1001:
				ids = 0;
				break;
			case 1002:
				ids = 1;
				break;
			case 1003:
				ids = 2;
				break;
			case 1004:
			default:
				ids = 0;
			}

			this.menuContainer.getChildAt(ids)
					.findViewById(R.id.iconview_pressed)
					.setVisibility(View.INVISIBLE);
		} else if (this.hasChanges) {
			AlertInfo alertInfo = new AlertInfo();
			alertInfo.cancelable = true;
			alertInfo.level = 5;
			alertInfo.putExtra(1, getString(R.string.com_confirm));
			alertInfo.putExtra(4, getString(R.string.com_cancel));
			alertInfo.title = getString(R.string.confirm_return);
			alertInfo.content = getString(R.string.go_exit);
			ProgressCallback callback = new ExitConfirmCallback(this);
			AlertManager.getInstance().setContext(this);
			AlertManager.getInstance().showAlert(0,
					alertInfo, false, callback);
		} else {
			if (this.fromHomeActivity && FeatureSwitch.release_home_view.isAvailable()) {
				final Intent intent = new Intent(this, FenrovelActivity.class);
				startActivity(intent);
			}
			finish();
		}
	}

	/**
	 * Handles the menu cells by the ids set in onCreate (1001 to 1004) as well as the bottom
	 * buttons. Each panel menu shows its grid, reloads its list if empty, passes it to its
	 * adapter, updates the menu state through menuClicked, and then stores the new currentMenuId
	 * and currentMenuIndex, in that order, because menuClicked needs the old values.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		case 1001:
			UADataStatistics.getInstance().append("step_edit",
					"click_background_icon", null);

			UADataStatistics.getInstance().append("click_background_icon", "1",
					null);
			this.backgroundGrid.setVisibility(View.VISIBLE);
			this.animationGrid.setVisibility(View.GONE);
			if ((this.backgroundList == null)
					|| (this.backgroundList.size() == 0)) {
				this.backgroundList = getLocalFlash("background");
			}
			this.backgroundAdapter.setAllItem(this.backgroundList);
			menuClicked(this.currentMenuId, 1001, this.backgroundAdapter,
					this.currentMenuIndex, 0, this.backgroundGrid);
			setViewUpdate("background");
			this.currentMenuId = 1001;
			this.currentMenuIndex = 0;
			break;
		case 1002:
			UADataStatistics.getInstance().append("step_edit",
					"click_decorations_icon", null);
			UADataStatistics.getInstance().append("click_decorations_icon",
					"1", null);
			this.flashEditLogger.debug("you clicked animation button");
			this.animationGrid.setVisibility(View.VISIBLE);
			this.backgroundGrid.setVisibility(View.GONE);
			if ((this.artworkList == null) || (this.artworkList.size() == 0)) {
				this.artworkList = getLocalFlash("artwork");
			}
			this.artworkAdapter.setAllItem(this.artworkList);
			menuClicked(this.currentMenuId, 1002, this.artworkAdapter,
					this.currentMenuIndex, 1, this.animationGrid);
			setViewUpdate("artwork");
			this.currentMenuId = 1002;
			this.currentMenuIndex = 1;
			this.animationGrid.invalidate();
			break;
		case 1003:
			UADataStatistics.getInstance().append("step_edit",
					"click_effects_icon", null);

			UADataStatistics.getInstance().append("click_effects_icon", "1",
					null);
			this.animationGrid.setVisibility(View.VISIBLE);
			this.backgroundGrid.setVisibility(View.GONE);
			if ((this.interactionList == null)
					|| (this.interactionList.size() == 0)) {
				this.interactionList = getLocalFlash("interaction");
			}
			this.specialAdapter.setAllItem(this.interactionList);
			// The stored effects id lets the adapter mark the last chosen effect each time the
			// panel is opened.
			this.specialAdapter
					.setItemSelctedId(getCurrentSpecialPictureId());
			menuClicked(this.currentMenuId, 1003, this.specialAdapter,
					this.currentMenuIndex, 2, this.animationGrid);
			setViewUpdate("interaction");
			this.currentMenuId = 1003;
			this.flashEditLogger.debug("you clicked click_special button");
			this.currentMenuIndex = 2;
			break;
		case 1004:
			this.flashEditLogger.debug("you clicked more_matireal button");
			goToMoreMaterialPage();
			UADataStatistics.getInstance().append("step_edit",
					"click_more_icon", null);

			UADataStatistics.getInstance().append("click_more_icon", "1", null);
			break;
		case R.id.homebtn:
			UADataStatistics.getInstance().append("step_edit",
					"click_home_icon", null);

			UADataStatistics.getInstance().append("click_home_icon", "1", null);

			// The "DBOK" reset after this block runs in both branches, whether a dialog is shown
			// or message 2011 is sent.
			if (this.hasChanges) {
				AlertInfo alertInfo = new AlertInfo();
				alertInfo.cancelable = true;
				alertInfo.level = 5;
				alertInfo.putExtra(1, getString(R.string.com_confirm));
				alertInfo.putExtra(4, getString(R.string.com_cancel));
				alertInfo.title = getString(R.string.confirm_return);
				alertInfo.content = getString(R.string.go_home);
				ProgressCallback callback = new HomeConfirmCallback(this);
				AlertManager.getInstance().setContext(this);
				AlertManager.getInstance().showAlert(
						0, alertInfo, false, callback);
			} else {
				UADataStatistics.getInstance().append("step_wallpaper",
						"step_begin", null);

				UADataStatistics.getInstance().append("step_wallpaper",
						"enter_from_edit", null);
				this.messageHandler
						.sendMessage(messageHandler.obtainMessage(2011));
			}
			setXMLUpdate("DBOK", false);
			break;
		case R.id.savebtn:
			UADataStatistics.getInstance().append("step_edit",
					"click_save_icon", null);

			// The dialog cannot be cancelled by the user; the field is public so other code can
			// reach it.
			this.progressDialog = new ProgressDialog(this);
			this.progressDialog.setCancelable(false);
			this.progressDialog.setCanceledOnTouchOutside(false);
			this.progressDialog.setMessage(getString(R.string.saveing));
			this.progressDialog
					.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			this.progressDialog.show();
			saveCurrentFlash();
			PetSetting.saveCurrentWallpaperBackground();
			saveFlashDrawedBitmap();
			break;
		case R.id.updatebtn:
			// The dialog is handed to DownloadProtocolCallback along with this activity while
			// WallpaperLocalManager uploads the current wallpaper.
			VLProgressDialog lodDialog = new VLProgressDialog(
					false, 0, true, null,
					context.getString(R.string.waitting));
			lodDialog.showAndWait();
			WallpaperLocalManager.uploadCurrentWallpaper(new DownloadProtocolCallback(
					this, lodDialog));
			break;
		case R.id.bgZoombtn:
			startBgZoom();
			break;
		case R.id.more_materialbtn:
			goToMoreMaterialPage();
			UADataStatistics.getInstance().append("click_more2_icon", "1",
					null);

			break;
		case R.id.closebtn:
			UADataStatistics.getInstance().append("click_close2_icon", "1",
					null);

			// Message 2010 is only queued when a panel was open, delayed 550 ms after the hide
			// starts; the pressed overlay is cleared in either case.
			if (this.viewLayout.getVisibility() == View.VISIBLE) {
				hideAnimationView(this.viewLayout);
				this.messageHandler.sendMessageDelayed(
						messageHandler.obtainMessage(2010), 550L);
			}
			if (this.currentMenuIndex != -1)
				this.menuContainer.getChildAt(this.currentMenuIndex)
						.findViewById(R.id.iconview_pressed)
						.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.flashEditLogger.debug("FlashEditActivity onCreate()");
		UAProvider.getProvider().enter(FlashEditActivity.class.getName());

		try {

				// If inflating the layout throws, the native side is initialised and inflation
				// retried once; a second failure is not caught.
				setContentView(R.layout.flashedit);

		} catch (Throwable t) {
			FenrovelActivity.initNative(this.getApplicationContext());
			setContentView(R.layout.flashedit);
		}
		if (getIntent() != null) {
			this.fromHomeActivity = getIntent().getBooleanExtra(
					"from_home_activity", false);
		}
		// initBg must follow setContentView because it looks up the image views in the inflated
		// layout.
		initBg();
		this.context = getApplicationContext();
		this.inflater = LayoutInflater.from(this.context);
		this.recycleHandler = new Handler();

		// Wires the preview to this activity so flashLoadFinish runs when the preview has loaded.
		this.intentHandler = new FlashViewWrapper(this);
		this.intentHandler.setListener(this);
		this.intentHandler.initSurfaceView(getIntent());

		this.menuContainer = ((LinearLayout) findViewById(R.id.menu_container));

		this.homeButton = ((Button) findViewById(R.id.homebtn));
		this.homeButton.setOnClickListener(this);
		this.saveButton = ((Button) findViewById(R.id.savebtn));
		this.saveButton.setOnClickListener(this);
		this.updateButton = ((Button) findViewById(R.id.updatebtn));
		this.bgZoomButton = ((Button) findViewById(R.id.bgZoombtn));
		if (FeatureSwitch.upload_wallpaper.isAvailable()) {
			this.updateButton.setOnClickListener(this);
			this.updateButton.setVisibility(View.VISIBLE);
		}
		if (FeatureSwitch.bg_zoom.isAvailable()) {
			this.bgZoomButton.setOnClickListener(this);
			this.bgZoomButton.setVisibility(View.VISIBLE);
		}
		this.moreMaterialButton = ((Button) findViewById(R.id.more_materialbtn));
		this.moreMaterialButton.setOnClickListener(this);
		this.closeButton = ((Button) findViewById(R.id.closebtn));
		this.closeButton.setOnClickListener(this);
		this.viewLayout = ((LinearLayout) findViewById(R.id.viewlayout));
		this.viewTitle = ((TextView) findViewById(R.id.viewtitle));
		this.animationGrid = ((GridView) findViewById(R.id.icongrid_animation_speacial));
		this.backgroundGrid = ((GridView) findViewById(R.id.icongrid_bg));

		this.animationGrid.setOnItemClickListener(this);
		this.backgroundGrid.setOnItemClickListener(this);

		WindowManager wm = (WindowManager) getSystemService("window");
		int screenWidth = wm.getDefaultDisplay().getWidth();
		// Screens under 480 px wide get 3 grid columns, others 4. Example: width 720 gives 4
		// columns and menu cells 720 / 4 - 1 = 179 px wide; width 320 gives 3 columns and cells
		// 106 - 1 = 105 px.
		int columnCount = 4;
		if (screenWidth < 480) {
			columnCount = 3;
		} else {
			columnCount = 4;
		}
		this.animationGrid.setNumColumns(columnCount);
		this.backgroundGrid.setNumColumns(columnCount);
		this.backgroundAdapter = new BackgroundAdapter(this.context,
				screenWidth, 30, columnCount);
		this.artworkAdapter = new ClickSpecialAdapter(this.context,
				columnCount);
		this.specialAdapter = new ClickSpecialAdapter(this.context,
				columnCount);
		// The menu row is rebuilt from the parallel arrays so that children 0, 1 and 2 match the
		// indices used by menuClicked and setViewUpdate, with the separator at 3 and "more" at 4.
		this.menuContainer.removeAllViews();
		this.menuContainer.setLayoutParams(new LinearLayout.LayoutParams(
				screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT));

		int cellWidth = screenWidth / columnCount;

		for (int mid = 0; mid < this.menuTitles.length; mid++) {
			RelativeLayout cellView;
			// the empty slot before the last menu entry holds a separator line
			if (mid == this.menuIcons.length - 2) {
				ImageView cellLineView = new ImageView(this);
				cellLineView.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));

				cellLineView.setImageDrawable(this.context.getResources()
						.getDrawable(R.drawable.separator_line));
				this.menuContainer.addView(cellLineView, mid);
			} else {
				cellView = (RelativeLayout) this.inflater.inflate(
						R.layout.menuitem, null);
				ImageView iconView = (ImageView) cellView
						.findViewById(R.id.iconview);
				TextView nameView = (TextView) cellView
						.findViewById(R.id.iconname);
				iconView.setImageDrawable(getResources().getDrawable(
						this.menuIcons[mid]));
				nameView.setText(getResources()
						.getString(this.menuTitles[mid]));
				// Setting the view id to the MENU_* value is what lets onClick route menu taps
				// through the same switch as the buttons.
				cellView.setId(this.menuIds[mid]);
				cellView.setClickable(true);
				cellView.setFocusable(true);
				cellView.setOnClickListener(this);
				cellView.setLayoutParams(new LinearLayout.LayoutParams(
						cellWidth - 1, ViewGroup.LayoutParams.WRAP_CONTENT));
				this.menuContainer.addView(cellView, mid);
			}
		}
		// On Honeycomb and later the preferences are opened with MODE_MULTI_PROCESS, otherwise
		// MODE_PRIVATE.
		this.preferences = getSharedPreferences(
				this.prefsName,
				Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? Context.MODE_MULTI_PROCESS
						: Context.MODE_PRIVATE);

		this.needsRefresh = true;
		// WallpaperFileManager keeps this activity until onDestroy passes null.
		WallpaperFileManager.getInstance().setActivity(this);
		// Starting with "DBOK" false makes the first resource update finish handled.
		setXMLUpdate("DBOK", false);

		// Heavy initialisation runs in FlashEditInitTask on its own looper thread, so onCreate
		// returns without waiting for it; onDestroy quits that thread.
		this.initThread = new HandlerThread("FlashEditInit");
		this.initThread.start();
		this.initHandler = new Handler(this.initThread.getLooper());
		this.initHandler.post(new FlashEditInitTask(this));

	}

	/**
	 * Tears down in a fixed set of steps: stops the init thread, resets the update flag and menu
	 * state, empties the lists, destroys the preview, releases adapter images, recycles both
	 * bitmaps from initBg, and detaches from WallpaperFileManager.
	 */
	protected void onDestroy() {
		this.flashEditLogger.debug("at_onDestory()");
		super.onDestroy();
		if (this.initThread != null) {
			this.initThread.quit();
		}
		this.initHandler = null;
		this.initThread = null;
		setXMLUpdate("DBOK", false);
		this.currentMenuId = 0;
		if (this.backgroundList != null) {
			this.backgroundList.clear();
			this.backgroundList = null;
		}
		if (this.artworkList != null) {
			this.artworkList.clear();
			this.artworkList = null;
		}
		if (this.interactionList != null) {
			this.interactionList.clear();
			this.interactionList = null;
		}

		if (this.intentHandler != null) {
			this.intentHandler.destroy();
			this.intentHandler = null;
		}
		if (this.backgroundAdapter != null) {
			this.backgroundAdapter.clearImage();
			this.backgroundAdapter = null;
		}

		if (this.artworkAdapter != null) {
			this.artworkAdapter.clearImage();
			this.artworkAdapter = null;
		}

		if (this.specialAdapter != null) {
			this.specialAdapter.clearImage();
			this.specialAdapter = null;
		}

		if (this.backgroundBitmap != null) {
			this.backgroundBitmap.recycle();
			this.backgroundBitmap = null;
		}
		if (this.loadingBitmap != null) {
			this.loadingBitmap.recycle();
			this.loadingBitmap = null;
		}

		this.inflater = null;
		WallpaperFileManager.getInstance().setActivity((BaseActivity) null);
		this.flashEditLogger.debug("onDestory()");
		System.gc();
	}

	/**
	 * Decides which panel was tapped by comparing the grid's adapter with each of the three
	 * adapters. Placeholder ids ("local", "gallery", "more", "no_effects") get their own handling,
	 * other ids are looked up in the database and applied, and a failed lookup sends the user to
	 * the "more" page. Every tap ends by closing the panel.
	 */
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		String item_id = null;
		if (adapterView.getAdapter().equals(this.backgroundAdapter)) {
			// For the background panel an out-of-range position also goes to the "more" page; the
			// other panels ignore it.
			if ((position < 0) || (position >= this.backgroundList.size())) {
				goToMoreMaterialPage();
				item_id = null;
			} else {
				if ("local".equals(((FlashItem) this.backgroundList
						.get(position)).id)) {
					if (this.localBackground != null) {
						setItemToFlash(this.localBackground);
						item_id = this.localBackground.getId();
					} else {
						goToMoreMaterialPage();
						item_id = null;

					}

					UADataStatistics.getInstance().append("edit_select", "1",
							item_id);
				} else if ("more".equals(((FlashItem) this.backgroundList
						.get(position)).id)) {
					goToMoreMaterialPage();
					UADataStatistics.getInstance().append("click_plus_icon",
							"1", null);

				} else if ("gallery".equals(((FlashItem) this.backgroundList
						.get(position)).id)) {
					startAlbumActivity();
					UADataStatistics.getInstance().append("edit_select", "1",
							"-1");
				} else {
					WallpaperResourceData wallpaper = getDBWallpaper((FlashItem) this.backgroundList
							.get(position));
					if (wallpaper != null) {
						setItemToFlash(wallpaper);
						item_id = wallpaper.getId();
					} else {
						goToMoreMaterialPage();
						item_id = null;
					}
					UADataStatistics.getInstance().append("edit_select", "1",
							item_id);
				}
			}

		} else if (adapterView.getAdapter().equals(this.artworkAdapter)) {
			if ((position >= 0) && (position < this.artworkList.size()))
				if ("more".equals(((FlashItem) this.artworkList.get(position)).id)) {
					goToMoreMaterialPage();
					UADataStatistics.getInstance().append("click_plus_icon",
							"1", null);
				} else {
					WallpaperResourceData wallpaper = getDBWallpaper((FlashItem) this.artworkList
							.get(position));
					if (wallpaper != null) {
						setItemToFlash(wallpaper);
						item_id = wallpaper.getId();
					} else {
						goToMoreMaterialPage();
						item_id = null;
					}
					UADataStatistics.getInstance().append("edit_select", "1",
							item_id);
				}
		} else if ((adapterView.getAdapter().equals(this.specialAdapter))
				&& (position >= 0) && (position < this.interactionList.size())) {
			if ("more"
					.equals(((FlashItem) this.interactionList.get(position)).id)) {
				goToMoreMaterialPage();
				UADataStatistics.getInstance().append("click_plus_icon", "1",
						null);
			} else if ("no_effects"
					.equals(((FlashItem) this.interactionList.get(position)).id)) {
				setNoInteractionToFlash();
				UADataStatistics.getInstance().append("edit_select", "1",
						"no_effects");
			} else {
				WallpaperResourceData wallpaper = getDBWallpaper((FlashItem) this.interactionList
						.get(position));
				if (wallpaper != null) {
					setItemToFlash(wallpaper);
					item_id = wallpaper.getId();
				} else {
					goToMoreMaterialPage();
					item_id = null;
				}
				UADataStatistics.getInstance().append("edit_select", "1",
						item_id);
			}
			// The tapped item's id is stored for any in-range effects tap, including "more" and
			// "no_effects" and items whose lookup failed.
			saveCurrentSpecialPictureId(((FlashItem) this.interactionList.get(position)).id);
		}

		if (this.viewLayout.getVisibility() == View.VISIBLE) {
			hideAnimationView(this.viewLayout);
			int ids = 0;
			switch (this.currentMenuId) {
			case 1001:
				ids = 0;
				break;
			case 1002:
				ids = 1;
				break;
			case 1003:
				ids = 2;
				break;
			case 1004:
			default:
				ids = 0;
			}

			this.menuContainer.getChildAt(ids)
					.findViewById(R.id.iconview_pressed)
					.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * A new intent refreshes the home-origin flag and the local background and clears "DBOK", so
	 * the next resource update is handled again.
	 */
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		this.fromHomeActivity = intent.getBooleanExtra("from_home_activity",
				false);
		initCurrentBackground();
		if (intent != null) {
			this.needsRefresh = true;
		}
		setXMLUpdate("DBOK", false);
	}

	/**
	 * getPickedImage runs on every resume so an image picked in the album screen is cropped when
	 * the user returns here.
	 */
	protected void onResume() {
		this.flashEditLogger.debug("at_onResume()");
		super.onResume();
		this.getPickedImage();
		if (this.pendingPlay) {
			this.pendingPlay = false;
			FlashEngine.getInstance().play();
		}
	}

	protected void onStart() {
		super.onStart();
	}

	/**
	 * Uses "DBOK" as a once-only latch: the first update finish after a reset sets it and
	 * dispatches; later finishes do nothing until something clears it.
	 */
	public void onWallpaperResourceDataUpdateFinish() {
		super.onWallpaperResourceDataUpdateFinish();
		if (!getXMLUpdate("DBOK")) {
			setXMLUpdate("DBOK", true);
			getWhatItemUpdated();
		}
	}

	/**
	 * Called when the preview has loaded; RecycleBitmapsTask on the views is queued 630 ms later,
	 * and only when the background view exists.
	 */
	public void flashLoadFinish() {
		ImageView bgLayout = (ImageView) findViewById(R.id.imageView1);
		ImageView loadingView = (ImageView) findViewById(R.id.imageView1_loading);
		this.flashEditLogger.debug("flashLoadFinish bgView={}", bgLayout);
		if (bgLayout != null)
			this.recycleHandler.postDelayed(new RecycleBitmapsTask(this,
					bgLayout, loadingView), 630L);
	}

}
