package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.fenrovel.component.shutcut.ShortCutReceiver;
import com.selrorix.FenrovelActivity;
import com.selrorix.wallpaper.resource.number462.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WallpaperSwitcherTest {

    @Test
    public void appliedWallpaperInstallsItsShortcutAndAsksOthersToRemoveTheirs() {
        Application app = RuntimeEnvironment.getApplication();
        WallpaperSwitcher.getInstance().onWallpaperApplied(app);

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(2, sent.size());
        Intent install = sent.get(0);
        assertEquals(WallpaperSwitcher.ACTION_INSTALL_SHORTCUT, install.getAction());
        assertEquals(app.getString(R.string.shortcut_name), install.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent target = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(FenrovelActivity.class.getName(), target.getComponent().getClassName());
        assertTrue(target.getBooleanExtra("entrance_is_shortcut", false));
        Intent.ShortcutIconResource icon = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
        assertEquals(app.getResources().getResourceName(R.drawable.shortcut), icon.resourceName);

        Intent switchRequest = sent.get(1);
        assertEquals(WallpaperSwitcher.ACTION_SWITCH, switchRequest.getAction());
        assertEquals(app.getPackageName(), switchRequest.getStringExtra("packagename"));
    }

    @Test
    public void anotherWallpaperAppsRequestRemovesThisShortcut() {
        Application app = RuntimeEnvironment.getApplication();
        Intent own = new Intent(WallpaperSwitcher.ACTION_SWITCH).putExtra("packagename", app.getPackageName());
        new ShortCutReceiver().onReceive(app, own);
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());

        Intent other = new Intent(WallpaperSwitcher.ACTION_SWITCH).putExtra("packagename", "com.example.other");
        new ShortCutReceiver().onReceive(app, other);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(1, sent.size());
        assertEquals(WallpaperSwitcher.ACTION_UNINSTALL_SHORTCUT, sent.get(0).getAction());
        Intent target = sent.get(0).getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(FenrovelActivity.class.getName(), target.getComponent().getClassName());
    }
}
