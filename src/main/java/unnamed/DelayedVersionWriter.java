/*
 * Retry thread started when writeVersionFile fails: after one second it calls writeWallpaperFile
 * with attempt 2, so that call can itself retry twice more.
 */
package unnamed;

import android.content.Context;

final class DelayedVersionWriter extends Thread {
    final Context context;
    final int attempt;

    DelayedVersionWriter(Context context) {
        this.context = context;
        this.attempt = 2;
    }

    public final void run() {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        VersionFileWriter.writeWallpaperFile(this.context, this.attempt);
    }
}
