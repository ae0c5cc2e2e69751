/*
 * Screen for composing a post of text plus an optional picture taken from the gallery or the
 * camera. Picture choices come back through onActivityResult, which routes them to
 * setPreviewImage; that method keeps the shown bitmap and its path, and sendWeiBo later hands that
 * path on. Sending and leaving both return to FenrovelActivity: a marker string is set on it with
 * setValueFromCameraActivity, it is started again, and this activity finishes. A static instance,
 * set in onCreate and cleared in onDestroy, lets other code reach the live screen through
 * getInstance.
 */
package com.selrorix;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrovel.common.utils.file.FileUtils;
import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.util.function.FlashEngine;
import com.selrorix.wallpaper.resource.number462.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.BaseDialogThread;
import unnamed.BitmapLoader;
import unnamed.BlockAlertDialog;
import unnamed.NotificationHelper;

public class WeiboActivity extends Activity implements View.OnClickListener {
  // 发微博界面

  private static final ILogger logger = LoggerFactory.getLogger(WeiboActivity.class);
  /**
   * Live activity while it exists; null before onCreate and after onDestroy.
   */
  private static WeiboActivity instance = null;
  /**
   * Path of the picture shown in the preview, or null when there is none; sendWeiBo passes it on
   * and a preview tap opens it.
   */
  private String previewPath = null;
  /**
   * Target file for the camera, chosen just before the capture intent is sent and read back when
   * result 3023 arrives.
   */
  private String photoPath;

  /**
   * Read from the launching intent; 2 hides the picture buttons and uses the transmit title, and
   * only 1 accepts gallery results.
   */
  private int functionType;
  /**
   * Kept so the previous bitmap can be recycled when a new picture replaces it.
   */
  Bitmap previewBitmap;

  private void addFlashENV(String key, String value) {
    FlashEngine.getInstance().addEnv(key, value);
  }

  private void generatePhotoFileName() {
    // The name is a 14-digit stamp down to the second, so two photos taken within the same second
    // share one file.
    String timestamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(
        System.currentTimeMillis()));
    photoPath = FileUtils.getLocalPath("image/" + timestamp + ".jpg");

  }

  public static WeiboActivity getInstance() {
    return instance;
  }

  public int getFunctionType() {
    return this.functionType;
  }

  /**
   * Request codes match the calls in this class: 3021 for the gallery, 3023 for the camera, 3024
   * for the image viewer.
   */
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    logger.debug("onActivityResult");
    super.onActivityResult(requestCode, resultCode, data);
    // Result code 0 is RESULT_CANCELED; for type 1 or 2 any cancelled request clears the preview,
    // whatever its request code.
    if ((resultCode == 0)
        && ((this.functionType == 2) || (this.functionType == 1))) {
      ((ImageView) findViewById(
          R.id.edit_preview)).setImageBitmap(null);
      setEditViewImage(null);
    } else {
      switch (requestCode) {
      case 3021:
        if ((data != null) && (this.functionType == 1)) {
          Uri uri = data.getData();
          logger.debug("uri:" + uri);
          String path = FenrovelActivity.getInstance().getPath(uri);
          // A file: URI whose real type is reported as other is rejected with a toast, and the
          // break leaves the switch without touching the preview; other URI schemes skip this
          // check.
          if ((uri.toString().startsWith("file:")) && 
              (FenrovelActivity.getInstance()
                  .getPictureRealType(path).equals("other"))) {

            logger.error("invalid picture file!!");
            Toast toast = Toast.makeText(this, R.string.image_incorrect, Toast.LENGTH_SHORT);
            toast.show();
            break;
          }
          logger.debug(path);
          getInstance().setEditViewImage(path);
        }
        break;
      case 3023:
        if ((this.functionType == 2) || (this.functionType == 1)) {
          // The camera wrote to photoPath, which onClick set just before the capture started.
          setEditViewImage(this.photoPath);
        }
        break;
      case 3024:
        // ImageViewer reports through has_deleted whether the picture was removed; only then is
        // the preview cleared.
        boolean hasDeleted = data.getBooleanExtra("has_deleted", false);
        ImageView preview = (ImageView) findViewById(
            R.id.edit_preview);
        if (hasDeleted) {
          preview.setImageBitmap(null);
          setEditViewImage(null);
        }
      }
    }
  }

  public void onClick(View view) {
    if (view.getId() == R.id.edit_send) {
      sendWeiBo();
    } else if (view.getId() == R.id.title_back_button) {
      String content = ((EditText) findViewById(R.id.edit_content))
          .getText().toString();
      // Leaving needs no question when the text is blank; otherwise the confirm result decides,
      // and a declined confirm keeps the screen open.
      if ((content.trim().length() <= 0)
          || (BlockAlertDialog.showBlockAlert(2, 
              getResources().getString(
                  R.string.confirm_return)))) {

        // The "n_swf_homepage" value is handed to FenrovelActivity before it is brought back.
        FenrovelActivity.getInstance().setValueFromCameraActivity(
            "n_swf_homepage");
        Intent intent = new Intent();
        intent.setClass(this, FenrovelActivity.class);
        startActivity(intent);
        finish();
      }
    } else if (view.getId() == R.id.edit_gallery) {
      Intent intent = new Intent("android.intent.action.GET_CONTENT");
      intent.setType("image/*");
      intent.putExtra("return-data", false);
      // The chosen picture comes back as a URI under request 3021.
      startActivityForResult(intent, 3021);
    } else if (view.getId() == R.id.edit_takephoto) {
      Intent captureIntent = new Intent(
          "android.media.action.IMAGE_CAPTURE", null);
      generatePhotoFileName();
      File file = new File(this.photoPath);

      // Parent folders are created first so the camera has a place to write the file.
      if (!file.getParentFile().exists()) {
        file.getParentFile().mkdirs();
      }

      // "mounted" is Environment.MEDIA_MOUNTED; without it no output file is passed, yet result
      // 3023 still reads photoPath.
      if (Environment.getExternalStorageState().equals("mounted")) {
        Uri outputUri = Uri.fromFile(new File(this.photoPath));
        captureIntent.putExtra("output", outputUri);
      }

      startActivityForResult(captureIntent, 3023);
    } else if ((view.getId() == R.id.edit_preview)
        && (this.previewPath != null)) {
      getInstance().startImageViewer(this.previewPath);
    }
  }

  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    instance = this;
    // 1 is Window.FEATURE_NO_TITLE, which has to be requested before setContentView.
    requestWindowFeature(1);
    setContentView(R.layout.edittext);
    BaseDialogThread.setContext(this);

    // The launching intent must carry extras; a missing functiontype reads as 0, which neither
    // hides the picture buttons nor accepts gallery results.
    this.functionType = getIntent().getExtras().getInt("functiontype");
    findViewById(R.id.edit_send).setOnClickListener(this);
    findViewById(R.id.title_back_button).setOnClickListener(this);

    Button galleryButton = (Button) findViewById(R.id.edit_gallery);
    galleryButton.setOnClickListener(this);
    if (this.functionType == 2)
      galleryButton.setVisibility(View.GONE);

    Button takePhotoButton = (Button) findViewById(R.id.edit_takephoto);
    takePhotoButton.setOnClickListener(this);
    if (this.functionType == 2) {
      takePhotoButton.setVisibility(View.GONE);
    }
    TextView titleView = (TextView) findViewById(R.id.edit_send_weibo);
    if (this.functionType == 2) {
      titleView.setText(getResources().getString(
          R.string.transmit_weibo_title));
    }
    ((ImageView) findViewById(R.id.edit_preview))
        .setOnClickListener(this);

    this.previewPath = null;
  }

  protected void onDestroy() {
    instance = null;
    super.onDestroy();
  }

  public boolean onKeyDown(int keyCode, KeyEvent event) {
    logger.debug("onKeyDown");
    // 4 is KEYCODE_BACK. With non-blank text, a declined confirm consumes the key and stays on
    // this screen. Otherwise the screen returns to FenrovelActivity.
    if (keyCode == 4) {
      String content = ((EditText) findViewById(R.id.edit_content))
          .getText().toString();
      if ((content.trim().length() > 0)
          && !BlockAlertDialog.showBlockAlert(2, 
              getResources().getString(R.string.confirm_return))) {
        return true;
      }

      FenrovelActivity.getInstance().setValueFromCameraActivity(
          "n_swf_homepage");
      Intent intent = new Intent();
      intent.setClass(this, FenrovelActivity.class);
      startActivity(intent);
      finish();
    }

    return super.onKeyDown(keyCode, event);
  }

  protected void onStart() {
    super.onStart();
    NotificationHelper.hideNotification();
    // Set again on each start, not only in onCreate, so it points back at this activity whenever
    // it returns to the front.
    BaseDialogThread.setContext(this);
  }

  protected void onStop() {
    super.onStop();
  }

  public void sendWeiBo() {
    String content = ((EditText) findViewById(R.id.edit_content))
        .getText().toString();

    // In type 2 blank text is replaced by the transmit title, so such a post is never rejected as
    // empty.
    if ((getInstance() != null)
        && (getInstance().getFunctionType() == 2)
        && ((content.equals("")) || (content.trim().equals("")))) {
      content = getResources().getString(R.string.transmit_weibo_title);
    }

    if ((content.equals("")) || (content.trim().equals(""))) {
      // The result of this type 1 alert is ignored; it only tells the user the text is empty.
      BlockAlertDialog.showBlockAlert(
          1,
          getResources().getString(
              R.string.weibo_empty));
      return;
    }
    if (BlockAlertDialog.showBlockAlert(2, 
        getResources().getString(R.string.confirm_send))) {
      // Values go into the FlashEngine environment before FenrovelActivity is started. No picture
      // is sent as an empty path.
      addFlashENV("sendweibo_content", content);
      if (this.previewPath == null)
        addFlashENV("sendweibo_photo", "");
      else {
        addFlashENV("sendweibo_photo", this.previewPath);
      }

      FenrovelActivity.getInstance().setValueFromCameraActivity(
          "n_swf_weibo");
      Intent intent = new Intent();
      intent.setClass(this, FenrovelActivity.class);
      startActivity(intent);
      finish();
    }
  }

  public void setEditViewImage(String path) {
    setPreviewImage(path);
  }

  public void setFunctionType(int functionType) {
    this.functionType = functionType;
  }

  public void setPreviewImage(String path) {
    ImageView preview = (ImageView) findViewById(
        R.id.edit_preview);
    // A null path only forgets previewPath; the ImageView and previewBitmap stay as they are, so
    // callers clear the view themselves as onActivityResult does.
    if (path == null)
      this.previewPath = null;
    else
      try {
        if ((this.previewBitmap != null) && (!this.previewBitmap.isRecycled())) {
          // The view is detached from the old bitmap before recycle so it never draws a recycled
          // bitmap.
          preview.setImageBitmap(null);
          this.previewBitmap.recycle();
          this.previewBitmap = null;
        }
        this.previewBitmap = BitmapLoader.loadBitmap(path);
        preview.setImageBitmap(this.previewBitmap);
        // previewPath changes only after loading succeeds; if loading throws, the exception is
        // printed and the old path stays.
        this.previewPath = path;
      } catch (Exception e) {
        e.printStackTrace();
      }
  }

  public void startImageViewer(String path) {
    Intent intent = new Intent(this, ImageViewer.class);
    intent.putExtra("image_path", path);
    // The result, with its has_deleted flag, is handled under 3024 in onActivityResult.
    startActivityForResult(intent, 3024);
  }
}
