package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fenrovel.common.utils.file.FileUtils;
import com.fenrovel.common.utils.log.LoggerFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Reads images from files and writes bitmaps out as JPEG bytes.
 */
public final class BitmapLoader {

    private BitmapLoader() {
    }

    /**
     * Null when the path is null, the file is missing or it is no image.
     */
    public static Bitmap decodeFile(String path) {
        // A data path (such as a thumbnail's "wallpapers/1/thumbnail.png") is under the local root.
        if (path == null || !new File(FileUtils.getLocalPath(path)).isFile()) {
            return null;
        }
        return BitmapFactory.decodeFile(FileUtils.getLocalPath(path));
    }

    /**
     * Like decodeFile, but when the full image does not fit in memory it is read at half size.
     */
    public static Bitmap loadBitmap(String path) {
        try {
            return decodeFile(path);
        } catch (OutOfMemoryError e) {
            LoggerFactory.getLogger(BitmapLoader.class).warn("out of memory, reading " + path + " at half size");
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 2;
            return BitmapFactory.decodeFile(FileUtils.getLocalPath(path), options);
        }
    }

    public static byte[] toBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }
}
