package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.fenrovel.common.data.simple.local.WallpaperLocalData;
import com.fenrovel.common.data.simple.local.WallpaperSourceData;
import com.fenrovel.common.data.simple.protocol.GetUpdateProtocol;
import com.fenrovel.connection.http.download.DownloadTaskGroup;
import com.fenrovel.connection.http.download.task.ITaskListener;
import com.fenrovel.connection.http.download.task.exception.TaskException;
import com.fenrovel.core.service.ServiceProvider;
import com.fenrovel.xml.protocol.SessionParameters;
import com.fenrovel.common.phone.util.ApplicationStatus;
import com.fenrovel.component.wallpaper.WallpaperListCallback;
import com.fenrovel.database.DatabaseHelper;
import com.fenrovel.xml.document.DocumentProvider;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInFixture;

/**
 * The app's server jobs against the stand-in server (stubs/standin) and a small data folder:
 * login, the wallpaper list and a wallpaper's download, the update check, a note and statistics.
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
        Files.write(new File(wallpaper, "sea.swf.pet").toPath(), new byte[] { 4, 5, 6, 7 });
        Files.write(new File(data, "update.properties").toPath(),
                "version=99.0\ntype=force\nurl=soft/new.apk\n".getBytes(StandardCharsets.UTF_8));
    }

    @Before
    public void setUp() throws Exception {
        ApplicationStatus.onCreated(RuntimeEnvironment.getApplication());
        DatabaseHelper.init(RuntimeEnvironment.getApplication());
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
        assertEquals("wallpapers/7/source.xml", saved.getShort_hash());
    }

    @Test
    public void wallpaperDownloadSavesItsDescription() throws Exception {
        WallpaperSourceManager.queryWallpaperList(new WallpaperListCallback(), true, true);
        WallpaperLocalData wallpaper = DatabaseHelper.getInstance().getWallpaperDatabase().getWallpaperById("7");
        final CountDownLatch done = new CountDownLatch(1);
        final List<Object> errors = new ArrayList<Object>();
        WallpaperSourceManager.getInstance().download(wallpaper, new ITaskListener<DownloadTaskGroup>() {
            public void onException(DownloadTaskGroup g, TaskException e) {
                errors.add(e.getError());
                done.countDown();
            }

            public void onFinish(DownloadTaskGroup g) {
                done.countDown();
            }

            public void onRun(DownloadTaskGroup g) {
            }

            public void onStart(DownloadTaskGroup g) {
            }
        });

        assertTrue(done.await(60, TimeUnit.SECONDS));
        assertEquals("[]", errors.toString());
        WallpaperSourceData source = WallpaperSourceManager.getSourceDataFromDocument("7");
        assertEquals(wallpaper.getHash(), source.getHash());
        assertEquals("wallpapers/7/sea.swf.pet", source.getZip_file().getPath());
    }

    @Test
    public void updateCheckOffersTheNewerSoftware() throws Exception {
        GetUpdateProtocol update = (GetUpdateProtocol) ServiceProvider.getServiceProvider()
                .toQuery(new SessionParameters("interactive", "jabber:iq:interactive", "get:update")).get();
        assertEquals("soft/new.apk", update.getUpdateSoftData().getUrl());
    }

    @Test
    public void noteIsSentAndNumbered() throws Exception {
        String id = NoteSender.getInstance().sendNote("hello").getId();
        assertTrue(new String(Files.readAllBytes(new File(data, "records/notes.txt").toPath()), StandardCharsets.UTF_8)
                .contains(id + " "));
    }

    @Test
    public void statisticsAreDelivered() throws Exception {
        assertTrue(StatisticsReporter.report("<event>open</event>"));
        assertTrue(new String(Files.readAllBytes(new File(data, "records/stat.txt").toPath()), StandardCharsets.UTF_8)
                .contains("<event>open</event>"));
    }
}
