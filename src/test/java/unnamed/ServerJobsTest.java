package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.fenrovel.common.data.simple.local.WallpaperLocalData;
import com.fenrovel.common.phone.util.ApplicationStatus;
import com.fenrovel.component.wallpaper.WallpaperListCallback;
import com.fenrovel.database.DatabaseHelper;
import com.fenrovel.xml.document.DocumentProvider;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInFixture;

/**
 * The app's server jobs against the stand-in server (stubs/standin) and a small data folder:
 * login, the wallpaper list, a note and statistics.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {
    private static File data;

    @BeforeClass
    public static void startServer() throws Exception {
        data = StandInFixture.data();
        File wallpaper = new File(data, "wallpapers/7");
        wallpaper.mkdirs();
        Files.write(new File(wallpaper, "info.properties").toPath(), "name=Sea\ntag=sea\n".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(wallpaper, "thumbnail.png").toPath(), new byte[] { 1, 2, 3 });
        Files.write(new File(wallpaper, "sea.pet").toPath(), new byte[] { 4, 5, 6, 7 });
    }

    @Before
    public void setUp() throws Exception {
        ApplicationStatus.onCreated(RuntimeEnvironment.getApplication());
        LoginManager.getInstance().autoLogin();
    }

    @Test
    public void loginRegistersAndStoresTheAccount() {
        assertTrue(Config.enabled);
        assertNotNull(DocumentProvider.getProvider().getUserId());
    }

    @Test
    public void wallpaperListIsSaved() throws Exception {
        assertTrue(WallpaperSourceManager.queryWallpaperList(new WallpaperListCallback(), true, true));

        WallpaperLocalData saved = DatabaseHelper.getInstance().getWallpaperDatabase().getWallpaperById("7");
        assertEquals("Sea", saved.getName());
        assertEquals("wallpapers/7/sea.pet", saved.getShort_hash());
    }

    @Test
    public void noteIsSentAndNumbered() throws Exception {
        assertEquals("1", NoteSender.getInstance().sendNote("hello").getId());
    }

    @Test
    public void statisticsAreDelivered() throws Exception {
        assertTrue(StatisticsReporter.report("<event>open</event>"));
        assertTrue(new String(Files.readAllBytes(new File(data, "records/stat.txt").toPath()), StandardCharsets.UTF_8)
                .contains("<event>open</event>"));
    }
}
