/*
 * Runs a live wallpaper service that hosts a FlashEngine animation, keeps it positioned as the
 * launcher scrolls, and relays string messages between that animation, a native layer and a main
 * process over IPC. onCreate publishes the service as a static instance and onCreateEngine
 * publishes a static WallpaperEngine, so helper classes reach both through the static accessors
 * that take the service as an argument. Messages come in through invoke from the IPC client,
 * doNotice from the flash view and the broadcast receiver, and go out through invokeMainProcess
 * and the native facade. A FROMFLASH message sizes the drawing canvas and computes the slide
 * geometry that applyPosition later turns into a horizontal offset. Media unmount and orientation
 * changes clear readiness flags and rerun engine initialisation.
 */
package com.fenrovel.livewallpaper;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Debug;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.fenrovel.common.data.simple.local.WallpaperSourceData;
import com.fenrovel.common.phone.util.ApplicationStatus;
import com.fenrovel.common.phone.util.PhoneFileUtils;
import com.fenrovel.common.phone.util.PhoneSystemStatus;
import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.common.utils.string.StringUtils;
import com.fenrovel.common.utils.time.ServerTimeSynchronizer;
import com.fenrovel.connection.stat.UAData;
import com.fenrovel.connection.stat.UAProvider;
import com.fenrovel.connection.statistics.UADataStatistics;
import com.fenrovel.connection.statistics.common.LiveWallpaperUA;
import com.fenrovel.jni.C2JavaFacade;
import com.fenrovel.jni.Java2CFacade;
import com.fenrovel.util.function.FlashEngine;
import com.fenrovel.util.function.PetSetting;
import com.fenrovel.util.function.PhoneSysEngine;
import com.fenrovel.xml.document.DocumentProvider;
import com.selrorix.FenrovelActivity;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.List;

import unnamed.AccelerometerManager;
import unnamed.AccelerometerReporter;
import unnamed.AppUtils;
import unnamed.FeatureSwitch;
import unnamed.FirstSetChecker;
import unnamed.FlagHolder;
import unnamed.FlashNoticeListener;
import unnamed.FlashViewManager;
import unnamed.IpcCallback;
import unnamed.IpcClientManager;
import unnamed.MenuActivityStarter;
import unnamed.OrientationWatcher;
import unnamed.AppConfig;
import unnamed.ProductType;
import unnamed.StepCounter;
import unnamed.StepLogger;
import unnamed.SystemStatusPrefs;
import unnamed.ToastHandler;
import unnamed.TickThread;
import unnamed.WallpaperEngine;
import unnamed.WallpaperInitTask;
import unnamed.WallpaperMenu;
import unnamed.WallpaperRefreshTask;
import unnamed.WallpaperSourceManager;
import unnamed.ActivityLifecycleMonitor;
import unnamed.DesktopUsageThread;

public class FenrovelLiveWallpaper extends android.service.wallpaper.WallpaperService implements IpcCallback, FlashNoticeListener {

    private final static ILogger logger = LoggerFactory.getLogger(FenrovelLiveWallpaper.class);

    /**
     * Shared by every static helper and replaced on each onCreateEngine call, so it always refers
     * to the most recently created engine, whether preview or not.
     */
    private static WallpaperEngine engine = null;

    /**
     * Set from the fourth dash-separated field of each FROMFLASH message, where 1 means supported;
     * being static, it keeps its value for the life of the process.
     */
    private static boolean supportSlideScreen = false; // 是否支持屏幕滑动（默认值为false）

    private TickThread offsetThread;

    private static FenrovelLiveWallpaper instance = null;

    /**
     * Set by onLiveWallpaperUpdated and cleared again by both media-unmount paths.
     */
    public static boolean liveWallpaperUpdated = false;

    public PhoneSysEngine sysEngine;

    private static boolean initialized = false;

    private IpcClientManager ipcClient;

    private DesktopUsageThread dataLoader;

    private FlashEngine flashEngine = null;

    /**
     * volatile, like surfaceReady below, so that a write on one thread is seen by others; the
     * media-unmount paths clear readiness while engine init runs on a new thread or on the
     * handler.
     */
    private volatile SurfaceHolder surfaceHolder = null;

    private volatile boolean surfaceReady = false;

    private boolean flashReady = false;

    private final String swfWallpaperName = "n_swf_wallpaper";

    private boolean offsetEnabled = false;

    public Object lock = new Object();

    public Paint paint = new Paint();

    private boolean mediaUnmounted = false;

    private boolean slidePending = false;

    private boolean visibleFlag = true;

    private boolean serviceAlive = true;

    private boolean ipcConnected = false;

    /**
     * Registered as a broadcast action in onCreate; the receiver compares against the same
     * literal, so the two must change together.
     */
    private final String updatedAction = "com.fenrovel.livewallpaper.updated";

    BroadcastReceiver receiver = null;

    /**
     * Set by a FROMFLASH message when slide support turns from on to off; applyPosition then moves
     * the flash back to the origin once and clears it.
     */
    private boolean resetPosition = false;

    /**
     * Set when the flash view reports notice key "25" in doNotice, and cleared when an orientation
     * change forces a reload.
     */
    private boolean firstSet = false;

    private boolean pendingReset = false;

    /**
     * Scroll fraction for the launcher, read by reflection in updateXOffsetFromField and
     * multiplied by slideWidth in applyPosition.
     */
    private float xOffset = 0.0F;

    private float yOffset = 0.0F;

    /**
     * True when the display is narrower than it is tall; recomputed by checkOrientation,
     * computeSlideRect and each FROMFLASH message.
     */
    private boolean portrait = true;

    private boolean slideSupported = false;

    /**
     * Slide geometry derived from each FROMFLASH message; invokeMainProcess shows a worked
     * example, and applyPosition adds this margin to the scaled offset.
     */
    private int leftSlideMargin = 0;

    private FlagHolder stateHolder;

    /**
     * Offset used when slide is not enabled, equal to minus half the overflow width of the scaled
     * flash content.
     */
    private int noSlideOffsetX;

    /**
     * Starts at the screen width in onCreate until a FROMFLASH message replaces it with the
     * overflow width, capped at the screen width.
     */
    private int slideWidth;

    /**
     * Reflected field that updateXOffsetFromField reads from the engine object; it must be set
     * through setOffsetField before that call.
     */
    private Field offsetField = null;

    private boolean reloadFlag = false;

    private String topPackageName;

    /**
     * Starts at 10 and is multiplied once in onCreate by densityDpi / 120; at 240 dpi that gives 2
     * × 10 = 20.
     */
    private float densityScale = 10F;

    /**
     * True while startBackgroundChangedAnimation runs; it is cleared on that method's early exits
     * and when doNotice sees the flash load complete.
     */
    private boolean backgroundAnimating = false;

    private boolean flashConnected = false;

    private boolean wallpaperReady = false;

    public static boolean isSurfaceReady(FenrovelLiveWallpaper wallPaper) {
        return wallPaper.surfaceReady;
    }

    public static boolean isBackgroundAnimating(FenrovelLiveWallpaper wallPaper) {
        return wallPaper.backgroundAnimating;
    }

    public static boolean isFirstSet(FenrovelLiveWallpaper wallPaper) {
        return wallPaper.firstSet;
    }

    public static boolean isFlashConnected(FenrovelLiveWallpaper wallPaper) {
        return wallPaper.flashConnected;
    }

    /**
     * The assignment expression yields the assigned value, so this and the other clear helpers
     * always return false.
     */
    public static boolean clearFlashConnected(FenrovelLiveWallpaper wallPaper) {
        return wallPaper.flashConnected = false;
    }

    /**
     * Clearing this lets doNotice start another user id request on a later load.
     */
    public static boolean clearUserIdRequested(FenrovelLiveWallpaper wallPaper) {
        return wallPaper.userIdRequested = false;
    }

    public static float setXOffset(FenrovelLiveWallpaper wallPaper, float xOffset) {
        return wallPaper.xOffset = xOffset;
    }

    public static SurfaceHolder setSurfaceHolder(FenrovelLiveWallpaper wallPaper, SurfaceHolder value) {
        return wallPaper.surfaceHolder = value;
    }

    public static FlashEngine setFlashEngine(FenrovelLiveWallpaper wallPaper, FlashEngine value) {
        return wallPaper.flashEngine = value;
    }

    public static DesktopUsageThread setDataLoader(FenrovelLiveWallpaper wallPaper, DesktopUsageThread value) {
        return wallPaper.dataLoader = value;
    }

    public static WallpaperEngine setEngine(WallpaperEngine value) {
        return FenrovelLiveWallpaper.engine = value;
    }

    public static Field setOffsetField(FenrovelLiveWallpaper wallPaper, Field value) {
        return wallPaper.offsetField = value;
    }

    /**
     * Gathers system-wide and process memory figures and queues them as background UA data.
     * availMem, threshold and the three native heap sizes come in bytes and are divided by 1024 to
     * give kilobytes; the Debug.MemoryInfo totals are already in kilobytes.
     */
    public static void reportMemoryInfo(ActivityManager activityManager) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        Debug.MemoryInfo m5MBInfo = new Debug.MemoryInfo();
        Debug.getMemoryInfo(m5MBInfo);
        UAData data = new UAData(UAData.ACTION.memory_info);
        data.add("mem", memoryInfo.availMem / 1024);
        data.add("low", memoryInfo.lowMemory);
        data.add("threshold", memoryInfo.threshold / 1024);
        data.add("pss", m5MBInfo.getTotalPss());
        data.add("uss", m5MBInfo.getTotalPrivateDirty());
        data.add("rss", m5MBInfo.getTotalSharedDirty());

        data.add("heap", Debug.getNativeHeapSize() / 1024);
        data.add("heap_allocated", Debug.getNativeHeapAllocatedSize() / 1024);
        data.add("heap_free", Debug.getNativeHeapFreeSize() / 1024);
        UAProvider.getProvider().addBackgroundUA(data);
    }

    /**
     * Triggered by the foreground-start broadcast and by the IPC-error broadcast; it rebinds the
     * IPC client.
     */
    public static void onForegroundStart(FenrovelLiveWallpaper wallPaper) {
        wallPaper.connectIpc();
    }

    public static boolean setMediaUnmounted(FenrovelLiveWallpaper wallPaper, boolean value) {
        return wallPaper.mediaUnmounted = value;
    }

    public static boolean setInitialized(boolean value) {
        return initialized = value;
    }

    public static float setYOffset(FenrovelLiveWallpaper wallPaper, float value) {
        return wallPaper.yOffset = value;
    }

    public static boolean setSurfaceReady(FenrovelLiveWallpaper wallPaper, boolean value) {
        return wallPaper.surfaceReady = value;
    }

    public static FlashEngine getFlashEngine(FenrovelLiveWallpaper wallPaper) {
        return wallPaper.flashEngine;
    }

    /**
     * Replays the engine's visibility callback with its current visibility so that the engine
     * reacts to the new flag; it requires engine to be non-null.
     */
    public static void onLiveWallpaperUpdated() {
        liveWallpaperUpdated = true;
        engine.onVisibilityChanged(engine.isVisible());
        logger.debug("liveWallPaperUpdated");
    }

    public static boolean setVisibleFlag(FenrovelLiveWallpaper wallPaper, boolean visibleFlag) {
        return wallPaper.visibleFlag = visibleFlag;
    }

    public static Handler getHandler(FenrovelLiveWallpaper wallpaper) {
        return wallpaper.handler;
    }

    public static FenrovelLiveWallpaper getInstance() {
        return instance;
    }

    public static boolean setReloadFlag(FenrovelLiveWallpaper wallPaper, boolean reloadFlag) {
        return wallPaper.reloadFlag = reloadFlag;
    }

    /**
     * Reports false when no engine has been created yet.
     */
    public static boolean isInPreviewMode() {
        boolean isInPreviewMode2;
        if (engine != null && engine.isPreview()) {
            isInPreviewMode2 = true;
        } else
            isInPreviewMode2 = false;
        logger.debug("isLiveWallpaperInPreviewMode:" + isInPreviewMode2);
        return isInPreviewMode2;
    }

    public static boolean isServiceAlive(FenrovelLiveWallpaper wallPaper) {
        return wallPaper.serviceAlive;
    }

    public static boolean setOffsetEnabled(FenrovelLiveWallpaper wallPaper, boolean offsetEnabled) {
        return wallPaper.offsetEnabled = offsetEnabled;
    }

    public static boolean isVisibleFlag(FenrovelLiveWallpaper wallPaper) {
        return wallPaper.visibleFlag;
    }

    public static boolean setSlideSupported(FenrovelLiveWallpaper wallPaper, boolean supported) {
        return wallPaper.slideSupported = supported;
    }

    public static String getTopPackageName(FenrovelLiveWallpaper wallPaper) {
        return wallPaper.topPackageName;
    }

    public static boolean setSlidePending(FenrovelLiveWallpaper wallPaper, boolean value) {
        return wallPaper.slidePending = value;
    }

    public static Field getOffsetField(FenrovelLiveWallpaper wallPaper) {
        return wallPaper.offsetField;
    }

    public static boolean setWallpaperReady(FenrovelLiveWallpaper wallPaper, boolean value) {
        return wallPaper.wallpaperReady = value;
    }

    public static boolean isOffsetEnabled(FenrovelLiveWallpaper wallPaper) {
        return wallPaper.offsetEnabled;
    }

    public static boolean setFlashReady(FenrovelLiveWallpaper wallPaper, boolean value) {
        return wallPaper.flashReady = value;
    }

    /**
     * Pulls the current x offset out of the engine by reflection through offsetField, then
     * repositions the flash. A reflection failure is printed and leaves both the offset and the
     * position unchanged.
     */
    public static void updateXOffsetFromField(FenrovelLiveWallpaper wallPaper) {
        try {
            wallPaper.xOffset = wallPaper.offsetField.getFloat(engine);
            wallPaper.applyPosition();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    public static ILogger getLogger() {
        return logger;
    }

    public static boolean isReloadFlag(FenrovelLiveWallpaper wallPaper) {
        return wallPaper.reloadFlag;
    }

    public static float getDensityScale(FenrovelLiveWallpaper wallPaper) {
        return wallPaper.densityScale;
    }

    public static WallpaperEngine getEngine() {
        return engine;
    }

    public static FenrovelLiveWallpaper getActiveService() {
        return instance;
    }

    public static FlagHolder getStateHolder(FenrovelLiveWallpaper wallPaper) {
        return wallPaper.stateHolder;
    }

    public static void updateOrientation(FenrovelLiveWallpaper wallPaper) {
        wallPaper.checkOrientation();
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Portrait means width < height, so a square display counts as landscape. Nothing happens
     * unless the orientation actually flipped and a flash engine exists. On a flip the menu is
     * stopped and refreshed, and flashReady and firstSet are cleared before the background is
     * reloaded and the engine reinitialised, so nothing treats the old layout as loaded.
     */
    private void checkOrientation() {
        logger.debug("checkOrientation");
        boolean flag = true;
        boolean flag1;
        if (getResources().getDisplayMetrics().widthPixels >= getResources().getDisplayMetrics().heightPixels)
            flag1 = false;
        else
            flag1 = flag;
        if (flag1 == portrait || flashEngine == null) {
            return;
        } else {
            logger.debug("need init flash engine");
            WallpaperMenu.getInstance().forceStop();
            WallpaperMenu.getInstance().updateButtons();
            portrait = flag1;
            flashReady = false;
            firstSet = false;
            WallpaperEngine.loadBackground(engine);
            WallpaperEngine.initEngine(engine);
            return;
        }
    }

    /**
     * Takes no value: it always sets the flag to true, and this class has no path that sets it
     * back to false.
     */
    public static boolean setIpcConnected(FenrovelLiveWallpaper wallPaper) {
        return wallPaper.ipcConnected  = true;
    }

    /**
     * Initialises the IPC client with this context, binds it, and registers this service as its
     * callback so that replies arrive in invoke. invokeMainProcess calls this before every
     * non-FROMFLASH request, so each such request rebinds first.
     */
    private void connectIpc() {
        logger.debug("getIPCConnected");
        IpcClientManager.initWithContext(this);
        IpcClientManager.getInstance().bindService();
        IpcClientManager.getInstance().setCallback(this);
        ipcClient = IpcClientManager.getInstance();
    }

    public static boolean updatePosition(FenrovelLiveWallpaper wallPaper) {
        return wallPaper.applyPosition();
    }

    /**
     * Does nothing when connectIpc has never run, because ipcClient is only assigned there.
     */
    final void disconnectIpc() {
        logger.debug("getIPCDisconnected");
        if (ipcClient != null) {
            logger.debug("do getIPCDisconnected");
            ipcClient.unbindService();
        }
    }

    public static boolean isWallpaperReady(FenrovelLiveWallpaper wallPaper) {
        return wallPaper.wallpaperReady;
    }

    public static SurfaceHolder getSurfaceHolder(FenrovelLiveWallpaper wallpaper) {
        return wallpaper.surfaceHolder;
    }

    /**
     * Chooses the flash position from the slide config, flash support and orientation, and needs a
     * non-null flashEngine. Without flash slide support it only moves to (0, 0) once, when
     * resetPosition is pending. With support but slide disabled, it uses noSlideOffsetX. With both
     * enabled, landscape pins the flash to (0, 0) and portrait scrolls it. It returns true only in
     * that portrait scrolling case.
     */
    private boolean applyPosition() {
        boolean success = false;

        if (!AppConfig.slideEnabled) {
            if (!supportSlideScreen) {
                logger.debug("doSetPosition() 1");
                if (resetPosition) {
                    flashEngine.setPosition(0, 0);
                    resetPosition = false;
                    logger.debug("doSetPosition() 2");
                }
            } else {
                flashEngine.setPosition(noSlideOffsetX, 0);
                logger.debug("doSetPosition() 3");
            }

        } else {
            if (!supportSlideScreen) {
                logger.debug("doSetPosition() 4");
                if (resetPosition) {
                    flashEngine.setPosition(0, 0);
                    resetPosition = false;
                    logger.debug("doSetPosition() 5");
                }
            } else {
                if (!portrait) {
                    logger.debug("doSetPosition() 7");
                    flashEngine.setPosition(0, 0);
                } else {
                    // With slideWidth 48 and leftSlideMargin -336: xOffset 0 gives -336, 0.5 gives
                    // -24 - 336 = -360, and 1 gives -384; the product is truncated to an int
                    // before it is negated.
                    int xOffsetFactor = -((int) (xOffset * slideWidth)) + leftSlideMargin;
                    flashEngine.setPosition(xOffsetFactor, 0);
                    logger.debug("doSetPosition() 6");

                    success = true;
                }
            }
        }
        return success;
    }

    public static boolean isIpcConnected(FenrovelLiveWallpaper wallPaper) {
        return wallPaper.ipcConnected;
    }

    public static DesktopUsageThread getDataLoader(FenrovelLiveWallpaper wallpaper) {
        return wallpaper.dataLoader;
    }

    public static boolean isMediaUnmounted(FenrovelLiveWallpaper wallpaper) {
        return wallpaper.mediaUnmounted;
    }

    public static boolean isSlidePending(FenrovelLiveWallpaper wallPaper) {
        return wallPaper.slidePending;
    }

    public static boolean clearPendingReset(FenrovelLiveWallpaper paramFenrovelLiveWallpaper) {
        return paramFenrovelLiveWallpaper.pendingReset = false;
    }

    public static boolean clearFirstSet(FenrovelLiveWallpaper wallPaper) {
        return wallPaper.firstSet = false;
    }

    public static boolean isFlashReady(FenrovelLiveWallpaper wallPaper) {
        return wallPaper.flashReady;
    }

    /**
     * Builds the canvas rectangle from the longer and shorter screen sides. For a 720×1280
     * display, portrait gives right 1440 (two short sides, so it can slide) and bottom 1280, while
     * landscape gives 1280 by 720.
     */
    public static Rect computeSlideRect(FenrovelLiveWallpaper wallPaper) {
        Rect slideRect = new Rect();
        slideRect.top = 0;
        slideRect.left = 0;

        // Side effect: this also refreshes the service's portrait flag, which applyPosition reads
        // later.
        wallPaper.portrait = wallPaper.getResources().getDisplayMetrics().widthPixels < wallPaper.getResources().getDisplayMetrics().heightPixels ? true : false;
        int widthPixels = Math.max(PhoneSystemStatus.getWidthPixels(), PhoneSystemStatus.getHeightPixels());
        int heightPixels = Math.min(PhoneSystemStatus.getWidthPixels(), PhoneSystemStatus.getHeightPixels());

        if (wallPaper.portrait) {
            slideRect.right = heightPixels * 2;
            slideRect.bottom = widthPixels;
        } else {
            slideRect.right = widthPixels;
            slideRect.bottom = heightPixels;
        }
        return slideRect;
    }

    private boolean userIdRecorded = false;
    private boolean userIdRequested = false;

    /**
     * Dispatches IPC messages by prefix. A few known messages are answered locally with
     * "yes"/"no", the package name, or null. Any message not handled by a return, including the
     * sound toggles after they act and unknown FROMHANDPET or FROMCPP messages, is forwarded
     * unchanged to the native facade and answered with null.
     */
    @Override
    public final String invoke(String s) {
        logger.debug("performAction from FenrovelIPCClientManager,msg:" + s);
        if (s.startsWith("FROMHANDPET")) {
            if (s.equals("FROMHANDPET_changepet"))
                return null;
        } else if (s.startsWith("FROMJAVA")) {
            if (s.equals("FROMJAVA_isLiveWallpaperShownNow"))
                return isWallpaperShownNow() ? "yes" : "no";
            if (s.equals("FROMJAVA_getBindedWallpaperPackageName"))
                return getPackageName();
            if (s.equals("FROMJAVA_reloadCurrentPath")) {
                // Forwarded without its FROMJAVA_ prefix, unlike the fall-through forward at the
                // end.
                Java2CFacade.ipcMainProcessInvokeLiveWallpaper("reloadCurrentPath");
                return null;
            } else if ((s.equals("FROMJAVA_setHasSDCard")) || (s.equals("FROMJAVA_readPetXML"))) {
                return null;
            } else if (s.equals("FROMJAVA_mediaUnmounted")) {
                if (instance != null) {
                    logger.debug("receive ipc msg of media unmounted");
                    mediaUnmounted = true;
                    liveWallpaperUpdated = false;
                    surfaceReady = false;
                    if (flashEngine != null)
                        flashEngine.stop();
                    logger.debug("initRunnable start .....FROMJAVA_mediaUnmounted");
                    new Thread(engine.initRunnable).start();
                }
                invokeMainProcess("FROMJAVA_mediaUnmounted");
                return null;

            } else if (s.equals("FROMJAVA_onSoundEnabled")) {
                FlashEngine.getInstance().onSoundEnableChanged(true);
            } else if (s.equals("FROMJAVA_onSoundDisabled")) {
                FlashEngine.getInstance().onSoundEnableChanged(false);
            } else if (s.equals("FROMJAVA_isWallpaperInPreviewMode"))
                return isInPreviewMode() ? "yes" : "no";
        } else if (s.startsWith("FROMCPP")) {
            if (s.equals("FROMCPP_reloadDefinedKey"))
                return null;
        }
        Java2CFacade.ipcMainProcessInvokeLiveWallpaper(s);
        return null;
    }


    /**
     * Both runnables hold this service; postRefresh posts the first to the handler.
     */
    private Runnable startRunnable = new MenuActivityStarter(this);

    Runnable orientationRunnable = new OrientationWatcher(this);

    public final void postRefresh() {
        handler.post(startRunnable);
    }

    /**
     * Slides the saved bitmap in from the right edge over 20 frames while the flash is paused,
     * then draws a final frame with a centred loading image. Slide wallpapers redraw their decoded
     * background behind each frame, using matrices centred on the current offsets. If the source
     * data or its stream is missing, the flash resumes, backgroundAnimating is cleared and nothing
     * is drawn. The caller's bitmap is recycled here, so the caller must not use it afterwards.
     */
    public final void startBackgroundChangedAnimation(Bitmap aSaveBitmap) {

        this.logger.debug("startBackgroundChangedAnimation");
        this.backgroundAnimating = true;
        int screenWidth = PhoneSystemStatus.getWidthPixels();
        // For a 720-pixel screen the step is 36, so the translation goes 684, 648, … down to 0 on
        // the last of the 20 frames.
        float step = ((float) screenWidth) / 20f;
        long startTime = System.currentTimeMillis();
        Matrix moveMatrix = new Matrix();
        moveMatrix.postTranslate(((float) screenWidth), 0f);
        if (this.flashEngine != null) {
            this.flashEngine.pause(0);
        }
        String wallpaperId = SystemStatusPrefs.createInstance().getLastestWallpaperId();
        boolean slideWallpaper = WallpaperMenu.isSlideWallpaper(wallpaperId);
        Bitmap background = null;
        Matrix backgroundMatrix = new Matrix();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDither = true;
        int the_screen_width = this.getResources().getDisplayMetrics().widthPixels;
        int the_screen_height = this.getResources().getDisplayMetrics().heightPixels;
        if (slideWallpaper) {
            float[] offsets = instance.getOffsets();
            WallpaperSourceManager.getInstance();
            WallpaperSourceData sourceData = WallpaperSourceManager.getSourceData(wallpaperId, true);
            if (sourceData == null) {
                if (this.flashEngine != null)
                    this.flashEngine.play();
                this.backgroundAnimating = false;
                return;
            }

            try {
                InputStream input = PhoneFileUtils.readStream(sourceData.getBackground().getPath());
                if (input == null) {
                    this.logger.error("PhoneFileUtils.readStream is null!!");
                    if (this.flashEngine != null)
                        this.flashEngine.play();
                    this.backgroundAnimating = false;
                    return;
                }

                try {
                    background = BitmapFactory.decodeStream(input);
                } finally {
                    // Closed in a finally so the stream is released even if decoding throws;
                    // decode errors are printed and the animation continues without a background.
                    input.close();
                }
                WallpaperMenu.centerImageMatrix(offsets, background, backgroundMatrix);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Taken before the loop; for non-slide wallpapers this flash frame is drawn under the
        // sliding bitmap only in frames 0 to 3.
        Bitmap flashImage = this.flashEngine.getDrawedBitmap();
        for (int loop = 0; loop < 20; loop++) {
            Canvas sCanvas = engine.getSurfaceHolder().lockCanvas();
            try {
                if (slideWallpaper)
                    sCanvas.drawBitmap(background, backgroundMatrix, null);
                else if (loop <= 3)
                    sCanvas.drawBitmap(flashImage, 0, 0, null);

                moveMatrix.postTranslate(-step, 0f);
                sCanvas.drawBitmap(aSaveBitmap, moveMatrix, null);
            } catch (final Exception e) {
                e.printStackTrace();
            } finally {
                // unlockCanvasAndPost is only called for a canvas that was actually obtained.
                if (sCanvas != null)
                    engine.getSurfaceHolder().unlockCanvasAndPost(sCanvas);
            }

            this.logger.debug("current frame:" + loop + "current:" + System.currentTimeMillis() + " time:" + (System.currentTimeMillis() - startTime));
        }

        if (this.flashEngine != null)
            this.flashEngine.play();

        // Bitmaps decoded or fetched here are recycled once the frames are drawn, because nothing
        // else in this method holds them.
        if ((background != null) && (!background.isRecycled())) {
            background.recycle();
            System.gc();
        }

        if (flashImage != null) {
            flashImage.recycle();
        }

        Bitmap loadImage = BitmapFactory.decodeResource(this.getResources(), com.selrorix.wallpaper.resource.number462.R.drawable.wallpaper_loading, options);
        Canvas finalCanvas = engine.getSurfaceHolder().lockCanvas();
        try {
            if (finalCanvas != null) {
                // moveMatrix is now at translation 0, so the saved bitmap fills the screen in the
                // final frame.
                finalCanvas.drawBitmap(aSaveBitmap, moveMatrix, this.paint);
                // Centres the loading image with integer division: a 720-wide screen and a
                // 100-wide image give x = 310.
                finalCanvas.drawBitmap(loadImage, ((float) ((the_screen_width - loadImage.getWidth()) / 2)), ((float) ((the_screen_height - loadImage.getHeight()) / 2)), this.paint);
            }

        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            if (finalCanvas != null)
                engine.getSurfaceHolder().unlockCanvasAndPost(finalCanvas);
            aSaveBitmap.recycle();
            loadImage.recycle();
            System.gc();
        }

        // Signals the menu only after the final frame is posted and the bitmaps are recycled.
        WallpaperMenu.getInstance().notifyRectsCompleted();
    }

    private Handler handler = new ToastHandler(this);

    public final Handler getHandlerInstance() {
        return handler;
    }

    /**
     * FROMFLASH messages are handled locally to set up the canvas and slide geometry and return
     * null. Every other message is sent to the main process over IPC, and the request is repeated
     * every 20 ms for as long as the server replies with the invoke-again marker.
     */
    public final String invokeMainProcess(String msg) {
        String serverReturn = null;
        logger.debug("liveWallpaperInvokeMainProcess,msg:" + msg);
        logger.error("FROMFLASH,widthPixels:" + getResources().getDisplayMetrics().widthPixels + " heightPixels:" + getResources().getDisplayMetrics().heightPixels);
        if (msg.startsWith("FROMFLASH")) {
            logger.debug("from flash");
            // Only the text after the last colon is parsed; its dash-separated fields give the
            // content width (field 0), the content height (field 2) and the slide flag (field 3).
            String s2 = msg.substring(msg.lastIndexOf(":") + 1);
            String[] mStrings = s2.split("-");
            flashConnected = true;
            boolean preSupportSlide = supportSlideScreen;
            supportSlideScreen = (Integer.parseInt(mStrings[3]) == 1);
            // True only on an on-to-off transition, so applyPosition resets to the origin once
            // rather than on every message.
            this.resetPosition = !supportSlideScreen && preSupportSlide;
            logger.debug("SUPPORT_SLIDE_SCREEN=" + supportSlideScreen + ",preSupportSlide=" + preSupportSlide);
            Rect aFlashRectData = new Rect();
            int showSlide = 0;
            if (supportSlideScreen && AppConfig.slideEnabled)
                showSlide = 1;

            aFlashRectData.top = 0;
            aFlashRectData.left = 0;
            // Uses the longer and shorter sides regardless of orientation, so the rectangle below
            // does not depend on how PhoneSystemStatus reports width and height.
            int theScreenWidth = Math.max(PhoneSystemStatus.getWidthPixels(), PhoneSystemStatus.getHeightPixels());
            int theScreenheight = Math.min(PhoneSystemStatus.getWidthPixels(), PhoneSystemStatus.getHeightPixels());

            portrait = (this.getResources().getDisplayMetrics().widthPixels < this.getResources().getDisplayMetrics().heightPixels);
            // The double-width canvas is used only when the flash supports sliding, slide is
            // enabled and the launcher reports slide support as 1, and then only in portrait; in
            // every other case the canvas is one screen wide.
            if ((showSlide == 0) || (C2JavaFacade.getInstance().isCurrentLauncherSupportSlideWallpaper() != 1)) {
                if (portrait)
                    aFlashRectData.right = theScreenheight;
                else
                    aFlashRectData.right = theScreenWidth;
            } else {
                if (portrait)
                    aFlashRectData.right = theScreenheight * 2;
                else
                    aFlashRectData.right = theScreenWidth;
            }
            if (portrait)
                aFlashRectData.bottom = theScreenWidth;
            else
                aFlashRectData.bottom = theScreenheight;

            FlashEngine.getInstance().initCanvas(aFlashRectData);
            // Example, 720×1280 portrait screen with fields 480 and 800: scale 1280/800 = 1.6,
            // scaled width 768, overflow theDiff 48, giving noSlideOffsetX -24, slideWidth 48 and
            // leftSlideMargin (48 - 720)/2 = -336. An overflow above 720 caps slideWidth at 720
            // with margin 0. A height of 0 skips this block and keeps the earlier values.
            int heightPixe = Integer.parseInt(mStrings[2]);
            float widthPixe = Float.parseFloat(mStrings[0]);
            if(heightPixe != 0) {
                float heightMultiplier = (float) getResources().getDisplayMetrics().heightPixels / heightPixe;
                int widthMultiplied = (int) (heightMultiplier * widthPixe);
                int theDiff = widthMultiplied - getResources().getDisplayMetrics().widthPixels;

                noSlideOffsetX = -theDiff / 2;
                slideWidth = ((theDiff > getResources().getDisplayMetrics().widthPixels) ? getResources().getDisplayMetrics().widthPixels : theDiff);
                leftSlideMargin = (theDiff > getResources().getDisplayMetrics().widthPixels ? 0 : (theDiff - getResources().getDisplayMetrics().widthPixels) / 2);
            }
            logger.error("FROMFLASH,thread:" + Thread.currentThread().getId() + " mSlideWidth:" + slideWidth + " mLeftSlideMargin:" + leftSlideMargin + ",mNoSlideOffsetX:" + noSlideOffsetX);
            try {
                logger.debug(" mXOffset" + xOffset);
                // Any exception from positioning, such as a missing flash engine, is logged and
                // dropped so that the message still completes.
                if (engine != null) {
                    applyPosition();
                }
            } catch (Exception e) {
                logger.error("reflect error!");
            }

        } else {
            connectIpc();
            serverReturn = ipcClient.invokeServer(msg);
            // This loop assumes invokeServer returns non-null, and it retries without limit until
            // the marker stops coming back.
            while (serverReturn.equals(IpcClientManager.invokeAgainMarker)) {
                try {
                    Thread.sleep(10 * 2);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                serverReturn = ipcClient.invokeServer(msg);
            }
        }

        return serverReturn;
    }

    /**
     * Acts only on first key "25"; all other keys are logged and ignored.
     */
    @Override
    public void doNotice(String aFirstKey, String aSecondKey) {
        logger.debug("shutter aFirstKey:" + aFirstKey + "|aSecondKey:" + aSecondKey);
        if ("25".equals(aFirstKey)) {
            // The wallpaper id is recorded only for the installed wallpaper, not for previews.
            if (engine != null && !engine.isPreview()) {
                String wallpaperId = PetSetting.getSimpleKey("currentWallpaper");
                LiveWallpaperUA.getInstance().signalID(wallpaperId);
            }

            firstSet = true;
            backgroundAnimating = false;
            WallpaperMenu.getInstance().onFlashLoadCompleted();
            // For one product type, the user id lookup runs at most once per outstanding request.
            // A non-null id marks it recorded for good, while a null id starts WallpaperInitTask
            // on a new thread, guarded by userIdRequested.
            if (ProductType.lenovo.isCurrentProduct() && !userIdRecorded) {
                logger.debug("userid:" + DocumentProvider.getProvider().getUserId());
                if (DocumentProvider.getProvider().getUserId() == null) {
                    if (!userIdRequested) {
                        userIdRequested = true;
                        Thread initThread = new Thread(new WallpaperInitTask(this));
                        initThread.start();
                    }
                } else
                    userIdRecorded = true;
            }

            String wallpaper_first_set = C2JavaFacade.getInstance().getDefinedKey("wallpaper_first_set");
            // While the native key "wallpaper_first_set" is empty, a FirstSetChecker is scheduled
            // 5 seconds later on the service handler.
            if (StringUtils.isEmpty(wallpaper_first_set))
                handler.postDelayed(new FirstSetChecker(this), 5000L);
        }
    }

    /**
     * True only when IPC was flagged connected and the engine is not a preview; engine must be
     * non-null here.
     */
    public final boolean isWallpaperShownNow() {
        return (ipcConnected && !engine.isPreview()) ? true : false;
    }

    /**
     * Resolves every activity that handles the home intent and checks whether the package of the
     * top running task is one of them. On a match it also stores that package in topPackageName.
     */
    public final boolean isHomeOnTop() {
        boolean isHome = false;
        PackageManager pm = getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        List<ResolveInfo> homeList = pm.queryIntentActivities(intent, 0);
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        ActivityManager.RunningTaskInfo runningTaskInfo = tasks.get(0);
        ComponentName componentName = runningTaskInfo.topActivity;

        for (int i = 0; i < homeList.size(); i++) {
            ActivityInfo activityInfo = homeList.get(i).activityInfo;
            if (componentName.getPackageName().equals(activityInfo.applicationInfo.packageName)) {
                topPackageName = componentName.getPackageName();
                isHome = true;
                break;
            }
        }

        return isHome;
    }

    public final void refreshDrawView() {
        if (flashEngine != null) {
            flashEngine.setDrawView(engine, false);
        }
    }

    public final void postDelayedRefresh() {
        handler.postDelayed(new WallpaperRefreshTask(this), 200L);
    }

    /**
     * Returns a fresh two-element array [x, y] of the current offsets on each call.
     */
    public final float[] getOffsets() {
        return new float[]{xOffset, yOffset};
    }

    /**
     * Reacts only while the wallpaper is visible behind the home screen or in preview; language
     * and orientation are then refreshed, and other apps' configuration changes are ignored.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        logger.debug("onConfigurationChanged");
        if (engine != null && engine.isVisible() && (isHomeOnTop() || engine.isPreview())) {
            PhoneSystemStatus.LanguageType language = AppUtils.getLanguageType();
            PhoneSystemStatus.setLangugeType(language);
            checkOrientation();
        } else {
            logger.debug("wallpaper not visible,now is in other app's ui");
        }
    }

    /**
     * Publishes the instance before registering receivers and listeners, so that the static
     * accessors work from the first broadcast. It also seeds the slide width and orientation from
     * the current display, and scales densityScale once by density.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        long startTime = System.currentTimeMillis();
        this.logger.debug("FenrovelLiveWallpaper onCreate start");
        this.logger.debug("onCreate selrorix wallpaper service");
        this.logger.debug("FenrovelActivity.isAppInited:" + FenrovelActivity.isAppInited);
        FenrovelLiveWallpaper.instance = this;
        ApplicationStatus.onCreated(this);
        this.logger.debug("FenrovelLiveWallpaper onCreate1 init=" + (System.currentTimeMillis() - startTime));
        this.receiver = new FenrovelLiveWallpaper.LiveWallpaperReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.selrorix.foreground.start");
        filter.addAction("com.selrorix.foreground.close");
        filter.addAction("com.selrorix.foreground.invoke.wallpaper.when.ipc.is.error");
        filter.addAction("android.intent.action.ACTION_SHUTDOWN");
        filter.addAction(this.updatedAction);
        // The custom actions are accepted only from senders holding the wallpaper broadcast
        // permission; the unmount action is registered separately below without a permission.
        this.registerReceiver(this.receiver, filter, "com.selrorix.permission.WALLPAPER_BROADCAST", null);
        // Media broadcasts carry the volume's file: uri, so they need a filter with that scheme.
        IntentFilter mediaFilter = new IntentFilter(Intent.ACTION_MEDIA_UNMOUNTED);
        mediaFilter.addDataScheme("file");
        this.registerReceiver(this.receiver, mediaFilter);
        this.logger.debug("FenrovelLiveWallpaper onCreate2=" + (System.currentTimeMillis() - startTime));
        FlashViewManager.getInstance().addNoticeListener(FenrovelLiveWallpaper.class.toString(), this);
        this.slideWidth = this.getResources().getDisplayMetrics().widthPixels;
        this.portrait = (this.getResources().getDisplayMetrics().widthPixels < this.getResources().getDisplayMetrics().heightPixels);
        // The offset thread is created and named here with this service passed in.
        this.offsetThread = new TickThread(this, ((byte) 0));
        this.offsetThread.setName("OffsetThread");
        this.logger.debug("onCreate selrorix wallpaper service end");
        this.logger.debug("FenrovelLiveWallpaper onCreate END=" + (System.currentTimeMillis() - startTime));
        this.densityScale = (this.getResources().getDisplayMetrics().densityDpi / 120F) * densityScale;
        // Slide scrolling is turned off for one product type and on for all others; applyPosition
        // reads this global flag.
        if (ProductType.la.isCurrentProduct())
            AppConfig.slideEnabled = false;
        else
            AppConfig.slideEnabled = true;

        // Both accelerometer listeners are registered before start is called, so they receive
        // samples from the start.
        if (FeatureSwitch.gravity.isAvailable()) {
            AccelerometerManager.getInstance(this);
            AccelerometerManager.addListener(new AccelerometerReporter());
            AccelerometerManager.getInstance(this);
            AccelerometerManager.addListener(new StepCounter(new StepLogger()));
            AccelerometerManager.getInstance(this).start();
        }

        // The boot time is initialised only when no root activity is being tracked.
        if (ActivityLifecycleMonitor.getInstance().getRootActivity() == null)
            ServerTimeSynchronizer.getInstance().initBootTime();

        stateHolder = new FlagHolder();
    }

    /**
     * Each new engine replaces the static one, and a usage-tracking entry is opened for the
     * wallpaper screen first.
     */
    @Override
    public WallpaperService.Engine onCreateEngine() {
        UAProvider.getProvider().enter("desktop_wallpaper");
        engine = new WallpaperEngine(this);
        return engine;
    }

    /**
     * Records which wallpaper replaced this one, using "static" when no label is found, and sends
     * the usage data. It then tears down the engines and IPC. The installed wallpaper kills its
     * own process after unregistering the receiver, while a preview only unregisters, so the real
     * wallpaper's process keeps running.
     */
    @Override
    public void onDestroy() {
        logger.debug("onDestroy service");
        super.onDestroy();
        String newPaperName = AppUtils.getWallpaperLabel(this);
        logger.debug("newPaperName is:{}", newPaperName);
        if (newPaperName == null) {
            UADataStatistics.getInstance().append("use_wallpaper", "static", "0");
        } else {
            UADataStatistics.getInstance().append("use_wallpaper", newPaperName, "0");
        }
        UADataStatistics.getInstance().sendUAData();
        FenrovelLiveWallpaper.instance = null;
        if (sysEngine != null) {
            sysEngine.stopListen();
        }
        if (flashEngine != null) {
            flashEngine.stop();
        }
        serviceAlive = false;
        disconnectIpc();
        if (engine != null && !engine.isPreview()) {
            logger.debug("is not preview, kill process");
            if (receiver != null) {
                unregisterReceiver(receiver);
            }
            android.os.Process.killProcess(android.os.Process.myPid());

            if (FeatureSwitch.gravity.isAvailable()) {
                AccelerometerManager.getInstance(this).stop();
                AccelerometerManager.getInstance(this);
                AccelerometerManager.notifyListeners();
            }


            stateHolder = null;
        } else {
            if (receiver != null)
                unregisterReceiver(receiver);

            logger.debug("is preview,do not kill process");
        }
    }

    /**
     * START_STICKY asks the system to recreate the service after the process is killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

	/**
	 * Maps each broadcast action onto the service's static helpers; each branch returns, so only
	 * one action is handled per broadcast.
	 */
	public static class LiveWallpaperReceiver extends BroadcastReceiver {
		final FenrovelLiveWallpaper service;

		public LiveWallpaperReceiver(FenrovelLiveWallpaper aService) {
			service = aService;
		}

		@Override
		public void onReceive(Context aContext, Intent aIntent) {

			FenrovelLiveWallpaper.getLogger().debug("LiveWallpaperUpdateReceiver,onReceive,action = " + aIntent.getAction());

			if (aIntent.getAction().equals("com.fenrovel.livewallpaper.updated")) {
				FenrovelLiveWallpaper.getLogger().debug("com.fenrovel.livewallpaper.updated");
				FenrovelLiveWallpaper.onLiveWallpaperUpdated();
				return;
			}

			if (aIntent.getAction().equals("com.selrorix.foreground.start")) {
				FenrovelLiveWallpaper.onForegroundStart(service);
				return;
			}

			if (aIntent.getAction().equals("com.selrorix.foreground.close")) {
				service.disconnectIpc();
				return;
			}

			// The IPC binding is restored before the "data" extra is replayed through invoke as if
			// it had arrived over IPC.
			if (aIntent.getAction().equals("com.selrorix.foreground.invoke.wallpaper.when.ipc.is.error")) {
				FenrovelLiveWallpaper.onForegroundStart(service);
				if (aIntent.getExtras() != null) {
					String data = aIntent.getExtras().getString("data");
					FenrovelLiveWallpaper.getLogger().debug("data:" + data);
					service.invoke(data);
				}

				return;
			}

			// A shutdown destroys the current engine if one exists.
			if ("android.intent.action.ACTION_SHUTDOWN".equals(aIntent.getAction())) {
				if (FenrovelLiveWallpaper.getEngine() != null) {
					FenrovelLiveWallpaper.getEngine().onDestroy();
				}

				return;
			}
			// Mirrors the IPC unmount handling in invoke, but reruns the engine's init runnable on
			// the service handler instead of a new thread, and does not notify the main process.
			if (aIntent.getAction().equals("android.intent.action.MEDIA_UNMOUNTED")) {
				if (FenrovelLiveWallpaper.getActiveService() != null) {
					FenrovelLiveWallpaper.getLogger().debug("receive broadcast of media unmounted");
					FenrovelLiveWallpaper.setMediaUnmounted(service, true);
					FenrovelLiveWallpaper.liveWallpaperUpdated = false;
					FenrovelLiveWallpaper.setSurfaceReady(service, false);
					if (FenrovelLiveWallpaper.getFlashEngine(service) != null) {
						FenrovelLiveWallpaper.getFlashEngine(service).stop();
					}
					FenrovelLiveWallpaper.getHandler(service).post(FenrovelLiveWallpaper.getEngine().initRunnable);
				} else
					FenrovelLiveWallpaper.getLogger().debug("instance is null,the service has not started");
			}
		}
	}
}
