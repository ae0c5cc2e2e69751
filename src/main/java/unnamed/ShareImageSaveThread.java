/*
 * Background thread that writes the engine's drawn bitmap as bytes to the local res/share.jpg
 * path. It then sends 2001, so FlashEditMessageHandler dismisses the progress dialog and shows the
 * set-wallpaper notice. 2001 is sent whether the write succeeds or throws an IOException, which is
 * printed.
 */
package unnamed;

import android.graphics.Bitmap;

import com.fenrovel.common.utils.file.FileUtils;
import com.fenrovel.ui.activity.FlashEditActivity;
import com.fenrovel.util.function.FlashEngine;

import java.io.IOException;

public final class ShareImageSaveThread extends Thread {
    final FlashEditActivity activity;

    public ShareImageSaveThread(FlashEditActivity flashEditActivity) {
        this.activity = flashEditActivity;
    }

    @Override
    public final void run() {
        Bitmap drawedBitmap = FlashEngine.getInstance().getDrawedBitmap();
        // With no drawn bitmap nothing is written, but 2001 is still sent.
        if (drawedBitmap != null) {
            try {
                FileUtils.writeBytesFile(BitmapLoader.toBytes(drawedBitmap), FileUtils.getLocalPath("res/share.jpg"));
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The message is sent before the bitmap is recycled, and both happen in finally,
                // so the bitmap is released even after a failed write.
                this.activity.messageHandler.sendEmptyMessage(2001);
                if (drawedBitmap != null) {
                    drawedBitmap.recycle();
                }
            }
        } else {
            this.activity.messageHandler.sendEmptyMessage(2001);
        }
    }
}
