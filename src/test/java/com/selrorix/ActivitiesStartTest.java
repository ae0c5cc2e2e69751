package com.selrorix;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.fenrovel.common.utils.file.FileUtils;
import com.fenrovel.database.DatabaseHelper;
import com.fenrovel.ui.activity.FlashEditActivity;
import com.fenrovel.ui.activity.MaterialActivity;
import com.fenrovel.ui.activity.PhotoEditActivity;
import com.fenrovel.ui.activity.photo.ImageFolderActivity;
import com.fenrovel.ui.activity.photo.PickImageActivity;
import com.selrorix.telecom.mdesk.themes.TelecomMainActivity;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.BitmapLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/**
 * Each activity starts with the extras that its callers give it and shows a screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivitiesStartTest {

    private static void assertStarts(Class<? extends Activity> type, Intent intent) throws Exception {
        intent.setClass(RuntimeEnvironment.getApplication(), type);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        AppStart.settle(200);
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertNotNull(type.getSimpleName(), content);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(type.getSimpleName() + " shows its screen", content.getChildCount() > 0 || activity.isFinishing()
                || (dialog != null && dialog.isShowing()));
    }

    @Test
    public void activitiesStartWithTheirCallersExtras() throws Exception {
        StandInServer server = StandInServer.start(AppStart.sampleData());
        System.setProperty("fenrovel.server", server.baseUrl());
        try {
            // the app fills its database from the server on the way to Home, as before any of these
            FenrovelActivity home = Robolectric.buildActivity(FenrovelActivity.class).setup().get();
            assertTrue(AppStart.settleUntil(20000, () -> "PreviewInnerView".equals(AppStart.current(home))));
            home.setInnerView(home.getInnerView(FenrovelActivity.HOME_VIEW), null);
            assertTrue(AppStart.settleUntil(20000,
                    () -> DatabaseHelper.getInstance().getWallpaperDatabase().getWallpaperById("462") != null));
            startEach();
        } finally {
            server.stop();
        }
    }

    private void startEach() throws Exception {
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        FileOutputStream out = new FileOutputStream(image);
        android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        assertStarts(AdActivity.class, new Intent().putExtra("download_soft_ware_ID", "462"));
        assertStarts(PhotoEditActivity.class, new Intent().putExtra("wallpaper_id", "462").putExtra("uikey", "photo"));
        assertStarts(FlashEditActivity.class, new Intent().putExtra("uikey", "n_swf_homepage").putExtra("from_home_activity", true));
        assertStarts(MaterialActivity.class, new Intent());
        // MaterialDetailsActivity starts from the materials list: MaterialDetailsTest
        assertStarts(ImageFolderActivity.class, new Intent().putExtra("image_max_count", 5).putExtra("flash_edit", true));
        assertStarts(PickImageActivity.class, new Intent().putExtra("dir_name", "cache")
                .putExtra("dir_path", image.getParent()).putExtra("image_max_count", 5).putExtra("flash_edit_tag", true));
        Bundle weibo = new Bundle();
        weibo.putInt("functiontype", 1);
        assertStarts(WeiboActivity.class, new Intent().putExtras(weibo));
        assertStarts(ImageViewer.class, new Intent().putExtra("image_path", image.getPath()));
        assertStarts(TelecomMainActivity.class, new Intent());
        assertStarts(WebViewActivity.class, new Intent());
        // the share flow has saved the shared frame before the share's answer opens this screen
        FileUtils.writeBytesFile(BitmapLoader.toBytes(android.graphics.BitmapFactory.decodeFile(image.getPath())),
                FileUtils.getLocalPath("res/share.jpg"));
        assertStarts(com.selrorix.wxapi.WXEntryActivity.class, new Intent());
        assertStarts(com.selrorix.screenlock.SelrorixLockScreenActivity.class, new Intent());
        assertStarts(com.fenrovel.ui.activity.FlashEditSaveActivity.class, new Intent());
    }
}
