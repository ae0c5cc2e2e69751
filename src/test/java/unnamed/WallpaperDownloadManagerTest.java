package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fenrovel.common.data.simple.local.WallpaperLocalData;
import com.fenrovel.common.phone.util.ApplicationStatus;
import com.fenrovel.common.utils.file.FileUtils;
import com.fenrovel.common.utils.string.DigestStringUtils;
import com.fenrovel.component.wallpaper.WallpaperListCallback;
import com.fenrovel.connection.http.download.task.exception.TaskError;
import com.fenrovel.database.DatabaseHelper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInFixture;

/**
 * The download button's job: a listed wallpaper's description comes first (a sub task), and the
 * package that it names follows in the same group.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperDownloadManagerTest {

    @Test
    public void listedWallpaperEndsWithItsPackageStoredAndMarkedExisting() throws Exception {
        File sample = new File("stubs/standin/sample/wallpapers/462");
        File served = new File(StandInFixture.data(), "wallpapers/462");
        served.mkdirs();
        for (File f : sample.listFiles())
            Files.copy(f.toPath(), new File(served, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        ApplicationStatus.onCreated(RuntimeEnvironment.getApplication());
        DatabaseHelper.init(RuntimeEnvironment.getApplication());
        LoginManager.getInstance().autoLogin();
        WallpaperSourceManager.queryWallpaperList(new WallpaperListCallback(), true, true);
        WallpaperLocalData wallpaper = DatabaseHelper.getInstance().getWallpaperDatabase().getWallpaperById("462");

        final List<String> ends = Collections.synchronizedList(new ArrayList<String>());
        WallpaperDownloadManager.getInstance().addDownloadListener(new DownloadNotifierListener() {
            public void onStart(WallpaperLocalData data) {
            }

            public void onError(WallpaperLocalData data, TaskError error) {
                ends.add(data.getId() + " " + error);
            }

            public void onFinish(WallpaperLocalData data) {
                ends.add(data.getId() + " finish");
            }

            public void onRun(WallpaperLocalData data, int percent) {
            }
        });
        WallpaperDownloadManager.getInstance().download(wallpaper, null);
        for (int i = 0; i < 600 && ends.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        assertEquals("[462 finish]", ends.toString());
        File pkg = new File(sample, "wallpaper-462.selrorix.zip");
        File stored = new File(FileUtils.getLocalPath("wallpapers/462/" + pkg.getName()));
        assertTrue(stored.isFile());
        assertEquals(DigestStringUtils.hash(pkg), DigestStringUtils.hash(stored));
        assertEquals("1", DatabaseHelper.getInstance().getWallpaperDatabase().getWallpaperById("462").getExist());
    }
}
