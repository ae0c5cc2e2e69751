package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Opens this app's page in Google Play and remembers the visit, so that it is made only once.
 */
public final class GooglePlayLauncher {
    private final Context context;

    public GooglePlayLauncher(Context context) {
        this.context = context;
    }

    public void launch() {
        SharedPreferences.Editor editor = SystemStatusPrefs.createInstance().prefs.edit();
        editor.putBoolean("google_play_jump", true);
        editor.commit();
        AppUtils.openMarketPage(this.context, this.context.getPackageName());
    }
}
