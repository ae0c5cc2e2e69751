/*
 * Acts as a go-between for image requests. onCreate reads the request from its launching intent,
 * and doActions starts either the camera (types 1 and 3, request 3023) or a gallery or crop intent
 * (types 2 and 4, request 3021). onActivityResult then either chains a crop step or forwards the
 * result to the running FenrovelActivity instance. Camera and crop output go to a timestamped file
 * whose path is kept in photoPath and survives recreation through onSaveInstanceState. The value
 * of where picks the storage folder and whether a full path or only a file name goes back.
 */
package com.selrorix;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.Window;

import com.fenrovel.common.utils.file.FileUtils;
import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.xml.document.DocumentProvider;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Starts the camera or the gallery/crop app for FenrovelActivity, then passes the result back to it
 * under the caller's own requestCode.
 */
public class BridgeActivity extends Activity {
    private static final ILogger logger = LoggerFactory.getLogger(BridgeActivity.class);
    /**
     * Request kind from the "type" extra: 1 and 3 use the camera, 2 and 4 the gallery, and 1 and 4
     * may be followed by a crop step.
     */
    private int functionType;
    private boolean needCrop = false;
    private int cropX;
    private int cropY;
    /**
     * The caller's own code, used when forwarding so FenrovelActivity never sees 3021 or 3023.
     */
    private int requestCode;
    private String cropImagePath;
    /**
     * 0 stores photos under a local "image/" folder. Any other value uses the document provider's
     * "paper_setting" path and also changes crop output and the returned imagePath.
     */
    private int where;
    private String photoPath;

    /**
     * Sets photoPath to a file named yyyyMMddHHmmss.jpg from the current time, so two calls in the
     * same second give the same name. The parent folder is created when missing so the camera or
     * crop app can write into it.
     */
    private void generatePhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        if (where == 0) {
            String path = "image/" + simpleDateFormat.format(date) + ".jpg";
            photoPath = FileUtils.getLocalPath(path);
        } else {
            String fileName = simpleDateFormat.format(date) + ".jpg";
            photoPath = FileUtils.getLocalPath(DocumentProvider.getProvider().getPath("paper_setting", fileName));
        }
        File fileDir = new File(photoPath);
        if (!fileDir.getParentFile().exists()) {
            fileDir.getParentFile().mkdirs();
        }
        logger.debug("generatePhotoFileName,mCurrentGeneratedPhotoPath:" + photoPath);

    }

    public void doActions() {
        logger.debug("doActions,mFunctionType:" + functionType);
        Intent intent = null;
        switch (functionType) {
            case 2:
            case 4:
                // pick or crop an image from the gallery
                String mCurrentCroppedImagePath = cropImagePath;
                intent = getGalleryIntent(mCurrentCroppedImagePath, cropX, cropY);
                startActivityForResult(intent, 3021);
                break;
            case 1:
            case 3:
                // take a photo with the camera
                Intent localIntent = new Intent("android.media.action.IMAGE_CAPTURE", null);
                generatePhotoFileName();
                // EXTRA_OUTPUT is only added while external storage is mounted; otherwise no
                // output location is passed to the camera app.
                if (android.os.Environment.getExternalStorageState().equals(
                        android.os.Environment.MEDIA_MOUNTED)) {
                    localIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath)));
                }
                startActivityForResult(localIntent, 3023);
                break;
        }

    }

    /**
     * With an image path this asks a crop app to edit that file; without one it opens a content
     * picker for images. The crop extras are added only when needCrop is set.
     */
    public Intent getGalleryIntent(String imagePath, int aspectX, int aspectY) {
        Intent intent = new Intent();
        intent.putExtra("return-data", true);
        if (imagePath != null) {
            logger.debug("has image path");
            intent.setDataAndType(Uri.fromFile(new File(imagePath)), "image/*");// 照片的原始资源地址
            intent.setAction("com.android.camera.action.CROP");// 设置Action动作
        } else {
            logger.debug("no image path");
            intent.setType("image/*");// 查找文件类型
            intent.setAction(Intent.ACTION_GET_CONTENT);
        }
        if (needCrop) {
            logger.debug("mIsNeedCrop");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", aspectX);
            intent.putExtra("aspectY", aspectY);
            if (where == 0) {
                // For where == 0 the output size is capped at 360 on both sides. For example,
                // 400x300 becomes outputX/outputY 360x360, while the aspectX/aspectY extras
                // already hold 400 and 300 because they were put before the cap.
                if (aspectX > 360 || aspectY > 360) {
                    aspectX = 360;
                    aspectY = 360;
                }
            } else {
                // Otherwise the cropped image is written to a fresh timestamped file, replacing
                // photoPath.
                generatePhotoFileName();
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath)));
                intent.putExtra("return-data", true);
            }
            intent.putExtra("outputX", aspectX);
            intent.putExtra("outputY", aspectY);
            intent.putExtra("scale", true);
            intent.putExtra("outputFormat", "JPEG");
        } else {
            if (where == 1) {
                intent.putExtra("return-data", false);
            }
        }
        return intent;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        logger.debug("onActivityResult,requestCode:" + requestCode + "resultCode:" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        // On cancel the caller still gets onActivityResult with its own requestCode; if
        // FenrovelActivity is gone, the result is dropped and this still finishes.
        if (resultCode != RESULT_OK) {
            if (FenrovelActivity.getInstance() != null) {
                FenrovelActivity.getInstance().doNothingFromCameraActivity(true);
                FenrovelActivity.getInstance().onActivityResult(
                        this.requestCode, resultCode, data);
            }
            finish();
            return;
        } else {
            if (FenrovelActivity.getInstance() != null) {
                FenrovelActivity.getInstance().doNothingFromCameraActivity(true);
                logger.debug("mCurrentGeneratedPhotoPath:" + photoPath + " mFunctionType:"
                        + functionType + " mIsNeedCrop" + needCrop);
                // A camera photo that needs cropping starts a second pass. The type becomes 2 and
                // the photo just taken becomes the crop source, so the crop result comes back here
                // with type 2 and reaches the forwarding branch.
                if (functionType == 1 && needCrop) {
                    logger.debug("mFunctionType == FunctionType.PORTRAIT_CAMERA ");
                    if (needCrop) {
                        functionType = 2;
                        cropImagePath = photoPath;

                        doActions();
                    }
                } else if (functionType == 4 && needCrop && data != null && data.getData() != null) {
                    logger.debug("mFunctionType == PORTRAIT_GALLERY ");

                    if (needCrop) {
                        functionType = 2;
                        Uri localUri = data.getData();
                        cropImagePath = FenrovelActivity.getInstance()
                                .getPath(localUri);

                        doActions();
                    }
                } else {
                    // Type 3 results carry the photo location in the "imagePath" extra. That is
                    // the full path when where is 0, otherwise only the file name:
                    // "/a/b/photo.jpg" gives "photo.jpg".
                    if (functionType == 3) {
                        if (data == null) {
                            data = new Intent();
                        }
                        String filePath;
                        if (where == 0)
                            filePath = photoPath;
                        else
                            filePath = photoPath.substring(photoPath.lastIndexOf("/") + 1);
                        data.putExtra("imagePath", filePath);
                    }
                    FenrovelActivity.getInstance().onActivityResult(this.requestCode,
                            resultCode, data);
                    finish();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Intent mIntent = getIntent();

        functionType = mIntent.getIntExtra("type", -1);
        needCrop = mIntent.getBooleanExtra("crop", false);
        cropX = mIntent.getIntExtra("x", -1);
        cropY = mIntent.getIntExtra("y", -1);
        requestCode = mIntent.getIntExtra("requestCode", -1);
        cropImagePath = mIntent.getStringExtra("cropImagePath");
        where = mIntent.getIntExtra("where", -1);
        // After recreation the in-progress state is restored and doActions is skipped, so the
        // camera or picker is not launched twice. The pending result still arrives in
        // onActivityResult.
        if (savedInstanceState != null) {
            functionType = savedInstanceState.getInt("type", functionType);
            cropImagePath = savedInstanceState.getString("cropImagePath");
            photoPath = savedInstanceState.getString("photoPath");
            return;
        }
        doActions();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("type", functionType);
        outState.putString("cropImagePath", cropImagePath);
        outState.putString("photoPath", photoPath);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        logger.debug("onKeyDown");
        // Back leaves by bringing FenrovelActivity forward rather than by returning a result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.setClass(this, FenrovelActivity.class);
            startActivity(intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        logger.debug("onNewIntent");
        super.onNewIntent(intent);
    }

}
