/*
 * Runs the wallpaper's startup sequence on whatever thread executes it, blocking while it waits.
 * It first sets up the background, the flash engine's surface, the phone-status listener and
 * several wallpaper flags. It then stops unless IPC is connected. Next it waits for SD-card
 * storage when the app was installed there, and polls until the app reports it is initialized.
 * Finally it sets up the database, migrates data, initializes the engine and starts one
 * data-loader thread.
 */
package unnamed;

import com.fenrovel.common.phone.util.PhoneSystemStatus;
import com.fenrovel.database.DatabaseHelper;
import com.fenrovel.livewallpaper.FenrovelLiveWallpaper;
import com.fenrovel.util.function.PhoneSysEngine;
import com.selrorix.FenrovelActivity;

final class InitRunnable
  implements Runnable
{
  final WallpaperEngine engine;

  InitRunnable(WallpaperEngine engine)
  {
    this.engine = engine;
  }

  public final void run()
  {
    FenrovelLiveWallpaper.isWallpaperReady(this.engine.wallpaper);
    FenrovelLiveWallpaper.setWallpaperReady(this.engine.wallpaper, true);
    // These setup steps run before the IPC check, so they take effect even when the method returns
    // early below.
    WallpaperEngine.loadBackground(this.engine);
    FenrovelLiveWallpaper.getFlashEngine(this.engine.wallpaper).initSurface(FenrovelLiveWallpaper.getSurfaceHolder(this.engine.wallpaper));
    this.engine.wallpaper.sysEngine = PhoneSysEngine.getInstance(this.engine.wallpaper);
    if (this.engine.wallpaper.sysEngine != null)
      this.engine.wallpaper.sysEngine.startListen(true);
    FenrovelLiveWallpaper.setMediaUnmounted(this.engine.wallpaper, true);
    FenrovelLiveWallpaper.liveWallpaperUpdated = false;
    FenrovelLiveWallpaper.setSlideSupported(this.engine.wallpaper, this.engine.isPreview());
    FenrovelLiveWallpaper.setSurfaceReady(this.engine.wallpaper, false);
    long startTime = System.currentTimeMillis();
    // Without IPC nothing after this point runs: no storage wait, database, migration or loader.
    if (!FenrovelLiveWallpaper.isIpcConnected(this.engine.wallpaper))
    {
      FenrovelLiveWallpaper.getLogger().error("surface not created,return");
      return;
    }
    // Wait up to two minutes for the SD card when the app is installed there
    int i = 120000;
    // When the card is reported removed, only the i >= 100000 clause keeps the loop going. Sleeps
    // at i = 120000 down to 100000 give about 21 seconds. Otherwise the loop runs up to 120
    // one-second steps until the card mounts.
    while ((i > 0) && (SystemStatusPrefs.createInstance().isFirstInstalledInSdcard())
        && ((!PhoneSystemStatus.isSDCardRemoved()) || (i >= 100000)) && (!PhoneSystemStatus.isSDCardMounted()))
    {
      FenrovelLiveWallpaper.getLogger().debug("Installed in sdcard but sdcard not prepared");
      // Only the sleep branch counts down i. When isInitialized is false, the pass just sets it
      // and loops again without waiting.
      if (FenrovelLiveWallpaper.isInitialized())
      {
        FenrovelLiveWallpaper.getLogger().debug("sdcard already loading ,sleep");
        try
        {
          Thread.sleep(1000L);
          i -= 1000;
          continue;
        }
        catch (InterruptedException e)
        {
          // An interrupted sleep subtracts nothing, so the pass repeats with the same i.
          e.printStackTrace();
          continue;
        }
      }
      FenrovelLiveWallpaper.setInitialized(true);
    }
    // i reaches exactly 0 only when the whole budget ran out. Leaving for any other reason logs
    // the mount-ready message.
    if (i == 0)
      FenrovelLiveWallpaper.getLogger().debug("timeout and sdcard is ready:" + PhoneSystemStatus.isSDCardMounted());
    else
      FenrovelLiveWallpaper.getLogger().debug("sdcard mount is ready:" + PhoneSystemStatus.isSDCardMounted());
    FenrovelLiveWallpaper.setInitialized(false);
    try
    {
      // Polls every 100 ms with no limit. An interrupt here jumps to the catch below and skips the
      // database and engine setup.
      while (!FenrovelActivity.isAppInited.get())
      {
        FenrovelLiveWallpaper.getLogger().debug("app not inited end,waiting 100ms.");
        Thread.sleep(100L);
      }
      FenrovelLiveWallpaper.getLogger().debug("initRunnable 3=" + (System.currentTimeMillis() - startTime));
      DatabaseHelper.init(this.engine.wallpaper.getApplicationContext());
      FenrovelLiveWallpaper.getLogger().debug("initRunnable 4 db init=" + (System.currentTimeMillis() - startTime));
      WallpaperDataMigrator.migrateFromResource(this.engine.wallpaper);
      FenrovelLiveWallpaper.getLogger().debug("initRunnable 5 firtRunCopy=" + (System.currentTimeMillis() - startTime));
      WallpaperEngine.initEngine(this.engine);
      // A loader is created and started only when none exists yet.
      if (FenrovelLiveWallpaper.getDataLoader(this.engine.wallpaper) == null)
      {
        FenrovelLiveWallpaper.setDataLoader(this.engine.wallpaper, new DesktopUsageThread(this.engine.wallpaper, (byte)0));
        FenrovelLiveWallpaper.getDataLoader(this.engine.wallpaper).start();
      }
      FenrovelLiveWallpaper.setWallpaperReady(this.engine.wallpaper, false);
    }
    catch (Exception e)
    {
      FenrovelLiveWallpaper.getLogger().error("", e);
    }
    FenrovelLiveWallpaper.getLogger().debug("initRunnable 6 init()=" + (System.currentTimeMillis() - startTime));
  }
}
