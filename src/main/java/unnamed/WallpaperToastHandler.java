/*
 * Handler tied to a SetWallpaperService: every message, whatever its content, calls
 * AppUtils.showToast with the service, this handler, the wallpaper name and first toast text, plus
 * the fixed arguments 0 and 7.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.fenrovel.wallpaper.support.SetWallpaperService;
import com.selrorix.wallpaper.resource.number462.R;

public final class WallpaperToastHandler extends Handler {
    final SetWallpaperService service;

    public WallpaperToastHandler(SetWallpaperService service) {
        this.service = service;
    }

    public final void handleMessage(Message message) {
        super.handleMessage(message);
        AppUtils.showToast(this.service, this, this.service.getString(R.string.wallpaper_name), 0, 7, this.service.getString(R.string.toast_text0));
    }
}
