/*
 * Drives a photo editing screen that lists camera photos, shows one over a wallpaper frame and
 * saves the composed results. initView inflates the layout once, fills photoList with up to six
 * camera JPEG paths from the media store, wires the grid, buttons and thumbnail adapter, and then
 * starts a download for the current wallpaperData. photoList and editedImageBytes are kept
 * index-aligned, with one rendered PNG slot (or null) per photo, and currentIndex selects the
 * photo shown in touchImageView. Saving snapshots the wallpaper layout for the current photo and
 * for each photo with stored matrix values, hands the non-null images to WallpaperDataSaver, then
 * applies the wallpaper. setWallpaperLocalData must be called before initView, because initView
 * reads wallpaperData on every call.
 */
package com.fenrovel.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrovel.common.data.simple.config.DownloadTaskData;
import com.fenrovel.common.data.simple.config.FileData;
import com.fenrovel.common.data.simple.local.WallpaperLocalData;
import com.fenrovel.common.data.simple.local.WallpaperSourceData;
import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.connection.http.download.DownloadTaskGroup;
import com.fenrovel.connection.http.download.DownloadTaskManager;
import com.fenrovel.connection.stat.UAData;
import com.fenrovel.connection.stat.UAProvider;
import com.selrorix.FenrovelActivity;
import com.selrorix.wallpaper.resource.number462.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executors;

import unnamed.BaseInnerView;
import unnamed.ClassifyChangeListener;
import unnamed.ClickInfo;
import unnamed.InnerView;
import unnamed.InnerViewHost;
import unnamed.PhotoDownloadListener;
import unnamed.PhotoEditorHandler;
import unnamed.PhotoItemClickListener;
import unnamed.PhotoThumbAdapter;
import unnamed.WallpaperDataSaver;
import unnamed.WallpaperSourceManager;

public class PhotoEditorInnerView extends BaseInnerView
  implements View.OnClickListener, ClassifyChangeListener
{
  private static final ILogger logger = LoggerFactory.getLogger(PhotoEditorInnerView.class);
  private ContentResolver contentResolver;
  /**
   * One entry per photoList entry at the same index: the PNG bytes rendered for that photo, or
   * null if it has not been rendered since it was added or since the wallpaper changed.
   */
  private List<byte[]> editedImageBytes;
  private Bitmap editedBitmap;
  private ImageButton backButton;
  private View rootView;
  private Bitmap sourceBitmap;
  private int screenWidth;
  private LayoutInflater layoutInflater;
  public TouchImageView touchImageView;
  public ImageView styleImageView;
  public GridView gridView;
  /**
   * Each element is a HashMap with "path" (the image file path as a String) and "params" (a
   * float[] of matrix values, or null). Every add or remove here is paired with the same change to
   * editedImageBytes.
   */
  public ArrayList photoList;
  private PhotoThumbAdapter photoAdapter;
  public Activity activity;
  private final int requestCodeFirst = 101;
  private final int requestCodeSecond = 102;
  private final int requestCodeThird = 103;
  private final String imageMimeType = "image/*";
  private TextView addTextView;
  private TextView deleteView;
  private TextView saveView;
  private LinearLayout wallpaperLayout;
  /**
   * Index into photoList of the photo shown in touchImageView. It is set to the last index by
   * addPhoto and pulled back after a delete.
   */
  public int currentIndex = 0;
  public LinearLayout loadingLayout;
  /**
   * Holds the wallpaper id from the previous initView, so rendered bytes are cleared only when the
   * wallpaper id changes.
   */
  private String lastWallpaperId = "";
  public TextView progressView;
  public WallpaperLocalData wallpaperData;
  public Handler handler;

  public PhotoEditorInnerView(FenrovelActivity fenrovelActivity, InnerViewHost innerViewHost)
  {
    super(fenrovelActivity, innerViewHost);
    this.activity = fenrovelActivity;
    this.layoutInflater = ((LayoutInflater)fenrovelActivity.getSystemService("layout_inflater"));
    // The handler is bound to the main looper, so messages sent from onClick are handled on the UI
    // thread.
    this.handler = new PhotoEditorHandler(this, this.activity.getMainLooper());
  }

  /**
   * Encodes the bitmap as PNG (the quality argument has no effect on lossless PNG) and returns the
   * bytes. The input bitmap is recycled here, so callers must not draw it afterwards.
   */
  public static byte[] Bitmap2Bytes(Bitmap paramBitmap)
  {
    ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
    paramBitmap.compress(Bitmap.CompressFormat.PNG, 100, localByteArrayOutputStream);
    paramBitmap.recycle();
    return localByteArrayOutputStream.toByteArray();
  }

  private void download(WallpaperLocalData wallpaperLocalData)
  {
    FileData localFileData = new FileData();
    localFileData.setHash(wallpaperLocalData.getHash());
    // The wallpaper's short hash is used as the file path of the download task.
    localFileData.setPath(wallpaperLocalData.getShort_hash());
    DownloadTaskData localDownloadTaskData = new DownloadTaskData();
    localDownloadTaskData.setFileData(localFileData);
    // A one-element list is passed because addTask takes a batch, and this download is flagged as
    // a sub-task.
    localDownloadTaskData.setSubTask(true);
    ArrayList localArrayList = new ArrayList(1);
    localArrayList.add(localDownloadTaskData);
    DownloadTaskGroup localDownloadTaskGroup = DownloadTaskManager.getManager().addTask(localArrayList);
    // The listener has to be attached before start so that it sees every progress and completion
    // callback.
    localDownloadTaskGroup.create(new PhotoDownloadListener(this));
    localDownloadTaskGroup.start();
  }

  // Collects camera JPEG paths from the media store, stopping after a few matches
  private void getColumnData(Cursor paramCursor)
  {
    // An empty cursor adds nothing, and photoList stays empty.
    if (paramCursor.moveToFirst())
    {
      int localColumnIndex = paramCursor.getColumnIndex("_data");
      // Counts matching rows. The loop test runs after each row, so it stops once i reaches 6,
      // which means at most six paths are collected.
      int i = 0;
      do
      {
        String str = paramCursor.getString(localColumnIndex);
        // Only paths that contain ".jpg" and either "Camera" or "100MEDIA" are kept. Any other row
        // is skipped without being counted.
        if ((str.contains(".jpg")) && ((str.contains("Camera")) || (str.contains("100MEDIA"))))
        {
          HashMap localHashMap = new HashMap();
          localHashMap.put("path", str);
          localHashMap.put("params", null);
          this.photoList.add(localHashMap);
          // A null placeholder is added so that editedImageBytes keeps the same size and order as
          // photoList.
          this.editedImageBytes.add(null);
          i += 1;
        }
      }
      while ((paramCursor.moveToNext()) && (i <= 5));
    }
  }

  /**
   * Shows the drawable at full display height, centered horizontally. The drawable must be a
   * BitmapDrawable for the cast below to work.
   */
  public final void init(Drawable paramDrawable)
  {
    this.styleImageView.setDrawingCacheEnabled(false);
    ImageView.ScaleType localScaleType = ImageView.ScaleType.MATRIX;
    this.styleImageView.setScaleType(localScaleType);
    float localDisplayWidth = FenrovelActivity.getInstance().getResources().getDisplayMetrics().widthPixels;
    float localDisplayHeight = FenrovelActivity.getInstance().getResources().getDisplayMetrics().heightPixels;
    Matrix localMatrix = new Matrix();
    Bitmap localBitmap = ((BitmapDrawable)paramDrawable).getBitmap();
    float localBitmapHeight = localBitmap.getHeight();
    float localBitmapWidth = localBitmap.getWidth();
    // Scale to the display height and center the image
    float localScale = localDisplayHeight / localBitmapHeight;
    localMatrix.setScale(localScale, localScale);
    // Example: a 1080x1920 display and a 960x1280 bitmap give scale 1.5 and a scaled width of
    // 1440, so x = (1080-1440)/2 = -180 and y = 0. The sides are cropped evenly.
    localMatrix.postTranslate((localDisplayWidth - localBitmapWidth * localScale) / 2.0F, (localDisplayHeight - localBitmapHeight * localScale) / 2.0F);
    this.styleImageView.setImageMatrix(localMatrix);
    this.styleImageView.setImageDrawable(paramDrawable);
  }

  /**
   * Sizes the grid so that all thumbnails sit in a single row. The 138 matches the column width
   * set in initView.
   */
  private void setGridViewAttribute()
  {
    ViewGroup.LayoutParams localLayoutParams = this.gridView.getLayoutParams();
    // Example: 3 photos give 180 + 138*3 = 594 pixels of width.
    localLayoutParams.width = (180 + 138 * this.photoList.size());
    this.gridView.setLayoutParams(localLayoutParams);
    this.gridView.setNumColumns(this.photoList.size());
  }

  /**
   * Shows the added photo at once, appends it with a null byte slot, and makes it the current
   * photo.
   */
  public void addPhoto(HashMap paramHashMap)
  {
    this.touchImageView.setBackgroundDrawable(loadImageFromSdCard(paramHashMap.get("path").toString()));
    this.photoList.add(paramHashMap);
    this.editedImageBytes.add(null);
    setGridViewAttribute();
    this.photoAdapter.notifyDataSetChanged();
    // The new photo is last, so currentIndex becomes size-1. For example, a fourth photo gets
    // index 3.
    this.currentIndex = (-1 + this.photoList.size());
  }

  @Override
  public void click(UAData paramUAData)
  {
    UAProvider.getProvider().addUserUA(paramUAData);
  }

  @Override
  public UAData getClickUAData(View paramView, ClickInfo paramClickInfo, int paramInt)
  {
    UAData localUAData = new UAData(UAData.ACTION.click_button);
    switch (paramView.getId())
    {
    case R.id.photo_editor_back:
      localUAData.add("button", "photo_editor_back");
      break;
    case R.id.add_text:
      localUAData.add("button", "add_text");
      break;
    case R.id.photo_delete:
      localUAData.add("button", "photo_delete");
      break;
    case R.id.photo_save:
      localUAData.add("button", "photo_save");
      break;
    default:
      break;
    }
    return localUAData;
  }

  @Override
  public String getInterfaceName()
  {
    return "photo_editor_inner_view";
  }

  @Override
  public String getName()
  {
    return "PhotoEditorInnerView";
  }

  @Override
  public void initView(Intent paramIntent)
  {
    super.initView(paramIntent);
    // The layout is inflated and wired only on the first call. Later calls reattach the same
    // rootView, so photoList, editedImageBytes and currentIndex carry over.
    if (this.rootView == null)
    {
      // The screen width is stored here for later use as the divisor that sets the sample size in
      // loadImageFromSdCard.
      int i = this.activity.getWindowManager().getDefaultDisplay().getWidth();
      this.screenWidth = i;
      this.rootView = this.layoutInflater.inflate(R.layout.photo_editor_layout, null);
      this.activity.setContentView(this.rootView);
      View localView = this.rootView.findViewById(R.id.photo_editor_gridview);
      GridView localGridView = (GridView)localView;
      this.gridView = localGridView;
      ArrayList localPhotoList = new ArrayList();
      this.photoList = localPhotoList;
      ArrayList localImageBytes = new ArrayList();
      this.editedImageBytes = localImageBytes;
      ContentResolver localContentResolver = this.activity.getContentResolver();
      this.contentResolver = localContentResolver;
      String[] arrayOfString = { "_data" };
      Uri localUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
      Cursor localCursor = this.contentResolver.query(localUri, arrayOfString, null, null, null);
      // Loads only the "_data" column of external images and fills photoList from it before the
      // grid width is computed from photoList's size.
      getColumnData(localCursor);
      localCursor.close();
      setGridViewAttribute();
      ImageView localImageView = (ImageView)this.rootView.findViewById(R.id.imagestyle);
      this.styleImageView = localImageView;
      TextView localAddTextView = (TextView)this.rootView.findViewById(R.id.add_text);
      this.addTextView = localAddTextView;
      this.addTextView.setOnClickListener(this);
      TextView localDeleteView = (TextView)this.rootView.findViewById(R.id.photo_delete);
      this.deleteView = localDeleteView;
      this.deleteView.setOnClickListener(this);
      TextView localProgressView = (TextView)this.rootView.findViewById(R.id.photo_progress);
      this.progressView = localProgressView;
      LinearLayout localLoadingLayout = (LinearLayout)this.rootView.findViewById(R.id.photo_model_loading_ll);
      this.loadingLayout = localLoadingLayout;
      this.gridView.setColumnWidth(138);
      this.gridView.setStretchMode(1);
      LinearLayout localWallpaperLayout = (LinearLayout)this.rootView.findViewById(R.id.bizhi);
      this.wallpaperLayout = localWallpaperLayout;
      ImageButton localImageButton = (ImageButton)this.rootView.findViewById(R.id.photo_editor_back);
      this.backButton = localImageButton;
      this.backButton.setOnClickListener(this);
      TouchImageView localTouchImageView = (TouchImageView)this.rootView.findViewById(R.id.touchimageview);
      this.touchImageView = localTouchImageView;
      // If no camera photo was found, the preview stays empty.
      if (this.photoList.size() > 0)
        this.touchImageView.setBackgroundDrawable(loadImageFromSdCard(((HashMap)this.photoList.get(0)).get("path").toString()));
      TextView localSaveView = (TextView)this.rootView.findViewById(R.id.photo_save);
      this.saveView = localSaveView;
      this.saveView.setOnClickListener(this);
      PhotoThumbAdapter localPhotoThumbAdapter = new PhotoThumbAdapter(this, FenrovelActivity.getInstance(), this.photoList);
      this.photoAdapter = localPhotoThumbAdapter;
      Executors.newFixedThreadPool(10);
      this.gridView.setAdapter(this.photoAdapter);
      PhotoItemClickListener localPhotoItemClickListener = new PhotoItemClickListener(this);
      this.gridView.setOnItemClickListener(localPhotoItemClickListener);
    }
    else
    {
      this.activity.setContentView(this.rootView);
    }
    // Cached renders belong to one wallpaper, so they are reset to null when the id differs from
    // the previous call. The list size stays the same, so it still lines up with photoList.
    if (!this.lastWallpaperId.equals(this.wallpaperData.getId()))
      Collections.fill(this.editedImageBytes, null);
    this.lastWallpaperId = this.wallpaperData.getId();
    // The wallpaper is downloaded on every initView, including when the view is reused.
    download(this.wallpaperData);
  }

  /**
   * Decodes a downsampled copy of the file and returns it as a drawable. It returns null if the
   * file is missing or cannot be decoded.
   */
  public Drawable loadImageFromSdCard(String paramString)
  {
    Drawable localDrawable = null;
    if (new File(paramString).exists())
    {
      // Bitmaps decoded by the previous call are recycled here, so a drawable returned earlier no
      // longer has pixels. Callers set the new result on the view immediately.
      if ((this.sourceBitmap != null) || (this.editedBitmap != null))
      {
        if (!this.sourceBitmap.isRecycled())
          this.sourceBitmap.recycle();
        if (!this.editedBitmap.isRecycled())
          this.editedBitmap.recycle();
      }
      BitmapFactory.Options localOptions = new BitmapFactory.Options();
      // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and returns
      // null, so sourceBitmap is null until the real decode below.
      localOptions.inJustDecodeBounds = true;
      Bitmap localBoundsBitmap = BitmapFactory.decodeFile(paramString, localOptions);
      this.sourceBitmap = localBoundsBitmap;
      // Downsample by the ratio of image width to screen width
      int i = localOptions.outWidth / this.screenWidth;
      // Example: a 3000-pixel-wide image on a 1080-pixel screen gives 3000/1080 = 2, so the image
      // is decoded at half size. An image narrower than the screen gives 0, and the sample size is
      // clamped to 1.
      localOptions.inSampleSize = (i <= 0 ? 1 : i);
      localOptions.inJustDecodeBounds = false;
      Paint localPaint = new Paint();
      localPaint.setDither(true);
      localPaint.setFilterBitmap(true);
      // This second decode uses the sample size computed above.
      Bitmap localDecodedBitmap = BitmapFactory.decodeFile(paramString, localOptions);
      if (localDecodedBitmap == null)
      {
        this.editedBitmap = null;
        return null;
      }
      this.sourceBitmap = localDecodedBitmap;
      int localWidth = this.sourceBitmap.getWidth();
      int localHeight = this.sourceBitmap.getHeight();
      Bitmap.Config localConfig = Bitmap.Config.ARGB_8888;
      // editedBitmap is a blank ARGB_8888 bitmap with the same size as the decoded image. It is
      // tracked so that it can be recycled on the next call.
      Bitmap localEditedBitmap = Bitmap.createBitmap(localWidth, localHeight, localConfig);
      this.editedBitmap = localEditedBitmap;
      Canvas localCanvas = new Canvas();
      Rect localRect = new Rect(0, 0, this.sourceBitmap.getWidth(), this.sourceBitmap.getHeight());
      localCanvas.drawBitmap(this.sourceBitmap, localRect, localRect, localPaint);
      localDrawable = new BitmapDrawable(this.sourceBitmap);
    }
    return localDrawable;
  }

  /**
   * Decodes the whole file without downsampling. It returns null if the file does not exist, and
   * the stream errors caught below also leave it null.
   */
  public Drawable loadFullSizeImageFromSdCard(String paramString)
  {
    Drawable localDrawable = null;
    if (new File(paramString).exists())
    {
      try
      {
        File localFile = new File(paramString);
        FileInputStream localFileInputStream = new FileInputStream(localFile);
        Bitmap localBitmap = BitmapFactory.decodeStream(localFileInputStream);
        Resources localResources = this.activity.getResources();
        BitmapDrawable localBitmapDrawable = new BitmapDrawable(localResources, localBitmap);
        localDrawable = localBitmapDrawable;
        localFileInputStream.close();
      }
      catch (FileNotFoundException localFileNotFoundException)
      {
        localFileNotFoundException.printStackTrace();
      }
      catch (IOException localIOException)
      {
        localIOException.printStackTrace();
      }
    }
    return localDrawable;
  }

  @Override
  public void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
  }

  @Override
  public void onClick(View paramView)
  {
    int localSavedIndex = 0;
    // Every click is logged as a user action before the button-specific handling runs.
    click(getClickUAData(paramView, null, 0));
    switch (paramView.getId())
    {
    case R.id.photo_editor_back:
      doGoBack();
      break;
    case R.id.add_text:
    {
      Intent localIntent = new Intent("android.intent.action.GET_CONTENT");
      localIntent.addCategory("android.intent.category.OPENABLE");
      localIntent.setType("image/*");
      localIntent.putExtra("return-data", true);
      // Opens the system content picker for any image, with request code 3055. This class's
      // onActivityResult is empty.
      this.activity.startActivityForResult(localIntent, 3055);
      break;
    }
    case R.id.photo_delete:
      // The last remaining photo is kept
      if (this.photoList.size() > 1)
      {
        // The same index is removed from both lists so they stay aligned.
        this.photoList.remove(this.currentIndex);
        this.editedImageBytes.remove(this.currentIndex);
        setGridViewAttribute();
        this.photoAdapter.notifyDataSetChanged();
        // If the last photo was removed, the selection moves back by one. For example, with 3
        // photos and currentIndex 2, the list shrinks to 2 and currentIndex becomes 1. Otherwise
        // the next photo moves into the current index.
        if (this.photoList.size() == this.currentIndex)
          this.currentIndex = (-1 + this.photoList.size());
        Object localParams = ((HashMap)this.photoList.get(this.currentIndex)).get("params");
        String str = ((HashMap)this.photoList.get(this.currentIndex)).get("path").toString();
        Drawable localDrawable = loadImageFromSdCard(str);
        this.touchImageView.setBackgroundDrawable(localDrawable);
      }
      break;
    case R.id.photo_save:
    {
      // Logs the frame size, because the snapshots below capture the layout at whatever size it
      // currently has.
      int localWidth = this.wallpaperLayout.getWidth();
      int localHeight = this.wallpaperLayout.getHeight();
      String str = String.format("wallpaperLayout, width=%d, height=%d", new Object[] { Integer.valueOf(localWidth), Integer.valueOf(localHeight) });
      logger.debug(str);
      Bitmap.Config localConfig = Bitmap.Config.ARGB_8888;
      Bitmap.createBitmap(this.wallpaperLayout.getWidth(), this.wallpaperLayout.getHeight(), localConfig);
      this.wallpaperLayout.setDrawingCacheEnabled(true);
      this.wallpaperLayout.buildDrawingCache(true);
      Bitmap localDrawingCache = this.wallpaperLayout.getDrawingCache();
      byte[] localCurrentBytes = Bitmap2Bytes(localDrawingCache);
      // The snapshot of the layout as currently shown is stored in the current photo's slot.
      this.editedImageBytes.set(this.currentIndex, localCurrentBytes);
      localDrawingCache.recycle();
      this.wallpaperLayout.destroyDrawingCache();
      // Re-render every photo that has stored matrix values
      Iterator localPhotoIterator = this.photoList.iterator();
      // localSavedIndex advances for every photo, including skipped ones, so it always equals the
      // index of the photo being handled in photoList and in editedImageBytes.
      while (localPhotoIterator.hasNext())
      {
        HashMap localHashMap = (HashMap)localPhotoIterator.next();
        if (localHashMap.get("params") == null)
        {
          localSavedIndex++;
          continue;
        }
        String localPath = (String)localHashMap.get("path");
        Matrix localMatrix = new Matrix();
        float[] localMatrixValues = (float[])localHashMap.get("params");
        localMatrix.setValues(localMatrixValues);
        Drawable localPhotoDrawable = loadImageFromSdCard(localPath);
        this.touchImageView.setBackgroundDrawable(localPhotoDrawable);
        Matrix localTouchMatrix = this.touchImageView.matrix;
        float[] localTouchValues = (float[])localHashMap.get("params");
        // The stored matrix values are copied into the touch view's own matrix, so the snapshot
        // shows the photo at its saved position and scale.
        localTouchMatrix.setValues(localTouchValues);
        this.wallpaperLayout.setDrawingCacheEnabled(true);
        this.wallpaperLayout.buildDrawingCache(true);
        int localLayoutWidth = this.wallpaperLayout.getWidth();
        int localLayoutHeight = this.wallpaperLayout.getHeight();
        Bitmap.Config localPhotoConfig = Bitmap.Config.ARGB_8888;
        Bitmap.createBitmap(localLayoutWidth, localLayoutHeight, localPhotoConfig);
        Bitmap localPhotoCache = this.wallpaperLayout.getDrawingCache();
        byte[] localPhotoBytes = Bitmap2Bytes(localPhotoCache);
        this.wallpaperLayout.destroyDrawingCache();
        // A photo with stored matrix values overwrites its slot, including the current photo's
        // slot that was written above.
        this.editedImageBytes.set(localSavedIndex, localPhotoBytes);
        localSavedIndex++;
        localPhotoCache.recycle();
      }
      WallpaperSourceManager.getInstance();
      WallpaperSourceData localWallpaperSourceData = WallpaperSourceManager.getSourceData(this.wallpaperData.getId(), true);
      try
      {
        ArrayList localArrayList = new ArrayList();
        // Null slots, meaning photos never rendered, are dropped, so the saved list can be shorter
        // than photoList and no longer lines up with it by index.
        Iterator localBytesIterator = this.editedImageBytes.iterator();
        while (localBytesIterator.hasNext())
        {
          byte[] localBytes = (byte[])localBytesIterator.next();
          if (localBytes != null)
            localArrayList.add(localBytes);
        }
        // The saver instance is created on first use and then reused.
        if (WallpaperDataSaver.instance == null)
          WallpaperDataSaver.instance = new WallpaperDataSaver();
        WallpaperDataSaver localWallpaperDataSaver = WallpaperDataSaver.instance;
        String localSourceId = localWallpaperSourceData.getId();
        // Message 1234 goes to the main-looper handler only when saveImages returns true. An
        // IOException skips it.
        if (localWallpaperDataSaver.saveImages(localSourceId, localArrayList))
        {
          Message localMessage = new Message();
          localMessage.what = 1234;
          this.handler.sendMessage(localMessage);
        }
      }
      catch (IOException localIOException)
      {
        localIOException.printStackTrace();
      }
      WallpaperLocalData localWallpaperLocalData = this.wallpaperData;
      // The wallpaper is applied whether or not the save above succeeded.
      setWallpaper(localWallpaperLocalData, true);
      break;
    }
    default:
      break;
    }
  }

  @Override
  public void onNewIntent(Intent paramIntent)
  {
  }

  @Override
  public void setLastInnerView(InnerView paramInnerView)
  {
  }

  /**
   * This must be called before initView, which reads wallpaperData on every call.
   */
  public void setWallpaperLocalData(WallpaperLocalData paramWallpaperLocalData)
  {
    this.wallpaperData = paramWallpaperLocalData;
  }
}
