package com.selrorix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.fenrovel.common.data.simple.local.WallpaperTagData;
import com.fenrovel.ui.HomeInnerView;
import com.fenrovel.util.function.PetSetting;
import com.selrorix.wallpaper.resource.number462.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import standin.StandInServer;
import unnamed.FlashInnerView;

/**
 * The inner views open through FenrovelActivity the way the app reaches them, each showing its
 * layout.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensTest {

    private static void assertShows(FenrovelActivity activity, String name, int viewId) throws Exception {
        AppStart.settle(300);
        assertEquals(name, AppStart.current(activity));
        assertNotNull(name + " shows its layout", activity.findViewById(viewId));
    }

    @Test
    public void innerViewsOpenFromHome() throws Exception {
        StandInServer server = StandInServer.start(AppStart.sampleData());
        System.setProperty("fenrovel.server", server.baseUrl());
        try {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            ActivityController<FenrovelActivity> controller = Robolectric.buildActivity(FenrovelActivity.class, launch).create();
            FenrovelActivity activity = controller.get();
            assertEquals("LoadingInnerView", AppStart.current(activity));
            assertNotNull(activity.findViewById(R.id.selrorix_website_id));
            controller.start().postCreate(null).resume().visible();
            // on a fresh install Loading gives way to Preview, which offers to set the wallpaper
            assertTrue(AppStart.settleUntil(20000, () -> "PreviewInnerView".equals(AppStart.current(activity))));
            assertShows(activity, "PreviewInnerView", R.id.logo);
            activity.setInnerView(activity.getInnerView(FenrovelActivity.HOME_VIEW), null);
            assertShows(activity, "HomeInnerView", R.id.home_inner_parent_relativeLayout);

            activity.findViewById(R.id.icon_more).performClick();
            assertShows(activity, "MoreInnerView", R.id.more_feedback_rl);
            activity.findViewById(R.id.more_about_us_rl).performClick();
            assertShows(activity, "MoreAboutInnerView", R.id.more_selrorix_ver);
            AppStart.pressBack(activity);
            assertShows(activity, "MoreInnerView", R.id.more_feedback_rl);
            activity.findViewById(R.id.more_feedback_rl).performClick();
            assertShows(activity, "FeedBackInnerView", R.id.feedback_listview);
            AppStart.pressBack(activity);
            AppStart.pressBack(activity);
            assertShows(activity, "HomeInnerView", R.id.home_inner_parent_relativeLayout);

            activity.findViewById(R.id.icon_myfavorite).performClick();
            assertShows(activity, "MyfavoriteInnerView", R.id.wallpaper_list_layout_include);
            AppStart.pressBack(activity);

            WallpaperTagData tag = new WallpaperTagData();
            tag.setId("1");
            tag.setName("Nature");
            tag.setTag("nature");
            ((HomeInnerView) activity.getCurrentInnerView()).classifyChang(tag);
            assertShows(activity, "ClassifyWallpaperInnerView", R.id.WallpaperView);

            // the flash movie's page code 12 opens the settings
            ((FlashInnerView) activity.getInnerView("FlashInnerView")).setPage(12);
            assertShows(activity, "SettingInnerView", R.id.setting_list_view);
            android.widget.ListView settings = activity.findViewById(R.id.setting_list_view);
            assertEquals(5, settings.getCount());
            // with nothing stored the auto-update row reads "Never", as in More's
            assertTrue(AppStart.texts(activity).contains("[Never]"));
            // the sound row switches the desktop sound, and the setting is kept
            boolean sound = PetSetting.getEnableSound();
            settings.performItemClick(null, 3, 3);
            assertEquals(!sound, PetSetting.getEnableSound());
        } finally {
            server.stop();
        }
    }
}
