/*
 * Runnable that creates the shared WallPaperMenuActivity.instance for this service when none
 * exists; an exception from construction is swallowed, so instance stays null and a later run can
 * retry.
 */
package unnamed;

import com.fenrovel.livewallpaper.FenrovelLiveWallpaper;
import com.selrorix.WallPaperMenuActivity;

public final class MenuActivityStarter implements Runnable {
    public MenuActivityStarter(FenrovelLiveWallpaper service){
        this.service = service;
    }
    final FenrovelLiveWallpaper service;
    @Override
    public void run() {
        try {
            if (WallPaperMenuActivity.instance == null) {
                WallPaperMenuActivity.instance = new WallPaperMenuActivity(this.service);
            }
        } catch (Exception e) {
            e.toString();
        }
    }
}
