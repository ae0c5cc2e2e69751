/*
 * Decodes image files into scaled-down Drawables and caches them by path. load decodes
 * synchronously on a cache miss. loadAsync and loadAsyncKeyed return a cached Drawable at once, or
 * null and start a worker thread that decodes, caches a success and posts the result to a Handler.
 * That Handler calls keyedCallback with the key or callback without it. width and height, 96 by
 * default, set the target size.
 */
package unnamed;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.fenrovel.common.phone.util.PhoneFileUtils;

import java.io.FileInputStream;
import java.io.InputStream;

public final class ImageLoader {

    /**
     * 加载的图片预期宽度.
     */
    public int width;

    /**
     * 加载的图片预期高度.
     */
    public int height;

    /**
     * 图片加载缓存.
     */
    public PickedImageCache cache;

    /**
     * 图片加载异步回调.
     */
    public ImageLoadCallback callback = null;

    /**
     * 图片加载异步回调-带key.
     */
    public KeyedImageLoadCallback keyedCallback = null;

    public ImageLoader() {
        width = 96;
        height = 96;
        cache = new PickedImageCache();
    }

    /**
     * 同步装载图片.
     * 
     * @param path 图片的路径
     * @return Drawable
     */
    public final Drawable load(String path) {
        // The size is copied when the call is made, so changing width or height later affects only
        // later requests.
        int width = this.width;
        int height = this.height;
        
        Drawable drawable = cache.getDrawable(path);
        if (drawable == null) {
            drawable = decodeBitmap(path, width, height);
            if (drawable != null) {
                cache.putDrawable(path, drawable);
            }
        }
        return drawable;
    }

    /**
     * 图片加载方法.
     * 
     * @param imgPath 图片路径
     * @param preferredWidth 缩放后的预期宽度
     * @param preferredHeight 缩放后的预期高度
     * @return Drawable
     */
    final Drawable decodeBitmap(String imgPath, int preferredWidth, int preferredHeight) {
        BitmapFactory.Options options = null;
        // 标记assets文件夹路径是否加载图片.
        boolean useAssetStream = false;
        InputStream inputStream = null;
        try {
            // Only paths reported as existing are decoded; any other path returns null.
            if (PhoneFileUtils.existFile(imgPath)) {
                // 取图片的高和宽，计算内存，有效避免OOM
                options = new BitmapFactory.Options();
                // This pass reads only the dimensions without allocating pixels. The stream is
                // then closed and reopened because the pass has consumed it.
                options.inJustDecodeBounds = true;
                try {
                    inputStream = PhoneFileUtils.readStream(imgPath);
                    useAssetStream = false;
                    BitmapFactory.decodeStream((FileInputStream) inputStream, null, options);
                } catch (Exception e) {
                    // 取得assets文件夹文件方式
                    e.printStackTrace();
                    // If the FileInputStream cast or decode throws, the stream is treated as an
                    // asset stream, and this flag makes the second pass cast it the same way.
                    useAssetStream = true;
                    BitmapFactory.decodeStream((AssetManager.AssetInputStream) inputStream, null, options);
                }
                inputStream.close();
                // 计算缩放比例
                int orig_width = options.outWidth;
                int orig_height = options.outHeight;

                // Each axis gives original size divided by target, floored and kept at least 1, or
                // 1 when the target is 0, and the larger value wins. A 1024×768 image at 96×96
                // gives 10 and 8, so inSampleSize 10, which BitmapFactory rounds down to the power
                // of two 8.
                int scale1 = 1;
                if (preferredWidth != 0) {
                    scale1 = orig_width / preferredWidth;
                    if (scale1 <= 0) {
                        scale1 = 1;
                    }
                }
                int scale2 = 1;
                if (preferredHeight != 0) {
                    scale2 = orig_height / preferredHeight;
                    if (scale2 <= 0) {
                        scale2 = 1;
                    }
                }
                if (scale1 > scale2) {
                    options.inSampleSize = scale1;
                } else {
                    options.inSampleSize = scale2;
                }
                options.inJustDecodeBounds = false;
                // RGB_565 stores 2 bytes per pixel and has no alpha channel.
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                options.inPurgeable = true;
                options.inInputShareable = true;
                // 真正读取图片
                if (useAssetStream) {
                    inputStream = (AssetManager.AssetInputStream) PhoneFileUtils.readStream(imgPath);
                } else {
                    inputStream = (FileInputStream) PhoneFileUtils.readStream(imgPath);
                }

                Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);

                inputStream.close();
                if (bitmap != null) {
                    // A positive EXIF rotation returns the rotated bitmap, or null if rotation
                    // yields none; zero or less keeps the decoded bitmap.
                    int rotate = ImageUtils.getExifRotation(imgPath);
                    if (rotate > 0) {
                        bitmap = ImageUtils.rotateBitmap(bitmap, rotate);
                        if (bitmap != null) {
                            return new BitmapDrawable(bitmap);
                        } else {
                            return null;
                        }
                    } else {
                        return new BitmapDrawable(bitmap);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception is printed and ends in null, and finally closes whatever stream is
            // still referenced.
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * 异步加载图片.
     * 
     * @param path 图片路径
     * @param key 请求标识
     * @return Drawable 图片
     */
    public final Drawable loadAsync(String path, String key) {
        int width = this.width;
        int height = this.height;
        
        Drawable drawable = cache.getDrawable(path);
        // A cache hit starts no thread, so keyedCallback is not called for it. On a miss this
        // returns null and the result arrives later.
        if (drawable == null) {
            // new Handler() binds to the calling thread's Looper, so that thread must have one,
            // and the callback runs there.
            Handler handler = new ImageLoadCallbackHandler(this, path, key);
            (new KeyedImageLoadThread(this, path, width, height, handler)).start();
        }
        return drawable;
    }

    /**
     * 异步加载图片.
     * 
     * @param path 图片路径
     * @return Drawable 图片
     */
    public final Drawable loadAsyncKeyed(String path) {
        int width = this.width;
        int height = this.height;
        
        Drawable drawable = cache.getDrawable(path);
        if (drawable == null) {
            // Uses the unkeyed handler and AsyncImageLoadThread, so callback receives only the
            // path, and a failed decode is retried once on the worker.
            Handler handler = new UnkeyedImageLoadHandler(this, path);
            (new AsyncImageLoadThread(this, path, width, height, handler)).start();
        }
        return drawable;
    }
}
