/*
 * A background thread that decodes an image file at a reduced size and redraws it into an
 * ARGB_4444 bitmap. It stores the result in the DrawableCache under the path and sends it to the
 * handler as a what-0 message. A missing or undecodable file gives a null drawable, which is still
 * cached and still sent, so receivers must accept null.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.lang.ref.SoftReference;

final class ImageLoadThread extends Thread {
    final DrawableCache cache;
    final String path;
    final boolean downsample;
    final Handler handler;

    ImageLoadThread(DrawableCache drawableCache, String path, Handler handler) {
        this.cache = drawableCache;
        this.path = path;
        // Always true in this class, so inSampleSize is always 4.
        this.downsample = true;
        this.handler = handler;
    }

    public final void run() {
        String filePath = this.path;
        boolean sample = this.downsample;
        BitmapDrawable drawable;
        if ((new File(filePath)).exists()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            if (sample) {
                // An inSampleSize of 4 makes the decoder return about a quarter of the width and
                // height, so a 1600x1200 image decodes to roughly 400x300.
                options.inSampleSize = 4;
            } else {
                options.inSampleSize = 1;
            }

            Paint paint = new Paint();
            paint.setDither(true);
            paint.setFilterBitmap(true);
            Bitmap decoded = BitmapFactory.decodeFile(filePath, options);
            if (decoded == null) {
                drawable = null;
            } else {
                // redraw into a smaller ARGB_4444 bitmap
                Bitmap converted = Bitmap.createBitmap(decoded.getWidth(), decoded.getHeight(), Bitmap.Config.ARGB_4444);
                Canvas canvas = new Canvas(converted);
                Rect rect = new Rect(0, 0, decoded.getWidth(), decoded.getHeight());
                // The same source and destination rectangle copies pixels one to one. The paint's
                // dithering and filtering apply while the pixels move to the lower-depth format.
                canvas.drawBitmap(decoded, rect, rect, paint);
                drawable = new BitmapDrawable(converted);
                // The decoded bitmap is recycled only after it has been drawn into the copy.
                decoded.recycle();
            }
        } else {
            drawable = null;
        }

        // A null drawable is still wrapped and stored, so a failed path also gets an entry.
        this.cache.cache.put(this.path, new SoftReference(drawable));
        Message message = this.handler.obtainMessage(0, drawable);
        this.handler.sendMessage(message);
    }
}
