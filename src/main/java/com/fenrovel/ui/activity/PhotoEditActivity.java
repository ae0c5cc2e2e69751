/*
 * Lets the user place one or more photos under a wallpaper template, position each with touch
 * gestures, and save the result. onCreate resolves the wallpaper record and reads its "mode"
 * resource through initWallpaperData, which sets fullScreen, maxCount and resid. initView then
 * builds the layout, restores the saved photo list and either shows the template or downloads it
 * first. Photos arrive from the album through PickedImageCache in onResume, or from the camera or
 * gallery in onActivityResult. Each photo is a map in photoList holding its path and its saved
 * TouchImageView matrix, and photoPosition marks the one on screen. Saving runs through
 * WallpaperSaver, PhotoLoadThread and SaveBitmapThread, which report back through handler
 * messages.
 */
package com.fenrovel.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrovel.common.data.simple.config.DownloadTaskData;
import com.fenrovel.common.data.simple.config.FileData;
import com.fenrovel.common.data.simple.local.WallpaperLocalData;
import com.fenrovel.common.data.simple.local.WallpaperResourceData;
import com.fenrovel.common.data.simple.local.WallpaperSourceData;
import com.fenrovel.common.phone.util.PhoneFileUtils;
import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.common.utils.string.StringUtils;
import com.fenrovel.connection.http.download.DownloadTaskGroup;
import com.fenrovel.connection.http.download.DownloadTaskManager;
import com.fenrovel.connection.stat.UAData;
import com.fenrovel.connection.stat.UAProvider;
import com.fenrovel.connection.statistics.UADataStatistics;
import com.fenrovel.ui.TouchImageView;
import com.fenrovel.ui.activity.photo.ImageFolderActivity;
import com.fenrovel.xml.protocol.action.ActionMap;
import com.selrorix.FenrovelActivity;
import com.selrorix.wallpaper.resource.number462.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;

import unnamed.ClickInfo;
import unnamed.ClassifyChangeListener;
import unnamed.WallpaperLocalManager;
import unnamed.WallpaperSaver;
import unnamed.WallpaperSourceManager;
import unnamed.ActionDispatcher;
import unnamed.PhotoEditHandler;
import unnamed.GridItemClickListener;
import unnamed.GuideDismissListener;
import unnamed.DownloadListener;
import unnamed.PhotoLoadThread;
import unnamed.SaveBitmapThread;
import unnamed.SourceDialogListener;
import unnamed.PhotoGridAdapter;
import unnamed.WallpaperDataHolder;
import unnamed.PickedImageCache;
import unnamed.ImageUtils;
import unnamed.ImageParamsStore;

public class PhotoEditActivity extends BaseActivity implements
		View.OnClickListener, ClassifyChangeListener {

	@Override
	public void click(UAData data) {
		UAProvider.getProvider().addUserUA(data);
	}

	/**
	 * Builds a click_button record and adds a "button" entry naming the back, add, delete or save
	 * control. Any other view gets the record without that entry.
	 */
	@Override
	public UAData getClickUAData(View view, ClickInfo info, int viewType) {
		UAData uaData = new UAData(UAData.ACTION.click_button);
		switch (view.getId()) {
		case R.id.photo_editor_back:
			uaData.add("button", "photo_editor_back");
			break;
		case R.id.add_text:
			uaData.add("button", "add_text");
			break;
		case R.id.photo_delete:
			uaData.add("button", "photo_delete");
			break;
		case R.id.photo_save:
			uaData.add("button", "photo_save");
			break;
		default:
			break;
		}
		return uaData;
	}

	@Override
	public String getInterfaceName() {
		return "photo_editor_activity";
	}

	/**
	 * Encodes as PNG, then recycles the input, so the caller must not use bm afterwards. A null
	 * bitmap gives a null result.
	 */
	public static byte[] Bitmap2Bytes(Bitmap bm) {
		byte[] result = null;
		if (bm != null) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
			bm.recycle();
			result = baos.toByteArray();
		}
		return result;
	}

	/**
	 * Decodes the file before touching the list, so an unreadable photo only shows a toast and
	 * leaves photoList unchanged.
	 */
	private void addPhoto(final String photoPath) {
		LOGGER.debug("addPhoto begin");

		Drawable drawable = this.loadPhotoFromSdCard(photoPath);
		if (drawable != null) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			// A new entry starts with null params, so handlePhotoChanged shows it with an identity
			// matrix.
			map.put(PhotoEditActivity.this.keyPath, photoPath);
			map.put(PhotoEditActivity.this.keyParams, null);
			PhotoEditActivity.this.photoList.add(map);

			// Must run after the add, because it reads photoList at the new last index. It also
			// stores the matrix of the photo that was on screen before switching.
			handlePhotoChanged(photoList.size() - 1);
			touchImage.setBackgroundDrawable(PhotoEditActivity.this, drawable);

			// Resizes the grid for the new count and scrolls it once more than four entries exist.
			setGridViewAttribute();

			gridContainer.setVisibility(View.VISIBLE);
			photoAdapter.notifyDataSetChanged();
			LOGGER.debug("addPhoto end");
		} else {
			Toast.makeText(this, R.string.photo_edit_error_type,
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * type is a string resource id shown as the toast text. msgFinish is posted after a one second
	 * delay, so the toast is visible before the handler reacts.
	 */
	public final void doAfterSaveWallPaper(int type) {
		if (localData != null) {
			setWallpaper(localData, false);
		}
		Toast.makeText(this, type, Toast.LENGTH_SHORT).show();

		this.handler.sendEmptyMessageDelayed(this.msgFinish, 1000);
	}

	/**
	 * Shows a single-choice list with nothing preselected (-1). The Theme_Light wrapper styles
	 * both the list rows and the dialog, and SourceDialogListener handles the choice.
	 */
	private void doPickPhotoAction() {
		Context ctx = this;
		ContextThemeWrapper wr = new ContextThemeWrapper(ctx,
				android.R.style.Theme_Light);
		String[] names = new String[2];
		ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(wr,
				android.R.layout.simple_list_item_1, names);
		AlertDialog.Builder builder = new AlertDialog.Builder(wr);
		builder.setTitle(R.string.title_setting);
		builder.setSingleChoiceItems(mAdapter, -1,
				new SourceDialogListener(this));
		builder.create().show();
	}

	/**
	 * The result comes back under requestGallery, and onActivityResult resolves its URI to a file
	 * path through getPhotoPath.
	 */
	public final void doPickPhotoFromGallery() {
		Intent intent = new Intent(
				"android.intent.action.GET_CONTENT");
		intent.addCategory("android.intent.category.OPENABLE");
		intent.setType("image/*");
		intent.putExtra("return-data", true);
		startActivityForResult(intent,
				PhotoEditActivity.this.requestGallery);
	}

	/**
	 * Renders the photo at saveIndex with the matrix the user left on it and keeps the result in
	 * this.bitmap for SaveBitmapThread. this.drawable and saveIndex must be set before the call,
	 * and a null drawable or a failed render posts msgPrepareFailed instead.
	 */
	public final void doSavePrepareOneImage() {
		if (drawable == null) {
			this.handler.sendMessage(this.handler
					.obtainMessage(this.msgPrepareFailed));
			return;
		}
		this.touchImage.setBackgroundDrawable(this, this.drawable);

		// An entry the user never moved has no params, so it is rendered with an identity matrix,
		// matching what handlePhotoChanged showed for it.
		if (photoList.get(this.saveIndex).containsKey(this.keyParams)
				&& (photoList.get(this.saveIndex).get(this.keyParams) != null)) {
			touchImage.matrix
					.setValues(
							(float[]) photoList.get(
									PhotoEditActivity.this.saveIndex).get(
									PhotoEditActivity.this.keyParams));
		} else {
			Matrix mat = new Matrix();
			touchImage.matrix.set(mat);
		}

		touchImage.setDrawingCacheEnabled(true);
		touchImage.buildDrawingCache(true);
		this.bitmap = touchImage.getDrawingCache();
		// The drawing cache can come back null, for example when the view is too large for it. The
		// fallback draws the view into a screen-sized bitmap instead.
		if (this.bitmap == null) {
			this.bitmap = loadBitmapFromView(touchImage);
		}

		if (this.bitmap == null) {
			this.handler.sendMessage(this.handler
					.obtainMessage(this.msgPrepareFailed));
			return;
		}
		// In template mode only the area under modeImage is kept. The crop size is clamped to
		// modeImage's size and starts at its left/top. For example, a 600x800 template over a
		// 500x700 modeImage at (30,40) crops 500x700 from (30,40).
		if (!this.fullScreen) {
			if (this.photoHeight > modeImage.getHeight()) {
				this.photoHeight = modeImage.getHeight();
			}
			if (this.photoWidth > modeImage.getWidth()) {
				this.photoWidth = modeImage.getWidth();
			}

			int startX = modeImage.getLeft();
			int startY = modeImage.getTop();

			// Bitmap.createBitmap needs the rectangle to lie inside this.bitmap, which the
			// clamping above keeps for width and height.
			Bitmap sBMP = Bitmap.createBitmap(this.bitmap, startX, startY,
					this.photoWidth, this.photoHeight);

			if (sBMP != null) {
				// The uncropped bitmap is released only once the crop exists, so a null crop
				// leaves the full render in place.
				recycleBitmap(this.bitmap);
				this.bitmap = sBMP;
			}
		}

		// SaveBitmapThread picks up this.bitmap as prepared above.
		new SaveBitmapThread(this).start();
	}

	public final void doSavePrepareOneImageFinish() {
		// Destroying the cache makes the next buildDrawingCache render the next photo rather than
		// reuse this one.
		this.touchImage.destroyDrawingCache();

		// 一张图片处理完毕进度条+1
		int progress = this.saveIndex * 100 / this.photoList.size();

		this.handler.sendMessage(handler.obtainMessage(this.msgSaveProgress,
				progress, 0));
	}

	/**
	 * Reports failure only. When localData is missing, or its source data cannot be found,
	 * msgSaveFailed is posted; otherwise nothing is sent from here.
	 */
	public final void doSaveWallPaper() {
		// 检查本地壁纸是否存在
		if (localData == null) {
			this.handler.sendMessage(handler.obtainMessage(this.msgSaveFailed));
		} else {
			WallpaperSourceData sData = WallpaperSourceManager.getInstance()
					.getSourceData(localData.getId(), true);
			if (sData == null) {
				this.handler.sendMessage(handler
						.obtainMessage(this.msgSaveFailed));
			}
		}

	}

	/**
	 * The chosen file is kept in photoFile because onActivityResult reads the camera result from
	 * that path rather than from the returned intent. If no app handles the capture intent, the
	 * exception is swallowed and nothing happens.
	 */
	public final void doTakePhoto() {
		try {
			cameraDir.mkdirs();
			this.photoFile = new File(cameraDir, getPhotoFileName());
			startActivityForResult(getTakePickIntent(this.photoFile),
					PhotoEditActivity.this.requestCamera);
		} catch (ActivityNotFoundException e) {
		}
	}

	/**
	 * Starts the background load for the save sequence; onClick calls it right after
	 * saveTask.prepare().
	 */
	public final void dooo() {
		new PhotoLoadThread(this).start();
	}

	/**
	 * Queues a single sub-task download for the wallpaper, keyed by its hash with the short hash
	 * as path. DownloadListener receives the group's events.
	 */
	private void download(WallpaperLocalData localData) {
		FileData file = new FileData();
		file.setHash(localData.getHash());
		file.setPath(localData.getShort_hash());

		DownloadTaskData data = new DownloadTaskData();
		data.setFileData(file);
		data.setSubTask(true);

		List<DownloadTaskData> list = new ArrayList<DownloadTaskData>(1);
		list.add(data);
		DownloadTaskGroup group = DownloadTaskManager.getManager().addTask(list);
		DownloadListener listener = new DownloadListener(this);
		group.create(listener);
		group.start();
	}

	/**
	 * Room left for album picks: maxCount minus current entries, never below zero. For example,
	 * maxCount 9 with 4 photos gives 5, and maxCount 1 with 1 photo gives 0.
	 */
	private int getImageLeftCount() {
		int limit = maxCount;
		if (this.photoList != null)
			limit -= this.photoList.size();

		if (limit < 0)
			limit = 0;

		return limit;
	}

	/**
	 * Timestamped file name under the camera folder, in the form IMG_yyyy-MM-dd HH-mm-ss.jpg.
	 */
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'IMG'_yyyy-MM-dd HH-mm-ss");
		return dateFormat.format(date) + ".jpg";
	}

	private String getPhotoPath(final Intent data) {
		LOGGER.debug("getPhotoPath begin");
		String photoPath = null;
		if ((data == null) || (data.getData() == null)
				|| TextUtils.isEmpty(data.getData().getPath())) {
			return null;
		}

		String path = data.getData().toString();
		LOGGER.debug("photo data.getData().getPath():"
				+ photoPath);
		if (path.startsWith("file://")) {
			photoPath = data.getData().getPath();
			LOGGER.debug("photo path:" + photoPath);
		} else {
			try {
				String[] proj = { MediaStore.Images.Media.DATA };
				Cursor cursor = managedQuery(data.getData(), proj, null, null,
						null);
				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				photoPath = cursor.getString(column_index);
			} catch (Exception e) {
				photoPath = null;
			} finally {
				LOGGER.debug("photo path:"
						+ photoPath);
			}
		}

		// When the lookup left photoPath null, new File(null) throws, and the catch turns that
		// into a null result as well.
		try {
			if (!new File(photoPath).exists()) {
				LOGGER.debug("photo not exist");
				photoPath = null;
			} else {
				LOGGER.debug("photo exist");
			}
		} catch (Exception e) {
			e.printStackTrace();
			LOGGER.debug("photo error");
			photoPath = null;
		}
		return photoPath;
	}

	/**
	 * EXTRA_OUTPUT makes the camera app write the full image into file.
	 */
	private static Intent getTakePickIntent(File file) {

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		intent.putExtra("return-data", true);
		return intent;
	}

	/**
	 * The two layouts are exclusive: exactly one of the normal and delete toolbars is visible,
	 * following deleteMode.
	 */
	private void handelDeleteStateChanged() {
		LinearLayout nonDeleteLayout = (LinearLayout) rootView
				.findViewById(R.id.layout_non_delete_state);
		LinearLayout deleteLayout = (LinearLayout) rootView
				.findViewById(R.id.layout_delete_state);
		if (deleteMode) {
			nonDeleteLayout.setVisibility(View.GONE);
			deleteLayout.setVisibility(View.VISIBLE);
		} else {
			nonDeleteLayout.setVisibility(View.VISIBLE);
			deleteLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * pos must be a valid index into photoList. The old position's matrix is saved first, so
	 * switching back restores the user's placement. When pos equals the current position nothing
	 * is saved and the entry's own matrix is reapplied.
	 */
	public final void handlePhotoChanged(int pos) {
		LOGGER.debug("handlePhotoChanged begin, pos:" + pos
				+ ", mGridViewPosition:" + photoPosition);
		if (pos != photoPosition) {
			savePhotoMatrix(photoPosition);
		}
		photoPosition = pos;

		if (photoList.get(photoPosition).get(keyParams) != null) {
			LOGGER.debug("handlePhotoChanged, has matrix");
			touchImage.matrix
					.setValues(
							(float[]) photoList.get(photoPosition).get(
									PhotoEditActivity.this.keyParams));
		} else {
			LOGGER.debug("handlePhotoChanged, no matrix");
			Matrix mat = new Matrix();
			touchImage.matrix.set(mat);
		}
		LOGGER.debug("handlePhotoChanged end");
	}

	/**
	 * Shows the template once its files are known to exist. Full screen shows styleImage scaled to
	 * the screen height; otherwise the background resource is fitted into modeImage and its size
	 * becomes the crop size used when saving.
	 */
	public final void handleWallpaperDownloadCompleted() {
		LOGGER.debug("handleWallpaperDownloadCompleted begin");

		this.loadingLayout.setVisibility(View.GONE);
		touchImage.setVisibility(View.VISIBLE);

		if (localData == null) {
			LOGGER.debug("wallpaper downloaded, mLocalData null");
		} else {
			// 判断壁纸是否存在
			boolean isExist = WallpaperSourceManager.getInstance()
					.getSourceData(localData.getId(), true) != null;

			if (isExist) {
				if (fullScreen) {
					styleImage.setVisibility(View.VISIBLE);
					modeImage.setVisibility(View.GONE);
					backgroundImage.setVisibility(View.GONE);
				} else {
					styleImage.setVisibility(View.GONE);
					modeImage.setVisibility(View.VISIBLE);
					backgroundImage.setVisibility(View.VISIBLE);
				}

				if (resourceData != null) {
					Drawable drawable = null;
					if (fullScreen) {
						drawable = this.loadImageFromSdCard(this.modeBitmap,
								resourceData.getImage().getPath());
						this.initWallpaperTemplate(drawable);
					} else {
						LOGGER.debug("Not Full Screen, set photo size");
						drawable = this.loadImageFromSdCard(
								this.backgroundBitmap, resourceData.getImage()
										.getPath());

						int screenW = getResources().getDisplayMetrics().widthPixels;
						int screenH = getResources().getDisplayMetrics().heightPixels;

						if (drawable != null) {

							Bitmap bmp = ((BitmapDrawable) drawable).getBitmap();
							// Fits the template inside the screen with margins of 20 px
							// horizontally and 60 px vertically, or enlarges a small one toward
							// three quarters of the screen. On 720x1280, a 1000x900 image gives
							// 700/1000 = 0.70. scale is a field, so a case that matches no branch
							// reuses its previous value, which starts at 1.
							if ((bmp.getWidth() > screenW)
									&& (bmp.getHeight() <= screenH)) {
								scale = (float) (screenW - 20) / bmp.getWidth();
							} else if ((bmp.getHeight() > screenH)
									&& (bmp.getWidth() <= screenW)) {
								scale = (float) (screenH - 60) / bmp.getHeight();
							} else if ((bmp.getWidth() > screenW)
									&& (bmp.getHeight() > screenH)) {
								float scale1 = (float) (screenW - 20)
										/ bmp.getWidth();
								float scale2 = (float) (screenH - 60)
										/ bmp.getHeight();
								scale = (scale1 < scale2) ? scale1 : scale2;
							} else if (bmp.getHeight() > bmp.getWidth()) {
								if (bmp.getHeight() < screenH * 3 / 4) {
									scale = (float) (screenH * 3 / 4)
											/ bmp.getHeight();
									if ((bmp.getWidth() * scale) > (screenW - 20)) {
										scale = (float) (screenW - 20)
												/ bmp.getWidth();
									}
								}
							} else if (bmp.getWidth() < screenW * 3 / 4) {
								scale = (float) (screenW * 3 / 4)
										/ bmp.getWidth();
								if ((bmp.getHeight() * scale) > (screenH - 60)) {
									scale = (float) (screenH - 60)
											/ bmp.getHeight();
								}
							}

							// Rounds to two decimals, so 0.7031 becomes 0.70.
							scale = (float) Math.round(scale * 100) / 100;

							if (scale != 1.0f) {
								Matrix matrix = new Matrix();
								matrix.postScale(scale, scale);
								Bitmap rBitmap = Bitmap.createBitmap(bmp, 0, 0,
										bmp.getWidth(), bmp.getHeight(),
										matrix, true);
								if (rBitmap != null) {
									// The unscaled bitmap is released only after the scaled copy
									// exists.
									bmp.recycle();
									drawable = new BitmapDrawable(getResources(),
											rBitmap);
								}
							}

							// These become the crop size in doSavePrepareOneImage, so the saved
							// image matches the template's displayed size.
							if (drawable != null) {
								this.photoWidth = ((BitmapDrawable) drawable)
										.getBitmap().getWidth();
								this.photoHeight = ((BitmapDrawable) drawable)
										.getBitmap().getHeight();
							}
						} else {
							// Without a decodable template the crop falls back to the full screen
							// size.
							this.photoWidth = screenW;
							this.photoHeight = screenH;
						}
						LOGGER.debug("set photo size, width: "
								+ this.photoWidth + ", height: "
								+ this.photoHeight);
						// false means the view only receives the drawable; no matrix is applied.
						this.initImageView(this.modeImage, drawable, false);
					}
				}

				if (touchImage != null) {
					if (photoList != null && photoList.size() > 0) {
						// The literal "params" equals keyParams. The first photo's placement is
						// restored, or an identity matrix is used when it has none.
						if (photoList.get(0).containsKey("params")
								&& photoList.get(0).get("params") != null) {
							touchImage.matrix
									.setValues(
											(float[]) photoList.get(0).get(
													PhotoEditActivity.this.keyParams));
						} else {
							Matrix mat = new Matrix();
							touchImage.matrix.set(mat);
						}
					} else {
						Matrix mat = new Matrix();
						touchImage.matrix.set(mat);
					}
				}

				// Opens the album only after the template is on screen, when initView found no
				// saved photos.
				if (this.needStartAlbum) {
					startAlbumActivity();
				}

				LOGGER.debug("handleWallpaperDownloadCompleted end");
			}
		}
	}

	/**
	 * With fullScreen, the image is scaled to the screen height and centred horizontally. For
	 * example, 1440x1920 on 720x1280 gives a scale of 0.667, a width of 960 and an x offset of
	 * -120, so both sides are cut. A null view or drawable leaves the view untouched.
	 */
	private void initImageView(final ImageView imageView, Drawable drawable,
			boolean fullScreen) {
		LOGGER.debug("initImageView begin");

		if (imageView != null && drawable != null) {
			if (fullScreen) {
				imageView.setDrawingCacheEnabled(false);
				imageView.setScaleType(ImageView.ScaleType.MATRIX);
				float w = getResources().getDisplayMetrics().widthPixels;
				float h = getResources().getDisplayMetrics().heightPixels;
				Matrix matrix = new Matrix();

				Bitmap bmp = ((BitmapDrawable) drawable).getBitmap();

				int bW = bmp.getWidth();
				int bH = bmp.getHeight();

				float scale = h / bH;
				matrix.setScale(scale, scale);
				matrix.postTranslate((w - bW * scale) / 2, (h - bH * scale) / 2);
				imageView.setImageMatrix(matrix);
			} else {
				LOGGER.debug("initImageView: not full screen");
			}
			imageView.setImageDrawable(drawable);
			LOGGER.debug("initImageView end");
		} else {
			LOGGER.debug("initImageView: imageView or drawable is null");
		}
	}

	/**
	 * 初始化已经选择的图片集
	 */
	private void initPickedPhotos() {
		LOGGER.debug("initPickedPhotos begin");

		// Consumes the album picks. In single-photo mode the list is cleared first, so a pick
		// replaces the current photo.
		List<String> path = PickedImageCache.getInstance().getPaths();
		if (path != null && path.size() > 0) {

			LOGGER.debug("initPickedPhotos -- picked images count:" + path.size());

			if (photoList == null) {
				photoList = new ArrayList<HashMap<String, Object>>();
			}

			if (maxCount == 1) {
				photoList.clear();
			}

			@SuppressWarnings("unused")
			int limit = maxCount;
			photoList.size();
			path.size();

			// All picks but the last are appended without decoding. The last goes through
			// addPhoto, which decodes it, makes it current and refreshes the grid. Null paths are
			// skipped, so a null last item adds no current photo.
			for (int i = 0; i < path.size(); i++) {
				String item = path.get(i);
				if (item != null) {
					if (i != path.size() - 1) {
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put(PhotoEditActivity.this.keyPath, item);
						map.put(PhotoEditActivity.this.keyParams, null);
						photoList.add(map);
					} else {
						addPhoto(item);
					}
				}
			}

			updateView();

			// Clearing the cache keeps the next onResume from adding the same picks again.
			PickedImageCache.getInstance().clearPaths();
			LOGGER.debug("initPickedPhotos end");
		} else {
			LOGGER.debug("initPickedPhotos -- picked images null");
			updateButton();
		}
	}

	/**
	 * Reads the template settings from every "mode" resource. Each one overwrites resid,
	 * resourceData, fullScreen and maxCount, and the loop stops at the resource whose resid
	 * matches the intent's, so otherwise the last mode resource wins.
	 */
	private void initWallpaperData() {
		if (localData != null) {
			LOGGER.debug("mLocalData not null");
			WallpaperSourceData sourceData = WallpaperSourceManager.getInstance()
					.getSourceData(localData.getId(), true);
			if (sourceData != null) {
				LOGGER.debug("sourceData not null");

				List<WallpaperResourceData> resourcesData = sourceData
						.getResourceList();
				for (WallpaperResourceData data : resourcesData) {
					LOGGER.debug("wallpaper type: " + data.getType()
							+ ", screen: " + data.getScreen() + ", path: "
							+ data.getImage().getPath());
					if ("mode".equals(data.getType())) {
						resid = data.getResid();
						resourceData = data;
						if ("1".equals(data.getScreen())) {
							fullScreen = true;
						} else {
							fullScreen = false;
						}
						// A limit that fails to parse keeps the previous maxCount. The finally
						// block then lifts any value of 0 or below to 1, so "0" gives 1, and an
						// empty limit also gives 1.
						if (!TextUtils.isEmpty(data.getLimit()))
						{
							try {
								maxCount = Integer.parseInt(data.getLimit());
							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								if (maxCount <= 0)
								{
									maxCount = 1;
								}
								LOGGER.debug("limit:" + maxCount);
							}
						} else {
							maxCount = 1;
						}

						if (intentResid.equals(data.getResid())) {
							break;
						} else {
							continue;
						}
					}
				}
			}
		} else {
			LOGGER.debug("initView: mLocalData null");
		}
	}

	/**
	 * Scales the template to the screen height and centres it, the same arithmetic as
	 * initImageView's full-screen branch. drawable must be a BitmapDrawable.
	 */
	private void initWallpaperTemplate(Drawable drawable) {
		styleImage.setDrawingCacheEnabled(false);
		styleImage.setScaleType(ImageView.ScaleType.MATRIX);

		float w = getResources().getDisplayMetrics().widthPixels;
		float h = getResources().getDisplayMetrics().heightPixels;
		Matrix matrix = new Matrix();
		Bitmap bmp = ((BitmapDrawable) drawable).getBitmap();

		int bW = bmp.getWidth();
		int bH = bmp.getHeight();

		float scale = h / bH;
		matrix.setScale(scale, scale);
		matrix.postTranslate((w - bW * scale) / 2, (h - bH * scale) / 2);

		styleImage.setImageMatrix(matrix);
		styleImage.setImageDrawable(drawable);
	}

	/**
	 * An empty path, or any exception from the existence check, counts as missing.
	 */
	private boolean isFileExits(String filePath) {
		boolean isExist = false;
		try {
			LOGGER.debug("isFileExits(), filePath: " + filePath);
			if (!StringUtils.isEmpty(filePath)) {
				isExist = PhoneFileUtils.existFile(filePath);
			}
		} catch (Exception e) {
			LOGGER.error("", e);
		}
		return isExist;
	}

	/**
	 * Defaults to true, so the guide shows until the preference is written false.
	 */
	private boolean isNeedGuide() {
		return this.preferences.getBoolean("need_guide", true);
	}

	private boolean isNeedStartAlbum() {
		return this.preferences.getBoolean("need_start_album", true);
	}

	/**
	 * Judges by extension only, ignoring case. "a.JPG" passes, while ".gif" and null fail.
	 */
	private boolean isPhoto(final String photoPath) {
		if (!TextUtils.isEmpty(photoPath)) {
			String lowerPath = photoPath.toLowerCase();
			return (lowerPath.endsWith(".jpg")) || (lowerPath.endsWith(".jpeg"))
					|| (lowerPath.endsWith(".png"))
					|| (lowerPath.endsWith(".bmp"));

		} else {
			return false;
		}
	}

	/**
	 * True only when the source data exists and every required file is on disk. Full screen
	 * requires each "mode" resource, otherwise each "mode" and "background" resource; other types
	 * are ignored.
	 */
	private boolean isWallpaperExists() {
		LOGGER.debug("isWallpaperExists begin");

		boolean isExists = false;

		if (localData == null) {
			LOGGER.debug("isWallpaperExists, mLocalData null");
		} else {

			WallpaperSourceData sourceData = WallpaperSourceManager.getInstance()
					.getSourceData(localData.getId(), true);
			if (sourceData == null) {
				LOGGER.debug("isWallpaperExists, sourceData null");
			} else {
				isExists = true;
				if (fullScreen) {
					LOGGER.debug("Full Screen");
					List<WallpaperResourceData> resourceData = sourceData
							.getResourceList();
					for (WallpaperResourceData temp : resourceData) {
						LOGGER.debug("type: " + temp.getType()
								+ ", screen： " + temp.getScreen() + ", path： "
								+ temp.getImage().getPath());

						if ("mode".equals(temp.getType())) {
							if (!isFileExits(temp.getImage().getPath())) {
								isExists = false;
								break;
							}
						} else {
							continue;
						}
					}
				} else {
					List<WallpaperResourceData> resourceDataList = sourceData
							.getResourceList();
					for (WallpaperResourceData temp : resourceDataList) {
						LOGGER.debug("type: " + temp.getType()
								+ ", screen： " + temp.getScreen() + ", path： "
								+ temp.getImage().getPath());
						if (!"mode".equals(temp.getType())
								&& !"background".equals(temp.getType())) {
							continue;
						} else {
							if (!isFileExits(temp.getImage().getPath())) {
								isExists = false;
								break;
							}
						}
					}
				}
				LOGGER.debug("isWallpaperExists end, isExists: "
						+ isExists);
			}
		}
		return isExists;
	}

	/**
	 * Lays the view out at screen size and draws it into an RGB_565 bitmap. If anything is thrown,
	 * it returns whatever was created so far, which can be null.
	 */
	private Bitmap loadBitmapFromView(final View v) {
		Bitmap b = null;
		try {
			int w = getResources().getDisplayMetrics().widthPixels;
			int h = getResources().getDisplayMetrics().heightPixels;
			b = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
			Canvas c = new Canvas(b);
			v.layout(0, 0, w, h);
			v.draw(c);
		} catch (Throwable e) {
			e.getStackTrace();
		}
		return b;
	}

	/**
	 * Recycles the passed bitmap before decoding. A missing stream or any exception yields null.
	 */
	private Drawable loadImageFromSdCard(Bitmap bitmap, String imagePath) {
		recycleBitmap(bitmap);
		Drawable drawable = null;
		try {
			InputStream is = PhoneFileUtils.readStream(imagePath);
			if (is != null) {
				Bitmap bm = BitmapFactory.decodeStream(is, null,
						new BitmapFactory.Options());
				drawable = new BitmapDrawable(getResources(), bm);
			} else {
				drawable = null;
			}
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return drawable;
	}

	/**
	 * Decodes the photo downsampled to roughly the screen width and rotated per its EXIF data.
	 * Each call recycles the previous sourceBitmap, so only the latest returned drawable stays
	 * usable. A missing file gives null.
	 */
	public final Drawable loadPhotoFromSdCard(final String photoPath) {
		BitmapDrawable drawable = null;

		File file = new File(photoPath);

		int opScale = 1;
		if (file.exists()) {
			recycleBitmap(sourceBitmap);
			sourceBitmap = null;

			try {
				LOGGER.debug("file size: "
				+ file.length());
				BitmapFactory.Options options = new BitmapFactory.Options();
				// The first pass reads only the dimensions, so the sample size is chosen without
				// allocating pixels.
				options.inJustDecodeBounds = true;
				FileInputStream fis = new FileInputStream(file);
				BitmapFactory.decodeStream(fis, null, options);
				fis.close();

				int screenW = getResources().getDisplayMetrics().widthPixels;
				int screenH = getResources().getDisplayMetrics().heightPixels;

				LOGGER.debug("image options:(W:"
						+ options.outWidth + ",H:" + options.outHeight
						+ "), screen:(W:" + screenW + ",H:" + screenH + ")");

				int outWidth = options.outWidth;
				// Files over 1 MiB are sampled 1.5 times harder and rounded down to an even
				// factor. A 3000 px wide image on a 720 screen gives 4, or 6 if large. 1440 px
				// gives 2, then 3, then 2. Results of 0 become 1.
				opScale = outWidth / screenW;

				if (file.length() > maxFileSize) {
					LOGGER.debug("file size  > 1M");
					opScale = (int) (opScale * 1.5);
					if ((opScale % 2) != 0)
						opScale -= 1;

				}
				if (opScale <= 0)
					opScale = 1;

				LOGGER.debug("image decode options.inSampleSize:"
						+ opScale);
				options.inSampleSize = opScale;

				// The second pass decodes the pixels in RGB_565, half the memory of ARGB_8888.
				options.inJustDecodeBounds = false;
				options.inPreferredConfig = Bitmap.Config.RGB_565;
				options.inPurgeable = true;
				options.inInputShareable = true;

				FileInputStream fista = new FileInputStream(file);
				sourceBitmap = BitmapFactory.decodeStream(fista, null, options);
				fista.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			if (sourceBitmap != null) {
				int angle = ImageUtils.getExifRotation(photoPath);
				// The rotated copy replaces the source only once it exists. If rotation throws,
				// the unrotated bitmap is kept.
				if (angle != 0) {
					Matrix matrix = new Matrix();
					matrix.postRotate(angle);
					float[] values = new float[9];
					matrix.getValues(values);

					try {
						Bitmap rBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0,
								sourceBitmap.getWidth(),
								sourceBitmap.getHeight(), matrix, true);
						if (rBitmap != null) {
							sourceBitmap.recycle();
							sourceBitmap = rBitmap;
						}
					} catch (Throwable e) {
						e.getStackTrace();
					}
				}

				drawable = new BitmapDrawable(getResources(), sourceBitmap);
			}
		}

		return drawable;
	}

	/**
	 * Null or already-recycled bitmaps are ignored, so callers can pass fields without checking
	 * them.
	 */
	public final void recycleBitmap(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}

	}

	/**
	 * Stores the nine matrix values of the current view into the entry at pos. An out-of-range
	 * pos, including an empty list, only logs.
	 */
	private void savePhotoMatrix(int pos) {
		LOGGER.debug("savePhotoMatrix: pos: " + pos);
		if ((photoList != null) && (photoList.size() > pos)) {
			float[] array = touchImage.getMatrixValue();
			photoList.get(pos).put(PhotoEditActivity.this.keyParams, array);
		} else {
			LOGGER.debug("savePhotoMatrix: error");
		}
	}

	/**
	 * Sizes the grid so each photo gets itemSize plus a side margin on both sides, with at least
	 * five columns. With itemSize 100 on a 720 px screen, w is 122: 3 photos give 610 px and 5
	 * columns, while 7 photos give 854 px and 7 columns.
	 */
	public final void setGridViewAttribute() {
		/**
		 * 两边预留部分空白
		 */
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int reserve = metrics.widthPixels >= 720 ? 11 : 8;
		ViewGroup.LayoutParams params = photoGrid.getLayoutParams();
		int w = itemSize + reserve + reserve;
		params.width = photoList.size() * w;
		if (params.width <= w *5){
			params.width = w * 5;
		}
		photoGrid.setLayoutParams(params);
		photoGrid.setNumColumns(photoList.size() > 5 ? photoList.size() : 5);
		LOGGER.debug("mGridView.getWidth()" + photoGrid.getWidth());
		if (photoList != null && photoList.size() > 4) {
			this.handler.sendEmptyMessage(msgScrollGrid);
		}
	}

	/**
	 * Clears old picks first so onResume sees only this visit's selection. ImageFolderActivity
	 * gets the number of photos still allowed.
	 */
	private void startAlbumActivity() {
		PickedImageCache.getInstance().clearPaths();

		LOGGER.debug("startAlbumActivity begin");
		LOGGER.debug("need album: true");
		Intent intent = new Intent(this, ImageFolderActivity.class);
		intent.putExtra("image_max_count", getImageLeftCount());
		startActivity(intent);
		LOGGER.debug("startAlbumActivity end");
	}

	/**
	 * No list, or fewer than two photos, hides delete and the grid and leaves delete mode. The
	 * photo view shows only when at least one entry exists.
	 */
	private void updateButton() {

		if (photoList == null) {
			deleteText.setVisibility(View.GONE);
			touchImage.setVisibility(View.GONE);
			gridContainer.setVisibility(View.GONE);
			deleteMode = false;
			handelDeleteStateChanged();
		} else {
			if (photoList.size() == 0) {
				touchImage.setVisibility(View.GONE);
			} else {
				touchImage.setVisibility(View.VISIBLE);
			}
			if (photoList.size() < 2) {
				deleteText.setVisibility(View.GONE);
				gridContainer.setVisibility(View.GONE);
				deleteMode = false;
				handelDeleteStateChanged();
			} else {
				deleteText.setVisibility(View.VISIBLE);
				gridContainer.setVisibility(View.VISIBLE);
			}
		}
		
		// The label switches to "add more" only in multi-photo mode once a photo exists; initView
		// set the single-mode label.
		if (photoList != null && photoList.size() > 0 && maxCount > 1)
		{
			addPhotoText.setText(R.string.photo_edit_add_more);
		}
		
	}

	/**
	 * Dispatches the wallpaper_diy/photo_edit action through ActionDispatcher.
	 */
	public final void updatePhotoForFlash() {
		ActionMap action = new ActionMap();
		action.setEvent("wallpaper_diy");
		action.setAction("photo_edit");
		ActionDispatcher.getInstance().callFlash(action);
	}

	/**
	 * Shows the guide overlay while the need_guide preference is true; GuideDismissListener
	 * handles its confirm button.
	 */
	public final void updateView() {
		boolean isNeedGuide = isNeedGuide();
		LOGGER.debug("need guide: " + isNeedGuide);
		FrameLayout layout = (FrameLayout) rootView
				.findViewById(R.id.photo_guide);
		TextView confirm = (TextView) rootView
				.findViewById(R.id.photo_guide_confirm);

		if (isNeedGuide) {
			layout.setVisibility(View.VISIBLE);
			confirm.setOnClickListener(new GuideDismissListener(this));
		} else {
			layout.setVisibility(View.GONE);
		}
		updateButton();
	}

	/**
	 * The first call inflates and wires the layout. Later calls only reattach rootView. Every call
	 * then checks the wallpaper files and shows or downloads them.
	 */
	@Override
	public void initView(Intent intent) {
		LOGGER.debug("initView begin");
		super.initView(intent);

		if (this.rootView == null) {
			this.rootView = this.layoutInflater.inflate(
					R.layout.photo_editor_layout, null);
			setContentView(this.rootView);
			this.photoGrid = (GridView) this.rootView
					.findViewById(R.id.photo_editor_gridview);
			this.gridScroll = (HorizontalScrollView) findViewById(R.id.GridViewScrollViewId);
			this.itemSize = getResources().getDrawable(R.drawable.grid_photo)
					.getMinimumHeight();

			ImageParamsStore paramsStore = new ImageParamsStore(this);
			if (localData != null) {
				// Saved photos are keyed by wallpaper id plus resid, so initWallpaperData must
				// have set resid before this runs. Any saved photo means the guide is no longer
				// needed.
				this.photoList = paramsStore.load(localData.getId() + "_"
						+ this.resid);
				if ((photoList != null) && (photoList.size() > 0)) {
					savePreference(this.keyNeedGuide, false);
				}
			}

			// 当photoList为null时,就需要在这个地方开启相册activity
			if (this.needStartAlbum) {
				// needStartAlbum stays true only when there are no saved photos to edit.
				if (photoList == null || photoList.size() == 0) {
					needStartAlbum = true;
					if (photoList == null) {
						photoList = new ArrayList<HashMap<String, Object>>();
					}
				} else {
					needStartAlbum = false;
				}
			}
			if (photoList == null) {
				photoList = new ArrayList<HashMap<String, Object>>();
			}
			setGridViewAttribute();

			styleImage = (ImageView) rootView.findViewById(R.id.imagestyle);

			modeImage = (ImageView) rootView
					.findViewById(R.id.photo_edit_props_mode);
			backgroundImage = (ImageView) rootView
					.findViewById(R.id.photo_edit_props_background);

			if (fullScreen) {
				styleImage.setVisibility(View.VISIBLE);
				modeImage.setVisibility(View.GONE);
				backgroundImage.setVisibility(View.GONE);
			} else {
				styleImage.setVisibility(View.GONE);
				modeImage.setVisibility(View.VISIBLE);
				backgroundImage.setVisibility(View.VISIBLE);
			}

			// 添加更多或者更换图片，根据maxCount来判断
			addPhotoText = (TextView) this.rootView.findViewById(R.id.add_text);
			if (maxCount == 1)
			{
				addPhotoText.setText(R.string.photo_edit_changePhoto);
			}
			addPhotoText.setOnClickListener(this);

			// deleteButton and deleteText refer to the same view, so updateButton's visibility
			// changes affect this button.
			deleteButton = (TextView) this.rootView
					.findViewById(R.id.photo_delete);
			deleteButton.setOnClickListener(this);
			deleteText = (TextView) this.rootView
					.findViewById(R.id.photo_delete);
			deleteText.setVisibility(View.GONE);

			deleteDoneText = (TextView) this.rootView
					.findViewById(R.id.photo_delete_done);
			deleteDoneText.setOnClickListener(this);

			this.progressText = (TextView) this.rootView
					.findViewById(R.id.photo_progress);
			this.loadingLayout = (LinearLayout) this.rootView
					.findViewById(R.id.photo_model_loading_ll);

			this.photoGrid.setColumnWidth(itemSize);
			this.photoGrid.setStretchMode(1);

			this.gridContainer = (LinearLayout) this.rootView
					.findViewById(R.id.photo_gridview_ll);

			this.backButton = (ImageButton) this.rootView
					.findViewById(R.id.photo_editor_back);
			this.backButton.setOnClickListener(this);
			this.touchImage = (TouchImageView) this.rootView
					.findViewById(R.id.touchimageview);

			// Shows the first saved photo with its stored placement.
			if (this.photoList.size() > 0) {
				if (this.photoList.get(0).containsKey(this.keyParams)) {
					this.touchImage.matrix
							.setValues(
									(float[]) this.photoList.get(0).get(
											this.keyParams));
				}
				this.touchImage.setBackgroundDrawable(this, this
						.loadPhotoFromSdCard(this.photoList.get(0)
								.get(keyPath).toString()));
			}
			this.saveText = (TextView) this.rootView
					.findViewById(R.id.photo_save);
			this.saveText.setOnClickListener(this);

			this.photoAdapter = new PhotoGridAdapter(this, this, this.photoList);
			Executors.newFixedThreadPool(10);

			this.photoGrid.setAdapter(this.photoAdapter);
			this.photoGrid.setOnItemClickListener(new GridItemClickListener(
					this));
		} else {
			setContentView(this.rootView);

		}

		// Keeps wallpaperId in step with localData, then shows the template or fetches its files.
		if (localData != null) {
			LOGGER.debug("wallper id: " + wallpaperId
					+ "mLocalData.getId: " + localData.getId());
			wallpaperId = localData.getId();

			if (isWallpaperExists()) {
				handleWallpaperDownloadCompleted();
			} else {
				download(localData);
			}
		}
	}

	/**
	 * A session opened from the desktop also returns to the home screen after the normal back
	 * handling.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (photoFrom.equals("desktop")) {
			ActionDispatcher.getInstance().goHome(PhotoEditActivity.this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		LOGGER.debug("onActivityResult,requestCode:" + requestCode
				+ " resultCode:" + resultCode + " data==null:" + (data == null));
		super.onActivityResult(requestCode, resultCode, data);

		// resultCode 0 is RESULT_CANCELED. Cancelling with no photos closes the editor, going home
		// first when it was opened from the desktop.
		if (resultCode == 0) {
			LOGGER.debug("onActivityResult canceled");
			if ((this.photoList == null) || (this.photoList.size() == 0)) {
				if (this.photoFrom.equals("desktop")) {
					LOGGER.debug("no photo from desktop kill handpetactivity");
					ActionDispatcher.getInstance().goHome(PhotoEditActivity.this);
				} else {
					LOGGER.debug("no photo from diy do nothing");
				}
				finish();
			} else {
				LOGGER.debug("have photos no need to exit");
			}
		} else {
			// Any non-cancel result marks that the album need not open automatically next time.
			this.savePreference(this.keyNeedStartAlbum, false);
			if (resultCode == Activity.RESULT_OK) {
				this.setIntent(null);
			}

			if (requestCode == requestGallery
					|| requestCode == requestCamera) {
				String photoPath = null;
				if (requestCode == requestCamera) {
					// The camera writes to the file chosen in doTakePhoto, so its path is used
					// instead of the returned intent.
					photoPath = this.photoFile.getAbsolutePath();
				} else {
					photoPath = getPhotoPath(data);
				}

				LOGGER.debug("photo path: " + photoPath);
				if (isPhoto(photoPath)) {
					// In single-photo mode with its one photo present, the list is replaced so the
					// new photo takes the only slot.
					if ((photoList != null && photoList.size() == maxCount) && maxCount == 1)
					{
						if (photoList != null) {
							for (HashMap<String, Object> map : photoList) {
								map.clear();
							}
							photoList.clear();
							photoList = null;
						}
						photoList = new ArrayList<HashMap<String, Object>>();
					}
					addPhoto(photoPath);
					updateView();
				} else {
					Toast.makeText(this, R.string.photo_edit_error_type,
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {

		// Handles back, add, delete toggling and save.
		switch (v.getId()) {
		case R.id.photo_editor_back:
			UADataStatistics.getInstance().append(
					"step_photo", "click_edit_photo_back", null);
			doGoBack();
			break;
		case R.id.add_text:
			if (this.photoList != null && photoList.size() > 0 && maxCount > 1) {
				UADataStatistics.getInstance().append(
						"step_photo", "click_edit_photo_more", null);
			} else {
				UADataStatistics.getInstance().append(
						"step_photo", "click_edit_photo_change", null);
			}

			// Opens the album while room is left, and always in single-photo mode, where a new
			// pick replaces the photo. Otherwise, a toast shows the limit.
			if (this.photoList == null || photoList.size() < maxCount || maxCount <= 1)
			{
				startAlbumActivity();
			} else {
				if (photoList.size() >= maxCount && maxCount > 1)
				{
					Toast.makeText(
							this,
							String.format(getString(R.string.photo_edit_photolimit), maxCount), Toast.LENGTH_SHORT)
							.show();
				}
			}
			break;
		case R.id.photo_delete:
		case R.id.photo_delete_done:
			// Entering delete mode stores the current placement first, so it survives the grid
			// changes.
			if (!deleteMode) {
				UADataStatistics.getInstance().append(
						"step_photo", "click_edit_photo_delete", null);
				savePhotoMatrix(photoPosition);
			}

			this.deleteMode = !this.deleteMode;
			this.handelDeleteStateChanged();
			this.photoAdapter.notifyDataSetChanged();
			break;
		case R.id.photo_save:
			PickedImageCache.getInstance().recycleAll();
			PickedImageCache.getInstance().clearPaths();

			UADataStatistics.getInstance().append(
					"step_photo", "click_edit_photo_save", null);
			LOGGER.debug("save wallpaper begin");

			// 表示下次进入编辑页面普通模式的话可以弹出相册
			this.savePreference(this.keyNeedStartAlbum, true);

			this.saveIndex = 0;

			// Saving starts only with a wallpaper record and at least one photo. The current
			// placement is stored first so the render uses it.
			if (localData != null) {

				if (this.photoList.size() > 0) {
					savePhotoMatrix(photoPosition);
					if (this.progressDialog != null) {
						this.progressDialog.dismiss();
						this.progressDialog = null;
					}
					this.progressDialog = new ProgressDialog(this);
					this.progressDialog.setCancelable(false);
					this.progressDialog.setCanceledOnTouchOutside(false);
					this.progressDialog.setMessage(this.getString(R.string.photo_edit_saveing));
					// Style 1 is the horizontal bar, which the handler's progress messages update.
					this.progressDialog.setProgressStyle(1);
					this.progressDialog.show();

					// 获取壁纸的数据结构
					// (its description: the saved copy does not keep the id that the saver needs)
					WallpaperSourceData sData = WallpaperSourceManager.getInstance()
							.getSourceData(localData.getId(), false);
					if (sData == null) {
						this.handler.sendMessage(this.handler.obtainMessage(msgSaveFailed));
						break;
					} else {

						// The saver is created once per activity and prepared again on every save.
						if (this.saveTask == null) {
							this.saveTask = new WallpaperSaver(sData.getId(), resid);
						}
						this.saveTask.prepare();

						dooo();
					}
				}
			}
			// Recorded on every save click, before the background threads finish.
			UADataStatistics.getInstance().append(
					"step_photo", "save_photo_success", null);
			LOGGER.debug("save wallpaper end");
			break;
		default:
			break;
		}
	}

	/**
	 * Order matters: preferences are opened before initView because updateView reads them,
	 * initWallpaperData sets fullScreen, maxCount and resid before the layout, and the handler
	 * exists before initView can post msgScrollGrid.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		FenrovelActivity.initNative(getApplicationContext());

		this.setContentView(R.layout.photo_editor_layout);
		this.preferences = getSharedPreferences(this.prefsName,
				Build.VERSION.SDK_INT >= 11 ? Context.MODE_MULTI_PROCESS : 0);
		LOGGER.debug("onCreate");

		String wallpaperId = getIntent().getStringExtra("wallpaper_id");
		this.intentResid = getIntent().getStringExtra("resid");
		this.needStartAlbum = getIntent().getBooleanExtra("needStartPhoto", false);
		LOGGER.debug("wallpaper id: " + wallpaperId);
		LOGGER.debug("resid: " + this.intentResid);

		// Without an intent id, the wallpaper record comes from WallpaperDataHolder instead of
		// local storage.
		if (TextUtils.isEmpty(wallpaperId)) {
		    localData = WallpaperDataHolder.getInstance().getData();
	    } else {
	        localData = WallpaperLocalManager.getLocalData(getApplicationContext(), wallpaperId);
	    }

		if (localData == null) {
			LOGGER.debug("oncreate: mLocalData null");
		} else {
			LOGGER.debug("onCreate: wallpaper id: "
					+ localData.getId());
		}
		initWallpaperData();

		this.layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.handler = new PhotoEditHandler(this, this.getMainLooper());
		initView(null);

		// photoFrom falls back to "" so the equals checks in onBackPressed and onActivityResult
		// work without an extra.
		this.photoFrom = getIntent().getStringExtra("photofrom");
		if (TextUtils.isEmpty(this.photoFrom)) {
			this.photoFrom = "";
		}

		LOGGER.debug("PhotoEditActivity from:" + this.photoFrom);
	}

	/**
	 * Resets the album flag, releases every cached bitmap, empties each photo entry and dismisses
	 * any progress dialog still showing.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.savePreference(this.keyNeedStartAlbum, true);
		recycleBitmap(sourceBitmap);
		recycleBitmap(modeBitmap);
		recycleBitmap(backgroundBitmap);
		recycleBitmap(spareBitmap);

		if (this.photoList != null) {
			for (HashMap<String, Object> map : this.photoList) {
				map.clear();
			}
			this.photoList.clear();
			this.photoList = null;
		}

		System.gc();

		if (this.progressDialog != null) {
			this.progressDialog.dismiss();
			this.progressDialog = null;
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		LOGGER.debug("onPause");
		// Writing true here lets the album open automatically on the next visit.
		this.savePreference(this.keyNeedStartAlbum, true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		LOGGER.debug("onResume");
		// Picks up photos chosen in the album through PickedImageCache.
		initPickedPhotos();
	}

	/**
	 * commit writes synchronously. An empty key writes nothing.
	 */
	public void savePreference(String key, boolean value) {
		if (!StringUtils.isEmpty(key)) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean(key, value);
			editor.commit();
		}
	}

	/**
	 * Resolved once, when the class loads; doTakePhoto creates the folder on demand.
	 */
	private final static File cameraDir = new File(Environment
					.getExternalStorageDirectory() + "/DCIM/Camera");
	/**
	 * 1 MiB; larger photos are sampled down more in loadPhotoFromSdCard.
	 */
	private final long maxFileSize = 1048576L;

	/**
	 * Request codes that onActivityResult uses to tell camera results from gallery results.
	 */
	private final int requestCamera = 6001;
	public static final ILogger LOGGER = LoggerFactory.getLogger(PhotoEditActivity.class);

	private final int requestGallery = 6000;

	public LinearLayout loadingLayout;

	public PhotoGridAdapter photoAdapter;
	public TouchImageView touchImage;
	public ImageView styleImage;

	private ImageView modeImage;
	private ImageView backgroundImage;
	private TextView addPhotoText;
	private TextView saveText;
	private TextView deleteText;
	private TextView deleteButton;
	public TextView progressText;
	private TextView deleteDoneText;
	private ImageButton backButton;
	public View rootView;
	public GridView photoGrid;
	public HorizontalScrollView gridScroll;
	/**
	 * Each entry maps "path" to the file path and "params" to nine matrix floats, or to null
	 * before the photo is positioned.
	 */
	public ArrayList<HashMap<String, Object>> photoList;

	public WallpaperLocalData localData;
	private WallpaperResourceData resourceData;

	public Handler handler;
	public int itemSize;

	private SharedPreferences preferences;

	public ProgressDialog progressDialog;
	/**
	 * Shared with the save threads: drawable is the photo to render and bitmap receives the
	 * rendered result.
	 */
	public Drawable drawable;
	public Bitmap bitmap;
	private LayoutInflater layoutInflater;
	private File photoFile;
	public WallpaperSaver saveTask;
	private LinearLayout gridContainer;

	/**
	 * What codes like this trigger is decided in PhotoEditHandler.
	 */
	private final int msgScrollGrid = 6005;
	@SuppressWarnings("unused")
	private final int msgReserved3 = 6006;

	private final String prefsName = "photo_eidt";
	private final String keyNeedGuide = "need_guide";
	private final String keyNeedStartAlbum = "need_start_album";
	@SuppressWarnings("unused")
	private final String imageMimeType = "image/*";
	private final String keyPath = "path";

	private final String keyParams = "params";

	private final String keyMode = "mode";
	private final String keyBackground = "background";


	private Bitmap sourceBitmap = null;
	private Bitmap modeBitmap = null;
	private Bitmap backgroundBitmap = null;
	private Bitmap spareBitmap = null;

	private String wallpaperId = "";
	public String resid = "";
	private String intentResid = "";

	/**
	 * Index in photoList of the photo shown in touchImage.
	 */
	public int photoPosition = 0;

	public boolean deleteMode = false;
	private boolean fullScreen = false;

	public String photoFrom = "";

	/**
	 * Photos allowed for this template, from the mode resource's limit and never below 1.
	 */
	private int maxCount = 1;

	// 表示在没有退出编辑页面之前进入相册,返回继续进入相册
	private boolean needStartAlbum = false;
	
	public int saveIndex = 0;
	/**
	 * Crop size for saving, set from the template's displayed size; it starts at 1.
	 */
	private int photoHeight = 1;
	private int photoWidth = 1;
	/**
	 * Keeps its value between calls of handleWallpaperDownloadCompleted.
	 */
	public float scale = 1;

	private final int msgFinish = 1235;
	private final int msgSaveProgress = 1236;
	private final int msgSaveFailed = 1237;
	@SuppressWarnings("unused")
	private final int msgReserved1 = 1238;
	@SuppressWarnings("unused")
	private final int msgReserved2 = 1239;
	private final int msgPrepareFailed = 1240;

	private final int msgPhotoSaved = 1234;
	private final int codeCamera = 101;
	private final int codeCrop = 102;
	private final int codeAlbum = 103;

}
