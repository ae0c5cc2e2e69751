/*
 * Opens the market page for a package from a wallpaper row. It first hides the row's install icon,
 * then writes the time and wallpaper files through VersionFileWriter. Next it opens the page,
 * records the package with its parameter, and logs the package. An exception at any step skips the
 * steps after it and plays the adapter's click animation on the given view.
 */
package unnamed;

import android.view.View;

import com.fenrovel.ui.WallpaperAdapter;

public final class InstallRunnable implements Runnable {
    final WallpaperAdapter adapter;
    final String packageName;
    final String param;
    final View view;
    final WallpaperViewHolder wrapper;

    public InstallRunnable(WallpaperAdapter wallpaperAdapter, WallpaperViewHolder wallpaperAdViewHolder, String str, String str2, View view) {
        this.adapter = wallpaperAdapter;
        this.wrapper = wallpaperAdViewHolder;
        this.packageName = str;
        this.param = str2;
        this.view = view;
    }

    public final void run() {
        try {
            // The install icon is hidden before the market page opens.
            this.wrapper.installIcon.setVisibility(View.GONE);
            VersionFileWriter.writeTimeFileOnce(this.adapter.context);
            VersionFileWriter.writeWallpaperFileOnce(this.adapter.context);
            AppUtils.openMarketPage(this.adapter.context, this.packageName);
            // The key is the package name with "package:" in front, the same string the next line
            // logs.
            this.adapter.writeJump2GoogleDownloadParam("package:" + this.packageName, this.param);
            this.adapter.logger.info("target_package_name_install_map_put:{}", new StringBuilder("package:").append(this.packageName).toString());
        } catch (Exception e) {
            this.adapter.onClickAniamtion(this.view);
        }
    }
}
