/*
 * Copies the file named by the intent's intent_file_path extra into the wallpaper scan directory
 * on a background thread. It then starts the wallpaper scan for the favorites view's activity.
 */
package unnamed;

import android.content.Intent;

import com.fenrovel.common.utils.file.FileUtils;
import com.fenrovel.ui.MyfavoriteInnerView;

import java.io.File;
import java.io.IOException;

public final class IntentFileCopyThread extends Thread {
    final MyfavoriteInnerView favoriteView;
    final Intent intent;

    public IntentFileCopyThread(MyfavoriteInnerView view, Intent intent) {
        super();
        this.favoriteView = view;
        this.intent = intent;
    }
    @Override
    public final void run() {
        super.run();
        String filePath = this.intent.getStringExtra("intent_file_path");
        this.favoriteView.logger.verbose("[INTENT_FILE_PATH]" + filePath);
        File file = new File(filePath);
        String fileName = file.getName();
        // A path that does not exist is logged and ends the thread before any copy or scan.
        if (!file.exists()) {
            this.favoriteView.logger.error("file does not exist:" + filePath);
            return;
        }
        // The copy keeps the source file's name inside the scan path.
        File file2 = new File(WallpaperAssistantFactory.create(false).getScanPath() + "/" + fileName);
        try {
            FileUtils.copyFile(file, file2);
        } catch (IOException e) {
            // A failed copy is only logged, and the scan below still runs.
            this.favoriteView.logger.error("copy file error!", e);
        }
        WallpaperAssistantFactory.create(false).start(this.favoriteView.activity, false);
    }
}
