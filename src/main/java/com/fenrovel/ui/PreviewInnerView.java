/*
 * Shows the wallpaper preview screen and leads the user to set the live wallpaper. initView
 * inflates the preview layout, hides the logo and title for other products, draws either a stored
 * custom background or a bundled language-specific one scaled to cover the screen, and opens a
 * confirm dialog at once. The preview button and the dialog listeners lead to gotoSetWallpaper,
 * which applies a resource id read from manifest meta-data and opens the live wallpaper picker.
 * Going back shows a second dialog that offers to set the wallpaper or quit. startAnimation needs
 * initView to have run first, because bottomLayout is only assigned there and release nulls it
 * again.
 */
package com.fenrovel.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenrovel.common.phone.util.PhoneFileUtils;
import com.fenrovel.common.phone.util.PhoneSystemStatus;
import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.connection.stat.UAData;
import com.fenrovel.connection.stat.UAProvider;
import com.selrorix.FenrovelActivity;
import com.selrorix.wallpaper.resource.number462.R;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import unnamed.BaseInnerView;
import unnamed.ClassifyChangeListener;
import unnamed.ClickInfo;
import unnamed.InnerView;
import unnamed.InnerViewHost;
import unnamed.PreviewCancelListener;
import unnamed.PreviewConfirmListener;
import unnamed.PreviewQuitListener;
import unnamed.PreviewWallpaperListener;
import unnamed.ProductType;

public class PreviewInnerView extends BaseInnerView
  implements View.OnClickListener, ClassifyChangeListener
{
  private ILogger logger = LoggerFactory.getLogger(PreviewInnerView.class);
  private Handler handler = new Handler();
  private RelativeLayout bottomLayout;
  private Button previewButton;

  public PreviewInnerView(FenrovelActivity paramFenrovelActivity, InnerViewHost paramInnerViewHost)
  {
    super(paramFenrovelActivity, paramInnerViewHost);
  }

  /**
   * Reads an int from the application's manifest meta-data (128 is PackageManager.GET_META_DATA).
   * A missing key gives 0 through Bundle.getInt, and a missing package is caught and also gives 0.
   */
  private int getIntVar(String paramString)
  {
    int i;
    try
    {
      PackageManager localPackageManager = this.activity.getPackageManager();
      String str = this.activity.getPackageName();
      ApplicationInfo localApplicationInfo = localPackageManager.getApplicationInfo(str, 128);
      Bundle localBundle = localApplicationInfo.metaData;
      i = localBundle.getInt(paramString);
    }
    catch (PackageManager.NameNotFoundException localNameNotFoundException)
    {
      localNameNotFoundException.printStackTrace();
      i = 0;
    }
    return i;
  }

  public final void gotoSetWallpaper()
  {
    // A result of 0 means no resource id is configured, so setWallpaper is skipped. The picker
    // still opens and the congratulation flag is still set.
    int i = getIntVar("wallpaper_resource_id");
    if (i != 0)
    {
      String str = String.valueOf(i);
      setWallpaper(str, false);
    }
    this.activity.showLiveWallpaperPicker(3);
    FenrovelActivity.showSetWallpaperCongratulation = true;
  }

  private void initBackground()
  {
    Bitmap localBitmap = null;
    ImageView localImageView = (ImageView)this.activity.findViewById(R.id.bg);
    localImageView.setDrawingCacheEnabled(false);
    ImageView.ScaleType localScaleType = ImageView.ScaleType.MATRIX;
    localImageView.setScaleType(localScaleType);
    float localScreenWidth = this.activity.getResources().getDisplayMetrics().widthPixels;
    float localScreenHeight = this.activity.getResources().getDisplayMetrics().heightPixels;
    Matrix localMatrix = new Matrix();
    try
    {
      byte[] arrayOfByte;
      try
      {
        // Any failure while reading the stored background is logged and treated the same as having
        // no custom background.
        arrayOfByte = PhoneFileUtils.readFile(PhoneSystemStatus.getBackgroundPath());
      }
      catch (Exception localException)
      {
        this.logger.error("", localException);
        arrayOfByte = null;
      }
      // Fall back to the bundled background when no custom one is stored
      InputStream localInputStream;
      if (arrayOfByte == null)
      {
        if (PhoneSystemStatus.getLangugeType() == PhoneSystemStatus.LanguageType.zh_CN)
          localInputStream = this.activity.getAssets().open("loading_bg_zh.jpg");
        else
          localInputStream = this.activity.getAssets().open("loading_bg.jpg");
      }
      else
      {
        localInputStream = new ByteArrayInputStream(arrayOfByte);
      }
      // An IOException while opening an asset or decoding jumps to the catch below, so localBitmap
      // stays null and the ImageView keeps no image.
      localBitmap = BitmapFactory.decodeStream(localInputStream);
      ILogger localILogger = this.logger;
      String str = "bitmaptostring" + localBitmap;
      localILogger.info(str);
      localInputStream.close();
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
    }
    if (localBitmap != null)
    {
      localImageView.setImageBitmap(localBitmap);
      float localBitmapHeight = localBitmap.getHeight();
      float localBitmapWidth = localBitmap.getWidth();
      // A bitmap that exactly matches the screen keeps the default matrix and is drawn at its own
      // size.
      if ((localBitmapHeight != localScreenHeight) || (localBitmapWidth != localScreenWidth))
      {
        // Scale to cover the screen and center the image
        float localScale = localScreenWidth / localBitmapWidth;
        float localHeightScale = localScreenHeight / localBitmapHeight;
        // The larger of the two ratios is used so that both dimensions cover the screen. Example:
        // a 1080x1920 screen and a 1000x1000 bitmap give 1.08 and 1.92, so the scale is 1.92. The
        // scaled width is then 1920, x = (1080-1920)/2 = -420 and y = 0.
        if (!(localScale > localHeightScale))
          localScale = localHeightScale;
        localMatrix.setScale(localScale, localScale);
        localMatrix.postTranslate((localScreenWidth - localBitmapWidth * localScale) / 2.0F, (localScreenHeight - localScale * localBitmapHeight) / 2.0F);
        localImageView.setImageMatrix(localMatrix);
      }
    }
  }

  /**
   * This depends on initView having assigned bottomLayout, because release sets it back to null.
   */
  public final void startAnimation()
  {
    this.bottomLayout.setVisibility(View.VISIBLE);
  }

  @Override
  public void click(UAData paramUAData)
  {
    UAProvider.getProvider().addUserUA(paramUAData);
  }

  @Override
  public void doGoBack()
  {
    // Going back does not leave directly. It shows a dialog whose positive button sets the
    // wallpaper and whose negative button quits, both through listeners that hold this view.
    AlertDialog.Builder localBuilder = new AlertDialog.Builder(this.activity);
    localBuilder.setTitle(R.string.preview_alert2_title);
    localBuilder.setOnCancelListener(null);
    PreviewWallpaperListener localPreviewWallpaperListener = new PreviewWallpaperListener(this);
    localBuilder.setPositiveButton(R.string.set_wallpaper, localPreviewWallpaperListener);
    PreviewQuitListener localPreviewQuitListener = new PreviewQuitListener(this);
    localBuilder.setNegativeButton(R.string.quit, localPreviewQuitListener);
    localBuilder.setMessage(R.string.preview_alert2_message);
    localBuilder.show();
  }

  @Override
  public UAData getClickUAData(View paramView, ClickInfo paramClickInfo, int paramInt)
  {
    UAData localUAData = new UAData(UAData.ACTION.click_button);
    // The label is chosen from the int code, not from the view. Codes 1 and 3 both log
    // set_wallpaper, and any other code returns null instead of a UAData.
    switch (paramInt)
    {
    case 1:
      localUAData.add("name", "set_wallpaper");
      break;
    case 2:
      localUAData.add("name", "cancel");
      break;
    case 3:
      localUAData.add("name", "set_wallpaper");
      break;
    case 4:
      localUAData.add("name", "quit");
      break;
    default:
      localUAData = null;
      break;
    }
    return localUAData;
  }

  @Override
  public String getInterfaceName()
  {
    return "preview_inner_view";
  }

  @Override
  public String getName()
  {
    return "PreviewInnerView";
  }

  @Override
  public void initView(Intent paramIntent)
  {
    super.initView(paramIntent);
    // If the host did not supply an activity, the activity singleton is used. If that is also
    // missing, nothing is set up.
    if (this.activity == null)
    {
      FenrovelActivity localFenrovelActivity = FenrovelActivity.getInstance();
      this.activity = localFenrovelActivity;
      if (this.activity == null)
      {
        this.logger.error("mFenrovelActivity is null!");
        return;
      }
    }
    this.activity.setContentView(R.layout.wallpaper_preview);
    if ((!ProductType.pet.isCurrentProduct()) && (!ProductType.wallpaper.isCurrentProduct()))
    {
      // The logo and title are hidden for every product other than pet and
      // wallpaper.
      this.activity.findViewById(R.id.logo).setVisibility(View.GONE);
      View localView = this.activity.findViewById(R.id.title);
      if (localView != null)
        localView.setVisibility(View.GONE);
    }
    initBackground();
    Button localButton = (Button)this.activity.findViewById(R.id.preview_btn);
    this.previewButton = localButton;
    if (this.previewButton != null)
      this.previewButton.setOnClickListener(this);
    else
      this.logger.error("button object is null!");
    // The first dialog is shown as soon as the screen opens. Its positive button goes to the
    // confirm listener, and dismissing it by cancel goes to the cancel listener.
    AlertDialog.Builder localBuilder = new AlertDialog.Builder(this.activity);
    localBuilder.setTitle(R.string.preview_alert1_title);
    PreviewConfirmListener localPreviewConfirmListener = new PreviewConfirmListener(this);
    localBuilder.setPositiveButton(R.string.set_wallpaper, localPreviewConfirmListener);
    PreviewCancelListener localPreviewCancelListener = new PreviewCancelListener(this);
    localBuilder.setOnCancelListener(localPreviewCancelListener);
    String str1 = this.activity.getResources().getString(R.string.preview_alert1_message1);
    String str2 = this.activity.getResources().getString(R.string.wallpaper_name);
    String str3 = this.activity.getResources().getString(R.string.preview_alert1_message2);
    // The message is made of the first part, the wallpaper name in quotes followed by a space, and
    // then the second part.
    StringBuilder localStringBuilder = new StringBuilder(str1).append("\"").append(str2).append("\" ").append(str3);
    localBuilder.setMessage(localStringBuilder);
    localBuilder.show();
    // Records that the set-wallpaper alert was shown.
    UAProvider.getProvider().showAlert("preview_set_wallpaper");
    RelativeLayout localRelativeLayout = (RelativeLayout)this.activity.findViewById(R.id.preview_bottom_relativelayout);
    // bottomLayout is looked up only after the dialog is shown, and it stays unset until this
    // point.
    this.bottomLayout = localRelativeLayout;
  }

  @Override
  public void onClick(View paramView)
  {
    // Only the preview button is handled. Clicks on it are not passed to click() for logging here.
    switch (paramView.getId())
    {
    case R.id.preview_btn:
      gotoSetWallpaper();
      break;
    default:
      break;
    }
  }

  @Override
  public void release()
  {
    super.release();
    // After the parent release, the view references are dropped, so startAnimation must not be
    // called again until initView runs.
    this.bottomLayout = null;
    this.previewButton = null;
  }

  @Override
  public void setLastInnerView(InnerView paramInnerView)
  {
  }
}
