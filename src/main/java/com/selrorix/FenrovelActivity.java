/*
 * Hosts the app's screens as swappable inner views inside one activity, keeps a back stack of
 * them, and drives process-wide startup and exit. appInitalize runs once per process (Java setup,
 * then native libraries), activityInitialize picks the first view, and later intents go through
 * scheduleView by their uikey. View switches and back navigation run on the thread that ran
 * onCreate; from other threads they are posted to messageHandler. setInnerViewOnUIThread pushes
 * the outgoing view, goBackOnUIThread pops it, and an empty stack leads either to leaving or to a
 * double-press exit.
 */
package com.selrorix;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Toast;

import com.fenrovel.common.data.simple.local.WallpaperLocalData;
import com.fenrovel.common.phone.util.ApplicationStatus;
import com.fenrovel.common.phone.util.PhoneSystemStatus;
import com.fenrovel.common.phone.util.PhoneSystemStatus.LanguageType;
import com.fenrovel.common.phone.util.PhoneSystemStatus.PROCESS_TYPE;
import com.fenrovel.common.utils.file.FileUtils;
import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.connection.http.download.DownloadTaskManager;
import com.fenrovel.connection.stat.UAProvider;
import com.fenrovel.connection.statistics.UADataStatistics;
import com.fenrovel.database.DatabaseHelper;
import com.fenrovel.jni.C2JavaFacade;
import com.fenrovel.jni.Java2CFacade;
import com.fenrovel.ui.ClassifyWallpaperInnerView;
import com.fenrovel.ui.FeedBackInnerView;
import com.fenrovel.ui.HomeInnerView;
import com.fenrovel.ui.ForgetPasswordInnerView;
import com.fenrovel.ui.MoreAboutInnerView;
import com.fenrovel.ui.MoreInnerView;
import com.fenrovel.ui.MyfavoriteInnerView;
import com.fenrovel.ui.PhotoEditorInnerView;
import com.fenrovel.ui.PreviewInnerView;
import com.fenrovel.ui.SettingInnerView;
import com.fenrovel.ui.activity.PhotoEditActivity;
import com.fenrovel.util.function.CommonModule;
import com.fenrovel.util.function.FenrovelFrame;
import com.fenrovel.util.function.LibraryConfigure;
import com.fenrovel.util.function.PhoneSysEngine;
import com.fenrovel.xml.document.DocumentProvider;
import com.fenrovel.xml.protocol.bean.goods.UseGoodsBean;
import com.selrorix.ipc.FenrovelIPCServiceImpl;
import com.selrorix.wallpaper.resource.number462.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.ActivityMessageHandler;
import unnamed.AlarmScheduler;
import unnamed.LauncherGuard;
import unnamed.AlertInfo;
import unnamed.AlertManager;
import unnamed.AppState;
import unnamed.AppUtils;
import unnamed.BackStackChecker;
import unnamed.BaseDialogThread;
import unnamed.BaseInnerView;
import unnamed.BindCallback;
import unnamed.BlockAlertDialog;
import unnamed.BlockListDialog;
import unnamed.ContentViewInitializer;
import unnamed.CrashReportHandler;
import unnamed.DialogMessageSender;
import unnamed.FeatureSwitch;
import unnamed.FirstAlertListener;
import unnamed.FlashInnerView;
import unnamed.FlashShutterInnerView;
import unnamed.FlashViewManager;
import unnamed.InitHandler;
import unnamed.InnerView;
import unnamed.InnerViewHost;
import unnamed.JumpTrigger;
import unnamed.LiveWallpaperChooserWaiter;
import unnamed.LiveWallpaperSetter;
import unnamed.LoadingInnerView;
import unnamed.LoginResultListener;
import unnamed.MemoryLogger;
import unnamed.NotificationHelper;
import unnamed.ProductType;
import unnamed.ResetFlagTask;
import unnamed.SetInnerViewTask;
import unnamed.ShortcutClickListener;
import unnamed.SystemStatusPrefs;
import unnamed.TextFormatter;
import unnamed.FenrovelActivityToastHandler;
import unnamed.TraceLogger;
import unnamed.ClassifyChangeListener;
import unnamed.UseGoodsCallback;
import unnamed.WallpaperAssistantFactory;
import unnamed.WallpaperDownloadManager;
import unnamed.ExitForegroundTask;

public class FenrovelActivity extends SelrorixRootActivity implements InnerViewHost {

    public static ILogger logger = LoggerFactory.getLogger(FenrovelActivity.class);
    /**
     * Set in onCreate and cleared in onDestroy, only when storage is mounted; getInstance returns
     * it, and initNative checks it for null.
     */
    public static FenrovelActivity instance = null;
    /**
     * Static, so every instance shares it: onStop sets it, onStart and onResume clear it, and
     * hasStopped reads it.
     */
    private static boolean stopped = false;
    public static int startCount = 0;
    /**
     * Checked and cleared in onResume; when it is set and this app's wallpaper is current, one
     * congratulation alert is shown.
     */
    public static boolean showSetWallpaperCongratulation = false;
    /**
     * Chooses the onCreate path. False shows the loading view and sends message 0 to initHandler;
     * true runs activityInitialize directly. While it is false, onNewIntent also leaves the
     * activity's intent unchanged.
     */
    public static boolean initialized = false;
    /**
     * Request codes sent through BridgeActivity: 3023 for the camera with crop, 3024 for the
     * camera without crop, 3021 for the gallery. onActivityResult branches on these codes.
     */
    public static final int REQUEST_CODE_TAKE_PHOTO = 3023;
    public static final int REQUEST_CODE_PICK_FROM_CAMERA = 3024;
    public static final int REQUEST_CODE_PICK_FROM_GALLERY = 3021;
    /**
     * Coarse state read through getmActivityState: 3 before setup and after onDestroy, 0 once
     * activityInitialize runs, and 1 after a full onStart.
     */
    private int mState = 3;
    public static final String EXTRA_UIKEY = "uikey";
    public static final String DATA_FROM_WALLPAPER = "wallpaper";
    /**
     * Compared with cropMode. When they are equal, a picked photo is saved under the
     * "paper_setting" path from DocumentProvider instead of the plain image folder.
     */
    public static final int CROP_MODE = 1;
    public static final String ANROID_WALLPAPER_HOME = "ANDROID_WALLPAPER_HOME";
    public static final String ANROID_EDIT_PHOTO = "android_edit_photo";
    public static final String ANROID_OPEN_AD = "android_open_ad";
    public static final String WEBKITVIEW = "webkitview";
    /**
     * Request code of the more-info screen. An OK result switches to the more view unless that
     * view is already shown.
     */
    public static final int ANROID_SHOW_MOREINFO_ACTIVITY = 50001;
    public static final String HOME_VIEW = "HomeInnerView";
    public static final String SETTING_VIEW = "SettingInnerView";
    public static final String LOADING_VIEW = "LoadingInnerView";
    public static final String MYFAVORITE_VIEW = "MyfavoriteInnerView";
    public static final String CLASSIFYWALLPAPER_VIEW = "ClassifyWallpaperInnerView";
    public static final String FEEDBACK_VIEW = "FeedBackInnerView";
    public static final String MORE_VIEW = "MoreInnerView";
    public static final String MOREABOUT_VIEW = "MoreAboutInnerView";
    public static final String PREVIEW_VIEW = "PreviewInnerView";
    public static final int DEFAULT_BACK_TO_SELRORIX = 1001;
    /**
     * What codes for messageHandler. 3333 carries a two-element list of view and intent; the other
     * two codes carry nothing.
     */
    private static final int MSG_SET_INNERVIEW = 3333;
    private static final int MSG_GO_BACK = 3334;
    private static final int MSG_KEEP_UI_THREAD_POPINNERVIEWFROMBACKSTACKNULL = 3335;
    /**
     * Guards appInitalize, so its body runs at most once per process even when several threads
     * call it.
     */
    public static AtomicBoolean isAppInited = new AtomicBoolean(false);
    public static boolean nativeLibLoaded = false;
    private static boolean isJavaInited = false;

    /**
     * Used by onPrepareDialog for dialog id 4001, which casts it to ProgressDialog.
     */
    public Dialog currentDialog;
    private BindCallback bindCallback;
    /**
     * Set when the live wallpaper picker (request code 2) returns. The next onStart or onStop
     * consumes it, and onStart then skips the rest of its setup.
     */
    private boolean beStartByBdwp = false;
    /**
     * Set by doPickPhotoAction from its where argument, and forwarded to BridgeActivity as
     * "where".
     */
    private int cropMode;
    private LoginResultListener loginCallback;
    private UseGoodsCallback useGoodsCallback;
    private final int defaultMode = 2;
    /**
     * Defaults only; doPickPhotoAction replaces them before a camera request.
     */
    private int photoWidth = 440;
    private int photoHeight = 440;
    private boolean isNeedCrop = false;
    /**
     * Armed by setClickTwiceToExitEntry. While it is true, the next back key press leaves the app
     * through dispatchKeyEvent.
     */
    public boolean doubleClickExit = false;

    /**
     * Milliseconds after arming at which ResetFlagTask is posted.
     */
    private int doubleClickExitDelay = 3000;

    /**
     * True between onResume and onPause.
     */
    private boolean activityShowing;
    /**
     * Decides what back does when the stack is empty; see goBackOnUIThread.
     */
    private int deskToWhere;
    /**
     * When set through setExitUI, onDestroy also calls Reset, sends frame event 2 and hides the
     * notification.
     */
    private boolean exitUi = false;
    /**
     * Set once a BridgeActivity request starts. From then on activityInitialize returns at once,
     * so coming back from the camera or gallery does not rebuild the views.
     */
    private boolean CameraActivityCanReturnActivity = false;

    /**
     * The loading view created in onCreate. getInnerView returns this same instance for the
     * loading name, and onDestroy releases it.
     */
    private InnerView loadingView;
    /**
     * The view shown now. When it is replaced, setInnerViewOnUIThread moves it onto backStack
     * unless it is a loading view.
     */
    private InnerView currentInnerView;
    /**
     * Handler on the background "application initialized" thread created in onCreate. It receives
     * message 0 or 1 from onCreate.
     */
    public Handler initHandler = null;
    /**
     * The thread that ran onCreate. View switches and back navigation compare against it to decide
     * whether to run directly or to post.
     */
    private Thread uiThread = null;
    /**
     * Captured in activityInitialize; getMyLooper returns it.
     */
    private Looper looper;
    /**
     * Set by exit(). The next onResume shows the exit alert, which clears it.
     */
    private boolean exitRequested = false;

    /**
     * Raw stack of InnerView objects the user can go back to, with the newest on top.
     */
    private Stack backStack = new Stack();
    /**
     * True when the launch intent had no extras. onStart then records the open statistics once and
     * clears it.
     */
    private boolean newLaunch = false;

    /**
     * Lifecycle step returned by getState: 0 before onCreate, then 1 create, 2 start, 3 resume, 4
     * pause, 5 stop, 6 destroy.
     */
    private int lifecycleState = 0;

    /**
     * Receives the view switches, back requests and delayed tasks that this class posts or sends.
     */
    private Handler messageHandler = new ActivityMessageHandler(this);

    public FenrovelActivity() {
    }

    /** Lets helper classes bypass the overridden finish(). */
    public static void callSuperFinish(FenrovelActivity activity) {
        // Posted tasks and helper classes use this to reach Activity.finish, because this class's
        // own finish only posts a task.
        activity.superFinish();
    }

    private void superFinish() {
        super.finish();
    }

    /**
     * Builds the first screen once process setup is done. It stores the time as
     * "last_go_home_time". On the first pass after native setup it shows the loading view, unless
     * the launch asked for fullscreen, a set-wallpaper action or data "wallpaper". It then marks
     * AppState initialized, opens the database, starts the current view with the activity intent
     * and restores local wallpapers.
     */
    private void activityInitialize() {
        MemoryLogger.logMemory("activityInitialize start");
        // Returns early after a camera or gallery request has started, so the views already on
        // screen are kept.
        if (CameraActivityCanReturnActivity) {
            return;
        }

        SystemStatusPrefs prefs = SystemStatusPrefs.createInstance();
        long currentTimeMillis = System.currentTimeMillis();
        SharedPreferences.Editor edit = prefs.prefs.edit();
        edit.putLong("last_go_home_time", currentTimeMillis);
        // commit writes synchronously, so the time is stored before the rest of setup runs.
        edit.commit();

        looper = Looper.myLooper();
        this.mState = 0;
        // Dialog helpers get this activity as their context; onDestroy sets it back to null.
        BaseDialogThread.setContext(this);
        MemoryLogger.logMemory("activityInitialize mid 1");

        FlashViewManager.getInstance();
        Intent intent = getIntent();
        String uikey = intent.getStringExtra("uikey");
        // initNative resets AppState.initialized to false, so this branch runs once after each
        // native setup.
        if (!AppState.getInstance().initialized) {
            boolean booleanExtra;
            boolean setWallpaperAction;
            String action = intent.getStringExtra("data");
            String action2 = intent.getAction();
            if (null != action && action.equals(DATA_FROM_WALLPAPER)) {
                booleanExtra = true;
            } else {
                booleanExtra = false;
            }
            if (action2 == null) {
                setWallpaperAction = false;
            } else {
                setWallpaperAction = action2.equals(Intent.ACTION_SET_WALLPAPER);
            }
            // This method sets no view for these three launch kinds.
            if ((null != uikey && "fullscreen".equals(uikey)) || setWallpaperAction || booleanExtra) {
                logger.debug("setInnerView mflashview");
            } else {
                logger.debug("setInnerView mLoadingView");
                setInnerView(getInnerView(LOADING_VIEW), getIntent());
            }
            // A wallpaper-origin launch asks the IPC client to reload its current path, when the
            // IPC service exists.
            if (booleanExtra && null != FenrovelIPCServiceImpl.getInstance()) {
                logger.debug("reloadCurrentPath");
                FenrovelIPCServiceImpl.getInstance().invokeClient("FROMJAVA_reloadCurrentPath");
            }
        } else {
            logger.debug("setInnerView2 mFlashView");
        }
        AppState.getInstance().initialized = true;
        DatabaseHelper.init(getApplicationContext());
        // Still null when one of the three no-view branches ran and nothing was set before.
        if (this.currentInnerView != null) {
            this.currentInnerView.onStart(getIntent());
        }
        logger.info("end of onCreate");
        WallpaperDownloadManager.getInstance().restoreLocalWallpapers();
    }

    /**
     * Runs the one-time process setup as the main page process type, then the activity setup. The
     * order makes sure setup has run before any view is built.
     */
    public final void initialize(Intent intent) {
        appInitalize(getApplicationContext(), PhoneSystemStatus.PROCESS_TYPE.main_page);
        getIntent().getStringExtra("uikey");
        activityInitialize();
    }

    /**
     * Arms the double-press exit and posts ResetFlagTask 3000 ms later, so a second back press
     * must come within that window.
     */
    public void setClickTwiceToExitEntry() {
        logger.debug("setClickTwiceToExitEntry");
        this.doubleClickExit = true;
        this.messageHandler.postDelayed(new ResetFlagTask(this), (long) this.doubleClickExitDelay);
    }

    /**
     * Views are compared by identity, then by name. For example, a new HomeInnerView while another
     * HomeInnerView is current gives false, so the new one is not shown. A null on one side and a
     * view on the other gives true; two nulls give false.
     */
    private boolean needChangeInnerView(InnerView oldInnerView, InnerView InnerView) {
        if (oldInnerView == InnerView) {
            return false;
        }
        if (oldInnerView == null || InnerView == null
                || !oldInnerView.getName().equals(InnerView.getName())) {
            return true;
        }
        return false;
    }

    /**
     * Routes an intent to a screen by its "uikey"; a null key changes nothing. Any other key drops
     * the current view, so setInnerView below has nothing to push. Every key except
     * "android_open_ad" also clears the back stack.
     */
    private void scheduleView(String uikey, Intent intent) {
        if (uikey != null) {
            if (!ANROID_OPEN_AD.equals(uikey)) {
                clearBackStack();
            }
            if (this.currentInnerView != null) {
                this.currentInnerView.release();
            }
            this.currentInnerView = null;
            if (ANROID_WALLPAPER_HOME.equals(uikey)) {
                // deskToWhere codes are 1002 for wallpaper home, 1003 for the web view and 1001
                // (DEFAULT_BACK_TO_SELRORIX) for everything else. goBackOnUIThread leaves the
                // foreground directly only for 1001.
                setDeskToWhere(1002);
                setInnerView(getInnerView(HOME_VIEW), intent);
            } else {
                if (WEBKITVIEW.equals(uikey)) {
                    setDeskToWhere(1003);
                    toWebkitview(intent);
                } else if (ANROID_EDIT_PHOTO.equals(uikey)) {
                    // Home is set under the photo editor, then the same intent object is
                    // re-targeted to PhotoEditActivity and started.
                    setInnerView(getInnerView(HOME_VIEW), intent);
                    intent.setClass(this, PhotoEditActivity.class);
                    startActivity(intent);
                } else {
                    // Wallpaper-origin intents put Home beneath the loading view, so going back
                    // from the next screen returns to Home.
                    if (intent != null) {
                        String action = intent.getStringExtra("data");
                        if (null != action && action.equals(DATA_FROM_WALLPAPER)) {
                            clearBackStack();
                            pushInnerView(getInnerView(HOME_VIEW));
                        }
                    }
                    setDeskToWhere(1001);
                    // The cast expects setInnerView to have made the loading view current already.
                    // That holds only when this runs on the UI thread.
                    setInnerView(getInnerView(LOADING_VIEW), intent);
                    ((LoadingInnerView) this.currentInnerView).loadNextView(intent, false);
                }
            }
        }
    }

    /**
     * With crop, the bridge gets type 1 and code 3023; without crop, type 3 and code 3024.
     */
    private void doTakePhoto(boolean crop, int width, int height) {
        startActivityForResultByBridge(crop ? 1 : 3, crop, width, height,
                crop ? REQUEST_CODE_TAKE_PHOTO : REQUEST_CODE_PICK_FROM_CAMERA, null,
                this.cropMode);
    }

    /**
     * Gallery picks use type 4 and code 3021 whether or not crop is asked.
     */
    private void doPickPhotoFromGallery(boolean crop, int width, int height) {
        startActivityForResultByBridge(4, crop, width, height, REQUEST_CODE_PICK_FROM_GALLERY,
                null, this.cropMode);
    }

    /**
     * Like goBackOnUIThread, but an empty stack always leaves the foreground whatever deskToWhere
     * holds. A restored view also triggers the native home-button action before it is initialised.
     */
    public final void doGoBackAuto() {
        if (backStack.isEmpty()) {
            if (currentInnerView != null)
                this.currentInnerView.release();
            exitForeground();
        } else {
            InnerView goBackInnerview = popInnerView();
            if (goBackInnerview != null) {
                if (currentInnerView != null)
                    this.currentInnerView.release();
                this.currentInnerView = goBackInnerview;
                C2JavaFacade.getInstance().performActionOfClickHomeButton();
                this.currentInnerView.initView(null);
            }
        }
    }

    public void Reset() {
        if (this.currentInnerView != null) {
            this.currentInnerView.release();
        }
    }

    public void doNothingFromCameraActivity(boolean isCrop) {
    }

    /**
     * The name is 14 digits of local year, month, day, hour, minute and second, plus ".jpg". Two
     * photos taken in the same second get the same name.
     */
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    public boolean hasStopped() {
        return stopped;
    }

    /**
     * Null before the first onCreate and after onDestroy.
     */
    public static FenrovelActivity getInstance() {
        return instance;
    }

    public String getCurrentPath() {
        return FileUtils.getLocalPath(null);
    }

    /**
     * Shows the update-exit alert at level 1, sub code 1, under the key "alert_exit". It then
     * clears exitRequested, so each request shows the alert once.
     */
    private void alertExit() {
        AlertInfo alertInfo = new AlertInfo();
        alertInfo.title = FenrovelApplication.getInstance().getString(R.string.checkupdate);
        alertInfo.content = FenrovelApplication.getInstance().getString(R.string.default_update_exit);
        alertInfo.level = 1;
        alertInfo.subCode = 1;
        alertInfo.url = "alert_exit";
        AlertManager.getInstance().showAlert(0, alertInfo, true, null);
        this.exitRequested = false;
    }

    /**
     * java.util.Stack throws EmptyStackException when pop or peek is called on an empty stack.
     */
    public InnerView popInnerView() {
        return (InnerView) this.backStack.pop();
    }

    public void pushInnerView(InnerView innerView) {
        this.backStack.push(innerView);
    }

    public InnerView peekInnerView() {
        return (InnerView) this.backStack.peek();
    }

    /**
     * Throws on an empty stack like popInnerView. The view it returns has already been released.
     */
    public InnerView popInnerViewAndRelease() {
        InnerView popInnerView = popInnerView();
        popInnerView.release();
        return popInnerView;
    }

    /**
     * Pops from the top and releases each view, so none of them can be shown again afterwards.
     */
    public void clearBackStack() {
        while (!this.backStack.isEmpty()) {
            InnerView innerView = (InnerView) this.backStack.pop();
            logger.debug("clearInnerView innerView:" + innerView.getName());
            innerView.release();
        }
    }

    /**
     * Stack iterates from the bottom, so when two views share a name the older one is returned.
     * Returns null when no name matches.
     */
    public InnerView getInnerViewFromBackStack(String viewName) {
        Iterator it = this.backStack.iterator();
        while (it.hasNext()) {
            InnerView next = (InnerView) it.next();
            if (next.getName().equals(viewName)) {
                return next;
            }
        }
        return null;
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
    }

    /**
     * Runs back navigation at once on the UI thread; otherwise it sends MSG_GO_BACK so the handler
     * does it later. The logged time covers only the direct run or the sending step.
     */
    public void goBack() {
        long currentTimeMillis = System.currentTimeMillis();
        logger.info("goBack");
        if (Thread.currentThread() == this.uiThread) {
            goBackOnUIThread();
        } else {
            this.messageHandler.sendEmptyMessage(MSG_GO_BACK);
        }
        logger.info("goBack usetime:" + (System.currentTimeMillis() - currentTimeMillis));
    }

    /**
     * Same dispatch as goBack, but it leads to doGoBackAuto.
     */
    public void keepUiThreadWithPopInnerViewFromBackStackNull() {
        if (Thread.currentThread() == this.uiThread) {
            doGoBackAuto();
        } else {
            this.messageHandler.sendEmptyMessage(MSG_KEEP_UI_THREAD_POPINNERVIEWFROMBACKSTACKNULL);
        }
    }

    /**
     * When views are on the stack, the top one replaces the current view. The current view is
     * released, and the restored one is re-initialised with no intent and not pushed again. When
     * the stack is empty and deskToWhere is 1001, the app leaves. For other codes, a running
     * download makes back act like the home button; otherwise a toast appears and the double-press
     * exit is armed.
     */
    public final void goBackOnUIThread() {
        if (backStack.isEmpty()) {
            if (DEFAULT_BACK_TO_SELRORIX == this.deskToWhere) {
                exitForeground();
            } else {
                logger.debug("DownloadTaskManager.getManager().isRunning()={}",
                        Boolean.valueOf(DownloadTaskManager.getManager().isRunning()));
                if (DownloadTaskManager.getManager().isRunning()) {
                    C2JavaFacade.getInstance().performActionOfClickHomeButton();
                } else {
                    Toast.makeText(this, R.string.double_click_quit, 2000).show();
                    setClickTwiceToExitEntry();
                }
            }
        } else {
            //返回上一个页面
            InnerView goBackInnerview = popInnerView();
            if (goBackInnerview != null) {
                if (currentInnerView != null)
                    this.currentInnerView.release();
                this.currentInnerView = goBackInnerview;
                this.currentInnerView.initView(null);
            }
        }
    }

    /**
     * compareAndSet lets only the first caller in the process run setup. Java setup comes first,
     * so the crash handler is already installed while native libraries load.
     */
    public static void appInitalize(Context context, PhoneSystemStatus.PROCESS_TYPE type) {
        if (isAppInited.compareAndSet(false, true)) {
            ApplicationStatus.onCreated(context);
            long currentTimeMillis = System.currentTimeMillis();
            initJava(context, type);
            initNative(context);
            logger.debug("appInitalize use time:" + (System.currentTimeMillis() - currentTimeMillis));
        }
    }

    /**
     * Libraries load in a fixed order: the ports library first, then the codec and media player
     * libraries when the product type allows, then Fenrovel. The media player is initialised only
     * when its library was loaded.
     */
    private static void initNativeLibrary() {
        nativeLibLoaded = true;
        System.loadLibrary(LibraryConfigure.getLibFenrovelPortsName());
        if (!ProductType.lenovo.isCurrentProduct()) {
            System.loadLibrary(LibraryConfigure.getLibFFMpegName());
            System.loadLibrary(LibraryConfigure.getLibMediaPlayerName());
        }
        System.loadLibrary("Fenrovel");
        if (!ProductType.lenovo.isCurrentProduct()) {
            Java2CFacade.initMediaPlayerLib(LibraryConfigure.getLibMediaPlayerWholeName());
        }
    }

    /**
     * This method has no guard of its own; appInitalize keeps it to one run. It tells the
     * foreground to start when only the service is alive, and loads "openglutil" before the other
     * libraries. It then starts the engine, records density and screen size, and resets
     * AppState.initialized so activityInitialize takes its first-pass branch.
     */
    public static void initNative(Context context) {
        System.currentTimeMillis();
        if (getInstance() == null && SelroRixService.getInstance() != null) {
            context.sendBroadcast(new Intent("com.selrorix.foreground.start"));
        }
        System.loadLibrary("openglutil");
        initNativeLibrary();
        Java2CFacade.getInstance().initEngine(context);
        // The later logged time is measured from here, not from method entry.
        long currentTime = System.currentTimeMillis();
        PhoneSysEngine.getInstance(context);
        logger.debug("PhoneSysEngine.getInstance(context) = "
                + (System.currentTimeMillis() - currentTime) + " ms");
        logger.info("init Native onCreate");
        MemoryLogger.logMemory("appInitalize load so end.");
        TraceLogger.getInstance();
        CommonModule.setDpi(PhoneSystemStatus.getDensityDPI());
        CommonModule.setScreenSize(PhoneSystemStatus.getWidthPixels(),
                PhoneSystemStatus.getHeightPixels());
        AppState.getInstance().initialized = false;
        logger.info("end of FenrovelApplication onCreate");
        MemoryLogger.logMemory("appInitalize end");
        logger.debug("initNative use time:" + (System.currentTimeMillis() - currentTime));
    }

    /**
     * Sets the language and storage location, opens statistics keyed by process type, process id
     * and document version, installs the crash handler and initialises the status preferences. A
     * second call only logs.
     */
    public static void initJava(Context context, PhoneSystemStatus.PROCESS_TYPE type) {
        if (isJavaInited) {
            if (logger != null) {
                logger.debug("has inited java,can't init again");
            }
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        PhoneSystemStatus.setLangugeType(AppUtils.getLanguageType());
        PhoneSystemStatus.setUseSDCard(SystemStatusPrefs.createInstance().isFirstInstalledInSdcard());
        String version = DocumentProvider.getProvider().getVersion();
        String valueOf = String.valueOf(Process.myPid());
        UAProvider.getProvider().open(type, valueOf, version);
        initExceptionHandler();
        SystemStatusPrefs.init(context);
        if (logger != null) {
            logger.debug("initJava use time:"
                    + (System.currentTimeMillis() - currentTimeMillis));
        }
        isJavaInited = true;
    }

    /**
     * The previous default handler is passed into CrashReportHandler rather than dropped. Calling
     * this twice would wrap it twice, which the isJavaInited check prevents.
     */
    private static void initExceptionHandler() {
        Thread.UncaughtExceptionHandler defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new CrashReportHandler(defaultExceptionHandler));
    }

    /**
     * Compares the package of the top activity in the newest running task with the packages of the
     * activities the intent resolves to. It returns true on the first match.
     */
    public static boolean isAppRunningNow(Context context, Intent intent) {
        boolean running = false;
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
        ComponentName topActivity = ((ActivityManager) context.getSystemService("activity"))
                .getRunningTasks(1).get(0).topActivity;
        for (int i = 0; i < list.size(); i++) {
            ActivityInfo activityInfo = list.get(i).activityInfo;
            if (topActivity.getPackageName().equals(activityInfo.applicationInfo.packageName)) {
                running = true;
                break;
            }
        }
        return running;
    }

    /**
     * Resolves home screens through MAIN plus HOME and DEFAULT, so the result says whether a home
     * screen is in front.
     */
    public static boolean isDesktopShownNow(Context context) {
        Intent intent = new Intent("android.intent.action.MAIN", null);
        intent.addCategory("android.intent.category.HOME");
        intent.addCategory("android.intent.category.DEFAULT");
        return isAppRunningNow(context, intent);
    }

    /**
     * The language check comes first because it may restart the process. The extras decide
     * newLaunch and the logged resid. Once the UI thread and the init handler are set, the static
     * initialized flag chooses between the loading path and direct setup.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.lifecycleState = 1;
        long currentTimeMillis = System.currentTimeMillis();
        sendBroadcast(new Intent("com.selrorix.foreground.start"));
        checkLanguage();
        instance = this;
        String uikey = getIntent().getStringExtra("uikey");
        logger.info("onCreate uiKey={},{},{}", uikey, getIntent().getStringExtra("data"),
                getIntent().getExtras());
        if (getIntent().getExtras() == null) {
            newLaunch = true;
        }
        String resid = null;
        if (getIntent().getExtras() != null) {
            Object o = getIntent().getExtras().get("resid");
            // An Integer resid such as 42 is logged as "42"; any other value is cast to String.
            if (o instanceof Integer) {
                resid = String.valueOf(o);
            } else {
                resid = (String) o;
            }
        }
        logger.info("onCreate resid={}", resid);
        MemoryLogger.logMemory("activity onCreate start");
        // Recorded before any setInnerView call below, so those calls run directly instead of
        // being posted.
        this.uiThread = Thread.currentThread();
        JumpTrigger.init(getApplicationContext());
        // Feature 1 is Window.FEATURE_NO_TITLE, and it must be requested before any content is
        // set.
        requestWindowFeature(1);
        loadingView = getInnerView(LOADING_VIEW);
        logger.debug("1activity usetime=" + (System.currentTimeMillis() - currentTimeMillis));
        // Stops the looper of an earlier init thread, if this activity has one, before a new
        // thread replaces it.
        if (this.initHandler != null) {
            this.initHandler.getLooper().quit();
        }
        HandlerThread handlerThread = new HandlerThread("application initialized");
        handlerThread.start();
        this.initHandler = new InitHandler(this, handlerThread.getLooper());
        logger.debug("2activity usetime=" + (System.currentTimeMillis() - currentTimeMillis));
        if (!initialized) {
            logger.debug("initialized start");
            assert (this.initHandler != null);
            setInnerView(getInnerView(LOADING_VIEW), getIntent());
            this.initHandler.sendEmptyMessage(0);
            logger.debug("3activity usetime=" + (System.currentTimeMillis() - currentTimeMillis));
        } else {
            activityInitialize();
            // Restores the view named by onSaveInstanceState when nothing else has been set.
            if (this.currentInnerView == null && savedInstanceState != null) {
                String innerViewName = savedInstanceState.getString("bundle_inner_view");
                if (innerViewName != null) {
                    setInnerView(getInnerView(innerViewName), getIntent());
                }
            }
            if (this.currentInnerView == null) {
                getIntent().getStringExtra("uikey");
                setInnerView(getInnerView(LOADING_VIEW), getIntent());
            }
            // A non-loading current view means setup has already chosen a screen, so the intent's
            // uikey is applied. With no uikey the current view is only released, since
            // scheduleView ignores a null key.
            if (this.currentInnerView == null || !(this.currentInnerView instanceof LoadingInnerView)) {
                if (this.currentInnerView != null && uikey == null)
                    this.currentInnerView.release();
                logger.info("onCreate() uiKey=" + uikey);
                scheduleView(uikey, getIntent());
            } else {
                assert (this.initHandler != null);
                // While the loading view is current, setup continues through message 1 on the init
                // thread.
                this.initHandler.sendEmptyMessage(1);
                boolean fromWallpaper = false;
                Intent intent2 = getIntent();
                if (intent2 != null) {
                    String action = intent2.getStringExtra("data");
                    if (null != action && action.equals(DATA_FROM_WALLPAPER)) {
                        fromWallpaper = true;
                    }
                }
                if (fromWallpaper) {
                    clearBackStack();
                    pushInnerView(getInnerView(HOME_VIEW));
                }
            }
            logger.debug("4activity usetime=" + (System.currentTimeMillis() - currentTimeMillis));
        }
        logger.debug("activity usetime=" + (System.currentTimeMillis() - currentTimeMillis));
        MemoryLogger.logMemory("activity onCreate end");

        // Shortcut launches record two statistics steps, then replay a shortcut click through
        // ShortcutClickListener.
        if (getIntent().getBooleanExtra("entrance_is_shortcut", false)) {
            UADataStatistics.getInstance().append("step_wallpaper", "step_begin", null);
            UADataStatistics.getInstance().append("step_wallpaper", "click_shortcuts", null);
            ClassifyChangeListener clickListener = new ShortcutClickListener(this);
            clickListener.click(clickListener.getClickUAData(null, null, 0));
        }

        AlarmScheduler.getInstance().schedule(this, 60L);
    }

    @Override
    public void onStart() {
        this.lifecycleState = 2;
        if (newLaunch) {
            UADataStatistics.getInstance().append("step_wallpaper", "step_begin", "");
            UADataStatistics.getInstance().append("step_wallpaper", "open_selrorix_application", "");
            newLaunch = false;
        }
        PhoneSystemStatus.setLangugeType(AppUtils.getLanguageType());
        Intent intent = getIntent();
        if (intent != null) {
            logger.info("onStart uiKey=" + intent.getStringExtra("uikey"));
        }
        long currentTimeMillis = System.currentTimeMillis();
        super.onStart();
        stopped = false;
        NotificationHelper.hideNotification();
        // The current view gets the activity's stored intent. After an OK activity result that
        // intent is null.
        if (this.currentInnerView != null) {
            this.currentInnerView.onStart(intent);
        }
        // On a return from the live wallpaper picker, the flag is cleared and onStart stops here,
        // so mState keeps its earlier value.
        if (this.beStartByBdwp) {
            logger.info("From LivewallpaperPicker,return directly");
            this.beStartByBdwp = false;
            logger.debug("2onStart usetime=" + (System.currentTimeMillis() - currentTimeMillis));
        } else {
            // messageHandler is already set when the activity is built, so the toast handler is
            // only a fallback.
            if (this.messageHandler == null) {
                this.messageHandler = new FenrovelActivityToastHandler(this);
            }
            logger.debug("2onStart usetime=" + (System.currentTimeMillis() - currentTimeMillis));
            this.mState = 1;
            logger.debug("3onStart usetime=" + (System.currentTimeMillis() - currentTimeMillis));
            logger.info("end of onStart");
            logger.debug("over onStart usetime=" + (System.currentTimeMillis() - currentTimeMillis));
        }
    }

    /**
     * Before setup finishes, only a loading view gets the new intent, and the activity keeps its
     * old one. After setup, the intent becomes the activity's intent, is routed by uikey, and is
     * then passed to whatever view is current.
     */
    @Override
    protected void onNewIntent(Intent newIntent) {
        String uikey = newIntent.getStringExtra("uikey");
        logger.info("onNewIntent() uiKey=" + uikey);
        super.onNewIntent(newIntent);
        // An intent with extras never counts as a fresh launch.
        if (newIntent.getExtras() != null) {
            newLaunch = false;
        }
        if (!initialized) {
            if (this.currentInnerView instanceof LoadingInnerView) {
                this.currentInnerView.onNewIntent(newIntent);
                return;
            }
            return;
        }
        setIntent(newIntent);
        if (newIntent != null) {
            scheduleView(uikey, newIntent);
            if (this.currentInnerView != null) {
                this.currentInnerView.onNewIntent(newIntent);
            }
        }
    }

    @Override
    protected void onPause() {
        logger.info("onPause");
        super.onPause();
        this.lifecycleState = 4;
        this.activityShowing = false;
    }

    @Override
    protected void onResume() {
        logger.info("onResume");
        super.onResume();
        this.lifecycleState = 3;
        // Alerts held while the activity was hidden are sent now.
        AlertManager.getInstance().sendPendingMessage();
        this.activityShowing = true;
        stopped = false;
        BaseInnerView.resumeSetWallpaperFlag();
        // An exit asked for through exit() is shown here, once the activity is visible.
        if (this.exitRequested) {
            alertExit();
        }
        // The wallpaper assistant starts on each resume. Any failure is only logged, so resuming
        // continues.
        try {
            WallpaperAssistantFactory.create(false).start(this, false);
        } catch (Exception e) {
            logger.error("", e);
        }
        if (showSetWallpaperCongratulation && isSelroRixWallpaperShownNow()) {
            // The flag is cleared before the alert is shown, so it appears once. Its two buttons
            // go in extras 4 and 1, and FirstAlertListener handles the choice.
            showSetWallpaperCongratulation = false;
            AlertInfo alertInfo = new AlertInfo();
            alertInfo.title = getString(R.string.alert_exit_when_downloading_title);
            alertInfo.content = getString(R.string.congratulations_setwallpaper_frist);
            alertInfo.cancelable = true;
            alertInfo.putExtra(4, getString(R.string.go_back_home));
            alertInfo.putExtra(1, getString(R.string.pick_see_see));
            alertInfo.level = 5;
            alertInfo.url = "click_wallpaper_ad_buy";
            AlertManager.getInstance().showAlert(0, alertInfo, false, new FirstAlertListener(this));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        logger.debug(new StringBuilder("onActivityResult,requestCode:").append(requestCode)
                .append(" resultCode:").append(resultCode).append(" data==null:")
                .append(data == null).toString());
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK is -1. On success the stored intent is dropped, so the next onStart hands null
        // to the current view.
        if (resultCode == -1) {
            setIntent(null);
        }
        // Code 1 re-initialises a flash view with uikey "n_swf_homepage". getInnerView builds a
        // new one unless a view with that name is current, loading or on the stack.
        if (requestCode == 1) {
            Intent intent2 = new Intent();
            intent2.putExtra(EXTRA_UIKEY, "n_swf_homepage");
            getInnerView("FlashInnerView").initView(intent2);
        } else if (requestCode == REQUEST_CODE_PICK_FROM_GALLERY
                || requestCode == REQUEST_CODE_TAKE_PHOTO) {
            // A result bitmap in "data" is written as JPEG at quality 85 and then recycled.
            // Without a bitmap, the bytes of the file behind the returned URI are copied. The
            // target is a timestamped file in the local image folder, or under the "paper_setting"
            // path when cropMode is 1.
            if (data != null) {
                Bitmap bitmap = (Bitmap) data.getParcelableExtra("data");
                String str = "image/" + getPhotoFileName();
                if (this.cropMode == CROP_MODE)
                    str = DocumentProvider.getProvider().getPath("paper_setting", str);
                String localPath = FileUtils.getLocalPath(str);
                logger.debug("imagePath:" + localPath);
                try {
                    String path;
                    if (bitmap == null) {
                        path = getPath(data.getData());
                        logger.debug("11111111,imageFilePath:" + path);
                    } else {
                        path = "";
                    }
                    File outputFile = new File(localPath);
                    File parentFile = outputFile.getParentFile();
                    // Parent folders are created first, so FileOutputStream and writeBytesFile
                    // have somewhere to write.
                    if (!parentFile.exists()) {
                        parentFile.mkdirs();
                    }
                    if (bitmap != null) {
                        FileOutputStream fos = new FileOutputStream(outputFile);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fos);
                        fos.close();
                        if (!bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                        System.gc();
                    } else {
                        FileUtils.writeBytesFile(FileUtils.readBytesFile(path), localPath);
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
                // The UI thread then pauses for one second after handling a photo.
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e3) {
                    e3.printStackTrace();
                }
            }
        } else if (requestCode == REQUEST_CODE_PICK_FROM_CAMERA) {
            // Camera results without crop carry the file path as "imagePath"; if it is missing,
            // handling ends.
            String imagePath = data.getStringExtra("imagePath");
            if (imagePath == null) {
                logger.debug("imagePath from camera is null");
                return;
            }
            logger.debug("mIsNeedCrop:" + this.isNeedCrop);
            try {
                Thread.sleep(500);
            } catch (InterruptedException e32) {
                e32.printStackTrace();
            }
        } else if (requestCode == 2) {
            logger.debug("activity result from Livewallpaper picker");
            // Marks the return, so onStart or onStop can consume it.
            this.beStartByBdwp = true;
        } else if (requestCode == ANROID_SHOW_MOREINFO_ACTIVITY) {
            // Switches only on an OK result, and only when the more view is not already shown.
            if (resultCode == -1 && !(this.currentInnerView instanceof MoreInnerView)) {
                setInnerView(getInnerView(MORE_VIEW), data);
            }
        } else if (requestCode == 3055 && requestCode == 3055) {
            logger.debug("Error. PHOTO_SYSTEM_ALBUM");
        }
    }

    public String getPath(Uri uri) {
        if (uri.toString().startsWith("file:")) {
            return uri.toString().substring(7);
        }
        Cursor managedQuery = getContentResolver().query(uri, new String[] { "_data" }, null,
                null, null);
        if (managedQuery != null) {
            try {
                int columnIndexOrThrow = managedQuery.getColumnIndexOrThrow("_data");
                managedQuery.moveToFirst();
                return managedQuery.getString(columnIndexOrThrow);
            } finally {
                managedQuery.close();
            }
        }
        return null;
    }

    /**
     * Only views that are BaseInnerView get onStop. The picker flag is cleared here too, so it
     * does not carry into a later onStart.
     */
    @Override
    public void onStop() {
        logger.info("onStop");
        super.onStop();
        this.lifecycleState = 5;
        stopped = true;
        if (this.currentInnerView != null && (this.currentInnerView instanceof BaseInnerView)) {
            ((BaseInnerView) this.currentInnerView).onStop();
        }
        if (this.beStartByBdwp) {
            logger.info("From LivewallpaperPicker,return directly");
            this.beStartByBdwp = false;
        }
    }

    @Override
    protected void onDestroy() {
        logger.info("onDestroy()");
        super.onDestroy();
        this.lifecycleState = 6;
        // Cleanup runs only when external storage is mounted. Otherwise checkSdcardOk shows a
        // toast, waits one second and calls finish, and the views, back stack and instance stay as
        // they are.
        if (checkSdcardOk()) {
            if (this.loadingView != null) {
                this.loadingView.release();
                this.loadingView = null;
            }
            if (this.currentInnerView != null) {
                this.currentInnerView.release();
                this.currentInnerView = null;
            }
            clearBackStack();
            this.mState = 3;
            BaseDialogThread.setContext(null);
            // Cleared so getInstance returns null and initNative treats the activity as gone.
            instance = null;
            if (this.exitUi) {
                this.exitUi = false;
                Reset();
                FenrovelFrame.handleEvent(2);
                NotificationHelper.hideNotification();
            }
        }
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        // For dialog 4001 the progress goes back to zero by adding its negative, for example 40
        // plus -40. currentDialog must hold that ProgressDialog.
        switch (id) {
            case 4001:
                ProgressDialog progressDialog = (ProgressDialog) this.currentDialog;
                progressDialog.incrementProgressBy(-progressDialog.getProgress());
                break;
        }
        super.onPrepareDialog(id, dialog);
    }

    @Override
    protected void onRestart() {
        // Coming back to the activity while the preview is shown returns to Home instead.
        super.onRestart();
        if (this.currentInnerView instanceof PreviewInnerView) {
            exitPreviewInnerview();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the current view's name under "bundle_inner_view", which onCreate reads to
        // restore the screen.
        if (this.currentInnerView != null) {
            if (outState == null) {
                outState = new Bundle();
            }
            outState.putString("bundle_inner_view", this.currentInnerView.getName());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        logger.debug("onRestoreInstanceState ...");
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean z = true;
        logger.debug("dispatchKeyEvent");
        // Action 0 is ACTION_DOWN and key 4 is KEYCODE_BACK; only the first press, with repeat
        // count 0, counts. When the double-press exit is armed, the view is released, the service
        // is stopped, ExitForegroundTask is posted 150 ms later, and the event is consumed. All
        // other events go to the base class.
        if (event.getAction() == 0) {
            if (event.getKeyCode() == 4 && event.getRepeatCount() == 0) {
                logger.debug("KEYCODE_BACK,mDoubleClickExit = " + this.doubleClickExit
                        + " event.repeatCount()" + event.getRepeatCount());
                if (this.doubleClickExit) {
                    if (this.currentInnerView != null) {
                        this.currentInnerView.release();
                    }
                    if (null != SelroRixService.getInstance()) {
                        SelroRixService.getInstance().stopSelf();
                    }
                    this.messageHandler.postDelayed(new ExitForegroundTask(this), 150L);
                    return z;
                }
            }
        }
        z = super.dispatchKeyEvent(event);
        return z;
    }

    /**
     * Consumes every multiple-key event, so none reach the base class.
     */
    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        return true;
    }

    /**
     * Keys go to the current view. With no view, false leaves them unhandled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        logger.debug("onKeyDown");
        return this.currentInnerView != null ? this.currentInnerView.onKeyDown(keyCode, event)
                : false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        logger.debug("onKeyUp");
        // Statistics are recorded before the view handles the key.
        super.statisticsKeyUp(keyCode, event);
        return this.currentInnerView != null ? this.currentInnerView.onKeyUp(keyCode, event)
                : false;
    }

    /**
     * Touches that reach the activity go to the base class and are then always reported as
     * handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        logger.debug("onTouchEvent");
        super.onTouchEvent(event);
        return true;
    }

    public void startDesktopPetAndExitForLiveWallpaper(boolean exit) {
        exitAll();
    }

    public void startDesktopPetAndExit(boolean exit) {
        exitAll();
    }

    /**
     * The first call in a process only records the language. On a later change it updates the
     * stored type, sets an RTC alarm one second ahead that reopens this activity, and kills the
     * process. Because the process dies, nothing after this call in onCreate runs.
     */
    private void checkLanguage() {
        PhoneSystemStatus.LanguageType currentLanguage = AppUtils.getLanguageType();
        if (FenrovelApplication.languageType == null) {
            FenrovelApplication.languageType = currentLanguage;
        } else if (FenrovelApplication.languageType != currentLanguage) {
            FenrovelApplication.languageType = currentLanguage;
            PhoneSystemStatus.setLangugeType(currentLanguage);
            logger.debug("checkLanguage, Now restart the process");
            ((AlarmManager) getSystemService("alarm")).set(AlarmManager.RTC, System.currentTimeMillis() + 1000,
                    PendingIntent.getActivity(this, 0, new Intent(this, getClass()), 0));
            Process.killProcess(Process.myPid());
        }
    }

    /**
     * Posts LiveWallpaperSetter at once and LiveWallpaperChooserWaiter 200 ms later. Nothing is
     * posted when there is no handler.
     */
    public void showLiveWallpaperPicker(int returnCode) {
        if (this.messageHandler != null) {
            this.messageHandler.post(new LiveWallpaperSetter(this));
            this.messageHandler.postDelayed(new LiveWallpaperChooserWaiter(this), 200);
        }
    }


    public void onBindCallback(int result) {
        logger.debug("onBindCallback,result is " + result);
        if (this.bindCallback == null) {
            logger.error("mBindCallback is null!!");
        } else {
            BindCallback callback = this.bindCallback;
        }
    }

    /**
     * Maps the native result so 0 becomes 1 and any other value becomes 0; for example, 3 gives 0.
     * With no listener set, it only logs.
     */
    public void onLoginCallback(int result) {
        logger.debug("onLoginCallback,result is " + result);
        if (this.loginCallback == null) {
            logger.error("mLoginCallback is null!!");
        } else {
            this.loginCallback.onLoginResult(result == 0 ? 1 : 0);
        }
    }

    public void onUseGoodsCallback(UseGoodsBean useGoods) {
        logger.debug("onUseGoodsCallback,result is " + useGoods.getResult());
        if (this.useGoodsCallback == null) {
            logger.error("mUseGoodsCallback is null!!");
        } else {
            UseGoodsCallback callback = this.useGoodsCallback;
        }
    }

    /**
     * Reads "package_type" from the application meta-data (flag 128 is GET_META_DATA) and uses
     * "publish" when the package is not found. "demonstrate" shares the fixed resource text; any
     * other type shares the text formatted from the client template. The share is counted before
     * the chooser opens.
     */
    public void shareSelroRix() {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        String str;
        try {
            str = getPackageManager().getApplicationInfo(getPackageName(), 128)
                    .metaData.getString("package_type");
        } catch (PackageManager.NameNotFoundException e) {
            logger.error("package_type not setting error");
            str = "publish";
        }
        if ("demonstrate".equals(str)) {
            intent.putExtra("android.intent.extra.TEXT",
                    getResources().getString(R.string.share_text));
        } else {
            intent.putExtra("android.intent.extra.TEXT",
                    TextFormatter.format("${client.android.to.friend.sms.skill}"));
        }
        UADataStatistics.getInstance().append("share_selrorix", "1", "");
        startActivity(Intent.createChooser(intent,
                getResources().getString(R.string.share_dialog_title)));
    }

    /**
     * Existing instances are reused in this order: the current view, the loading view, then the
     * back stack by name. Otherwise a new view is built for a known name. Nothing is cached, so
     * repeated calls return new objects, and an unknown name yields null. For example, asking for
     * "SettingInnerView" while Home is current and Settings is on the stack returns the stacked
     * instance.
     */
    @Override
    public InnerView getInnerView(String innerViewType) {
        logger.debug("getInnerView:{},{},{}", innerViewType,
                currentInnerView == null ? null : currentInnerView.getName(),//判断如果当前的 innerview为空要输入为null
                loadingView == null ? null : loadingView.getName());
        InnerView innerview = null;
        if (currentInnerView != null && currentInnerView.getName().equals(innerViewType)) {
            innerview = currentInnerView;
        } else if (loadingView != null && loadingView.getName().equals(innerViewType)) {
            innerview = loadingView;
        } else {
            InnerView innerViewFromBackStack = getInnerViewFromBackStack(innerViewType);
            if (innerViewFromBackStack != null) {
                innerview = innerViewFromBackStack;
            } else if (innerViewType.equals(HOME_VIEW)) {
                return new HomeInnerView(this, this);
            } else if (innerViewType.equals(SETTING_VIEW)) {
                return new SettingInnerView(this, this);
            } else if (innerViewType.equals(LOADING_VIEW)) {
                return new LoadingInnerView(this, this);
            } else if (innerViewType.equals(MYFAVORITE_VIEW)) {
                return new MyfavoriteInnerView(this, this);
            } else if (innerViewType.equals(MORE_VIEW)) {
                return new MoreInnerView(this, this);
            } else if (innerViewType.equals(MOREABOUT_VIEW)) {
                return new MoreAboutInnerView(this, this);
            } else if (innerViewType.equals(CLASSIFYWALLPAPER_VIEW)) {
                return new ClassifyWallpaperInnerView(this, this);
            } else if (innerViewType.equals(PREVIEW_VIEW)) {
                return new PreviewInnerView(this, this);
            } else if (innerViewType.equals(FEEDBACK_VIEW)) {
                return new FeedBackInnerView(this, this);
            } else if (innerViewType.equals(FlashInnerView.VIEW_NAME)) {
                return new FlashInnerView(this, this);
            } else if (innerViewType.equals("FlashWithShutterInnerView")) {
                return new FlashShutterInnerView(this, this);
            } else if (innerViewType.equals("PhotoEditorInnerView")) {
                return new PhotoEditorInnerView(this, this);
            } else if (innerViewType.equals("ForgetPasswordInnerView")) {
                return new ForgetPasswordInnerView(this, this);
            }
        }
        return innerview;
    }

    public String getPictureRealType(String filePath) {
        String str = "";
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(filePath);
            // Only the first two bytes are read. A one-byte file leaves the second byte as 0, and
            // an empty file leaves the result "".
            byte[] bArr = new byte[2];
            if (fileInputStream.read(bArr) != -1) {
                // the first two bytes, written as unsigned decimals, identify the image format
                String str2 = "";
                int i = 0;
                while (true) {
                    String str3 = str2;
                    if (i >= bArr.length) {
                        break;
                    }
                    // & 255 turns each signed byte into 0..255 before the digits are joined. Bytes
                    // 12 and 34 give "1234", which matches no case and yields "other".
                    str2 = new StringBuilder(String.valueOf(str3)).append(Integer.toString(bArr[i] & 255))
                            .toString();
                    i++;
                }
                switch (Integer.parseInt(str2)) {
                    case 6677:
                        str = "bmp";
                        break;
                    case 7173:
                        return "gif";
                    case 13780:
                        str = "png";
                        break;
                    case 255216:
                        str = "jpg";
                        break;
                    default:
                        str = "other";
                        break;
                }
            }
        } catch (FileNotFoundException e) {
            // A missing or unreadable file is logged, and the result stays "".
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        } finally {
            // The stream is closed on every path, including the early "gif" return.
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
        }
        return str;
    }

    /**
     * Sends the request to BridgeActivity with plain startActivity. requestCode travels as an
     * extra, and "x" and "y" hold the width and height. Setting CameraActivityCanReturnActivity
     * makes the next activityInitialize keep the current screen.
     */
    public void startActivityForResultByBridge(int type, boolean isCrop, int width, int height,
            int requestCode, String imagePath, int where) {
        Intent intent = new Intent(this, BridgeActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("crop", isCrop);
        intent.putExtra("x", width);
        intent.putExtra("y", height);
        intent.putExtra("requestCode", requestCode);
        intent.putExtra("cropImagePath", imagePath);
        intent.putExtra("where", where);
        this.CameraActivityCanReturnActivity = true;
        startActivity(intent);
    }

    /**
     * Marks a camera return the same way startActivityForResultByBridge does.
     */
    public void setValueFromCameraActivity(String value) {
        this.CameraActivityCanReturnActivity = true;
    }

    public Handler getHandler() {
        logger.debug("currentThread().getId():" + Thread.currentThread().getId());
        return this.messageHandler;
    }

    /**
     * Always enqueues, even on the UI thread, so the runnable runs after the current message.
     */
    @Override
    public void post(Runnable runnable) {
        this.messageHandler.post(runnable);
    }

    /**
     * Always enqueues a SetInnerViewTask, unlike setInnerView, which switches at once on the UI
     * thread.
     */
    @Override
    public void postSetInnerView(InnerView InnerView, Intent intent) {
        this.messageHandler.post(new SetInnerViewTask(this, InnerView, intent));
    }

    public void setBindCallback(BindCallback bindCallback) {
        this.bindCallback = bindCallback;
    }

    public void setLoginCallback(LoginResultListener loginResultListener) {
        this.loginCallback = loginResultListener;
    }

    public void setUseGoodsCallback(UseGoodsCallback useGoodsCallback) {
        this.useGoodsCallback = useGoodsCallback;
    }

    public void exitAll() {
        logger.info("exit all");
        boolean initedPackage = initialized;
        AppUtils.exitApp(this);
    }

    /**
     * Database close errors are ignored so the rest still runs. While SelroRixService is alive the
     * process is left to it. Otherwise the process is killed here, after scheduling the exit
     * statistics when that feature is on. Any other failure also ends in killProcess.
     */
    public void exitForeground() {
        logger.debug("exitForeground()");
        try {
            // Tells the foreground to close only while the IPC service exists.
            if (FenrovelIPCServiceImpl.getInstance() != null) {
                sendBroadcast(new Intent("com.selrorix.foreground.close"));
            }
            if (null != DatabaseHelper.getInstance()) {
                try {
                    DatabaseHelper.getInstance().close();
                } catch (Exception e) {
                }
            }
            // Statistics are closed before the process may be killed.
            UAProvider.getProvider().close();
            if (SelroRixService.getInstance() != null) {
                logger.debug("selrorix service is not null,do not kill process,wait for vlifeservice to kill process on its onDestroy");
                LauncherGuard.exitFlag.raise();
            } else {
                logger.debug("selrorix service is  null, kill process");
                boolean isAvailable = FeatureSwitch.stat.isAvailable();
                if (isAvailable) {
                    SelroRixService.scheduleExitUA(this);
                }
                Process.killProcess(Process.myPid());
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            Process.killProcess(Process.myPid());
        }
    }

    public int getState() {
        return this.lifecycleState;
    }

    public int getmActivityState() {
        return this.mState;
    }

    public boolean isActivityShowing() {
        return this.activityShowing;
    }

    public boolean isSelroRixWallpaperShownNow() {
        return AppUtils.isCurrentWallpaper(this);
    }

    /**
     * Home is set first, which pushes the preview onto the stack. Clearing afterwards releases it
     * and leaves nothing behind Home, so back from Home follows the empty-stack rule.
     */
    public void exitPreviewInnerview() {
        logger.debug("exitPreviewInnerview!!!");
        setInnerView(getInnerView(HOME_VIEW), null);
        clearBackStack();
    }

    public void setExitUI(boolean exitUI) {
        this.exitUi = exitUI;
    }

    public void setDeskToWhere(int deskToWhere1) {
        this.deskToWhere = deskToWhere1;
    }

    public int getDeskToWhere() {
        return this.deskToWhere;
    }

    @Deprecated
    public void doPickPhotoAction(boolean isCrop, int width, int height, int where) {
        logger.debug("doPickPhotoAction");
        this.cropMode = where;
        this.isNeedCrop = isCrop;
        String[] menu = new String[] { getResources().getString(R.string.take_photo),
                getResources().getString(R.string.pick_photo)
        };
        this.photoWidth = width;
        this.photoHeight = height;
        // The returned index picks the action. 0 takes a photo when external storage is mounted
        // and otherwise shows a blocking alert; 1 opens the gallery; any other index does nothing.
        int clickIndex = BlockListDialog.showListDialog(menu);
        if (clickIndex == 0) {
            String sdcardstatus = Environment.getExternalStorageState();
            if (sdcardstatus.equals("mounted"))
                doTakePhoto(isCrop, this.photoWidth, this.photoHeight);
            else
                BlockAlertDialog.showBlockAlert(1, "没有SD卡");
        } else if (clickIndex == 1) {
            doPickPhotoFromGallery(isCrop, width, height);
        }
    }


    /**
     * The point key is not passed on. When the current view is a BaseInnerView, it sets the
     * wallpaper with true.
     */
    public void setWallpaper(WallpaperLocalData paperLocalData, String pointKey) {
        if (currentInnerView != null
                && (currentInnerView instanceof BaseInnerView)) {
            ((BaseInnerView) currentInnerView).setWallpaper(paperLocalData, true);
        }
    }

    /**
     * Null when no view is current or when the current view is not a BaseInnerView.
     */
    public BaseInnerView getCurrentInnerView() {
        if (currentInnerView instanceof BaseInnerView) {
            return (BaseInnerView) currentInnerView;
        }
        return null;
    }

    /**
     * When storage is not mounted, it shows a long toast, blocks for one second and calls this
     * class's finish, which only posts the real finish.
     */
    private boolean checkSdcardOk() {
        logger.debug("Environment.getExternalStorageState():"
                + Environment.getExternalStorageState());
        if (!Environment.getExternalStorageState().equals("mounted")) {
            logger.error("sdcard not prepared!");
            Toast.makeText(this, getResources().getString(R.string.sdcard_not_prepared), Toast.LENGTH_LONG).show();
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            finish();
            return false;
        }
        return true;
    }

    /**
     * No view is set here. Home sits under MoreAbout, so going back pops MoreAbout and then Home.
     * scheduleView has already dropped the current view when it calls this.
     */
    public void toWebkitview(Intent intent) {
        clearBackStack();
        pushInnerView(getInnerView(HOME_VIEW));
        pushInnerView(getInnerView(MOREABOUT_VIEW));
    }

    /**
     * If a view is current, it is pushed above Home when MyFavorite replaces it.
     */
    public void toMyFavoriteInnerView(Intent intent) {
        clearBackStack();
        pushInnerView(getInnerView(HOME_VIEW));
        setInnerView(getInnerView(MYFAVORITE_VIEW), intent);
    }

    /**
     * On the UI thread the switch happens now. From other threads, a MSG_SET_INNERVIEW message
     * carries the view and intent as a two-item list, view first, and the switch happens later on
     * the handler.
     */
    @Override
    public void setInnerView(InnerView innerView, Intent intent) {
        long currentTimeMillis = System.currentTimeMillis();
        logger.info("setInnerView");
        if (Thread.currentThread() == this.uiThread) {
            setInnerViewOnUIThread(innerView, intent);
        } else {
            Message obtain = Message.obtain();
            obtain.what = MSG_SET_INNERVIEW;
            List arrayList = new ArrayList(2);
            obtain.obj = arrayList;
            arrayList.add(innerView);
            arrayList.add(intent);
            this.messageHandler.sendMessage(obtain);
        }
        logger.info("setInnerView " + innerView
                + " usetime:" + (System.currentTimeMillis() - currentTimeMillis));
    }

    /**
     * Null views are ignored, and a view with the current name leaves the screen unchanged. On a
     * change, the old view is pushed unless it is a loading view, and then released. The new view
     * records it as its last view, becomes current and is initialised with the intent. For
     * example, setting Settings while Home is current pushes Home, so back returns to it.
     */
    public final void setInnerViewOnUIThread(InnerView InnerView, Intent intent) {
        long currentTimeMillis = System.currentTimeMillis();
        logger.info("setInnerView = " + InnerView);
        if (InnerView == null) {
            return;
        }
        if (needChangeInnerView(this.currentInnerView, InnerView)) {
            if (this.currentInnerView != null) {
                if (!(this.currentInnerView instanceof LoadingInnerView)) {
                    pushInnerView(this.currentInnerView);
                }
                this.currentInnerView.release();
            }
            InnerView.setLastInnerView(this.currentInnerView);
            this.currentInnerView = InnerView;
            logger.info("setInnerView " + InnerView + " usetime11:"
                    + (System.currentTimeMillis() - currentTimeMillis));
            InnerView.initView(intent);
        }
        logger.info("setInnerView " + InnerView
                + " usetime:" + (System.currentTimeMillis() - currentTimeMillis));
    }

    /**
     * Only marks the request; the alert appears on the next onResume.
     */
    public void exit() {
        this.exitRequested = true;
    }

    public Looper getMyLooper() {
        return this.looper;
    }

    @Override
    public String getCurrentLiveWallpaperName() {
        return AppUtils.getWallpaperLabel(this);
    }

    public void setCurrentDialog(Dialog dialog) {
        this.currentDialog = dialog;
    }

    // the real finish is posted to the main handler
    @Override
    public void finish() {
        this.messageHandler.post(new ContentViewInitializer(this));
    }

    /**
     * Posts DialogMessageSender on the given handler and brings the home screen forward with a
     * fresh MAIN/HOME intent. It then posts the live wallpaper picker tasks on this activity's
     * handler.
     */
    public void jumpToSystemDynamicWallpaperList(Handler handler) {
        LoggerFactory.getLogger(BackStackChecker.class).info("isDependenceResouceVersion, showLiveWallpaperPicker");
        handler.post(new DialogMessageSender(this, handler));
        Intent intent2 = new Intent(Intent.ACTION_MAIN);
        intent2.setFlags(1342177280);
        intent2.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent2);
        showLiveWallpaperPicker(2);
    }
}
