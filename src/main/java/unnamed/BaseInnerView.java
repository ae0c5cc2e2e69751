/*
 * Shared base for pages hosted in a FenrovelActivity. It tracks each page's ViewState through
 * initView, onStart, onStop and release, and routes back-key and back-button presses to the
 * activity's goBack. Wallpaper requests come in through setWallpaper, by id or by record, and are
 * re-read from the database. Each then raises a confirmation alert, shows a success toast, or
 * passes the id to the wallpaper side through the IPC service or a broadcast. Toasts go through a
 * ToastAnimation that is built on first use and needs the toast views bound by initView, so toast
 * calls made before initView or after release show nothing.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrovel.common.data.simple.local.WallpaperLocalData;
import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.connection.http.download.task.exception.TaskError;
import com.fenrovel.connection.stat.UAProvider;
import com.fenrovel.database.DatabaseHelper;
import com.fenrovel.jni.C2JavaFacade;
import com.fenrovel.util.function.PetSetting;
import com.selrorix.FenrovelActivity;
import com.selrorix.ipc.FenrovelIPCServiceImpl;
import com.selrorix.wallpaper.resource.number462.R;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Base for pages shown inside a FenrovelActivity. initView binds the shared title bar, back button
 * and toast views, and release drops them. It also runs the wallpaper-setting flow, which is
 * guarded by the static wallpaperSetAllowed gate.
 */
public abstract class BaseInnerView implements ScrollablePage, InnerView {

    // cleared while a wallpaper change is in progress, set again once it is done
    private static AtomicBoolean wallpaperSetAllowed = new AtomicBoolean(true);
    /**
     * Static, so the 2000 ms error-toast throttle in alertErrorToast is shared by every page: an
     * error toast on one page suppresses error toasts on all pages for that window.
     */
    private static long lastErrorToastTime = 0;
    private ILogger logger;
    View backButton;
    protected TextView titleView;
    protected ImageView titleImage;
    FenrovelIPCServiceImpl ipcService;
    private Handler mainHandler;
    private ToastAnimation toastAnimation;
    private TextView toastTextView;
    private View toastLayout;
    private ViewState state;
    private long errorToastInterval = 2000L;
    /**
     * Set by doGoBack and cleared by initView; release reads it to choose no_use over background.
     */
    protected boolean backPressed = false;
    /**
     * Makes noticeStartDownload toast only once per instance; nothing in this class resets it.
     */
    private boolean noticeShown = false;
    protected FenrovelActivity activity;
    protected LayoutInflater inflater;
    protected InnerViewHost host;
    protected View contentView;

    public BaseInnerView(FenrovelActivity activity, InnerViewHost host) {
        logger = LoggerFactory.getLogger(BaseInnerView.class);
        this.activity = activity;
        this.host = host;
        this.state = ViewState.init;
        inflater = activity.getLayoutInflater();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Reopens the wallpaperSetAllowed gate. It is called at the end of setWallpaperAuto and from
     * SetWallpaperCallback when the alert flow ends without applying a wallpaper.
     */
    public static void resumeSetWallpaperFlag() {
        wallpaperSetAllowed.set(true);
    }

    /**
     * Passes the id to the wallpaper side. When the desktop is shown, the message is "add:" plus
     * the id, so id "42" gives "add:42". Otherwise the id is saved as current, a success toast
     * appears if this page is shown, and the message is "flash-42". Either message goes through
     * invokeClient when the IPC service is non-null, else as the "data" extra of a broadcast. The
     * gate is reopened at the end in both branches.
     */
    final void setWallpaperAuto(FenrovelIPCServiceImpl mainProcessInvokeLiveWallpaper, String id, String name) {
        logger.debug("set wallpaper:wallpaper show-set wallpaper with selrorix wallpaper is show !!!!");
        Intent intent = new Intent("com.selrorix.foreground.invoke.wallpaper.when.ipc.is.error");
        if (FenrovelActivity.isDesktopShownNow(activity)) {
            logger.debug("set wallpaper:not toast set!!!");
            if (mainProcessInvokeLiveWallpaper == null) {
                intent.putExtra("data", "add:" + id);
                FenrovelActivity.getInstance().sendBroadcast(intent);
                logger.debug("ipc is error,use broadcast1 ");

            } else {
                mainProcessInvokeLiveWallpaper.invokeClient("add:" + id);
            }


        } else {
            logger.debug("set wallpaper:innerview state - " + getState().toString());
            if (getState() == ViewState.show) {
                // The success string is used as a format pattern, with the wallpaper name as its
                // argument.
                StringBuffer sb = new StringBuffer();
                sb.append(activity.getString(R.string.set_wallpaper_success));
                toast(String.format(sb.toString(), name));
            }

            PetSetting.setCurrentWallpaper(id);
            if (mainProcessInvokeLiveWallpaper == null) {
                intent.putExtra("data", "flash-" + id);
                FenrovelActivity.getInstance().sendBroadcast(intent);
                logger.debug("ipc is error,use broadcast2");
            } else {
                mainProcessInvokeLiveWallpaper.invokeClient("flash-" + id);
            }
        }
        resumeSetWallpaperFlag();

    }

    /**
     * Does nothing when getToastAnimation returns null, that is, when no toast views were ever
     * bound.
     */
    protected void toast(String toastString) {
        ToastAnimation animation = getToastAnimation();
        if (animation != null) {
            animation.showText(toastString);
        }
    }

    /**
     * Re-reads the record by its id, so the exist and type checks in setWallpaper use the database
     * row rather than the object passed in. Null data or a null id yields null.
     */
    private WallpaperLocalData updateWallpaperLocalDataFromDatabase(WallpaperLocalData data) {

        if (data == null)
            return null;

        return updateWallpaperLocalDataFromDatabase(data.getId());
    }

    private WallpaperLocalData updateWallpaperLocalDataFromDatabase(String id) {

        if (id == null)
            return null;

        return DatabaseHelper.getInstance().getWallpaperDatabase().getWallpaperById(id);

    }

    /**
     * Drops errors while the page is not shown and throttles the rest. With the 2000 ms interval,
     * an error at t=10000 shows, and one at t=11500 is dropped because 1500 is not over 2000. The
     * toast text is chosen by ErrorToastRunnable, which is posted through the activity.
     */
    protected void alertErrorToast(TaskError error) {
        if (getState() != ViewState.show) {
            return;
        }

        long current = System.currentTimeMillis();
        if (current - lastErrorToastTime > errorToastInterval) {
            lastErrorToastTime = current;
            activity.post(new ErrorToastRunnable(this, error));
        }

    }

    /**
     * The flag is set before navigating, so a release that follows moves the page to no_use
     * instead of background.
     */
    public void doGoBack() {
        backPressed = true;
        if (activity != null) {
            activity.goBack();
        }
    }

    public void enter() {
        String interfaceName = getInterfaceName();
        if (interfaceName != null) {
            UAProvider.getProvider().enter(interfaceName);
        }
    }

    public RelativeLayout getHomeRelativeLayout() {
        return (RelativeLayout) activity.findViewById(R.id.home_inner_parent_relativeLayout);
    }

    public ViewState getState() {
        return state;
    }

    /**
     * Creates the ToastAnimation on first use and rebinds the current toast views on every call,
     * so a page that is initialized again after release uses the fresh views. Without bound toast
     * views it logs an error and returns the existing instance, which may be null.
     */
    public ToastAnimation getToastAnimation() {
        if (toastLayout != null) {
            if (toastAnimation == null) {
                toastAnimation = new ToastAnimation(this);
            }
            toastAnimation.setTextView(toastTextView);
            toastAnimation.setBackgroundView(toastLayout);
        } else {
            logger.error("toastRelativeLayout=null or toastAnimation!=null ");
        }
        return toastAnimation;
    }

    /**
     * Binds the shared title bar and toast views from the activity layout and wires the back
     * button, then marks the page shown and reports entry. The state becomes show even when the
     * activity is null.
     */
    @Override
    public void initView(Intent intent) {
        backPressed = false;
        if (activity != null) {
            this.backButton = activity.findViewById(R.id.title_back_button);
            this.titleView = (TextView) activity.findViewById(R.id.title);
            this.titleImage = (ImageView) activity.findViewById(R.id.title_image);
            BackButtonClickListener clickLis = new BackButtonClickListener(this);
            if (backButton != null) {
                backButton.setOnClickListener(clickLis);
            }

            toastLayout = (RelativeLayout) activity.findViewById(R.id.toast_back);
            toastTextView = (TextView) activity.findViewById(R.id.toast);
        } else {
            logger.error("[initView()] fenrovelActivity instance can't be null,but it is!");
        }
        state = ViewState.show;
        enter();
    }

    public void noticeStartDownload() {
        if (!noticeShown) {
            noticeShown = true;
            toast(activity.getResources().getString(R.string.start_downloading));
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Consumes the first back key-down so that the matching key-up reaches onKeyUp; repeated back
     * key-downs are not consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Navigates back only on the back key-up of a key press that did not repeat.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            doGoBack();
            return true;
        }
        return false;
    }

    @Override
    public void onNewIntent(Intent newIntent) {

    }

    @Override
    public void onStart(Intent intent) {
        this.state = ViewState.show;
    }

    public void onStop() {
        state = ViewState.stop;
    }

    /**
     * Moves the page to no_use if it was left by a back press, otherwise to background. It then
     * empties and drops the content view, discards the toast animation, and nulls the bound views
     * and the IPC service, so a later toast or title call does nothing until initView binds views
     * again.
     */
    @Override
    public void release() {
        logger.debug("release()");

        if (backPressed) {
            state = ViewState.no_use;
        } else {
            state = ViewState.background;
        }

        if (contentView != null) {
            contentView.clearAnimation();
            if (contentView instanceof ViewGroup) {
                ((ViewGroup) contentView).removeAllViews();
            }
        }
        contentView = null;

        if (toastAnimation != null) {
            toastAnimation.cleanup();
            toastAnimation = null;
        }

        this.backButton = null;
        this.titleView = null;
        this.titleImage = null;
        this.ipcService = null;
        this.toastTextView = null;
        this.toastLayout = null;
        System.gc();
    }

    /**
     * Hides a toast without animation, leaving the same end state as the fade-out: text INVISIBLE
     * and background GONE.
     */
    public void resetToastAnimation() {
        if (toastLayout != null) {
            toastLayout.setVisibility(View.GONE);
        }
        if (toastTextView != null) {
            toastTextView.setVisibility(View.INVISIBLE);
        }
    }

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * Proceeds only for a database record whose exist flag is "1" and whose type is not
     * "resource_packet". There are three outcomes. If the app's live wallpaper is not shown and
     * not in preview, the id is saved and, with showAlert, a confirmation alert is posted to the
     * main thread. If the id is already current, a success toast is shown and the gate reopened.
     * Otherwise setWallpaperAuto runs.
     */
    public void setWallpaper(WallpaperLocalData wallpaperData, boolean showAlert) {
        wallpaperData = updateWallpaperLocalDataFromDatabase(wallpaperData);
        if (wallpaperData != null && "1".equals(wallpaperData.getExist())) {
            if (!"resource_packet".equals(wallpaperData.getType())) {
                String id = wallpaperData.getId();
                String locWallpaperId = PetSetting.getCurrentWallpaper();
                String wallpaperName = wallpaperData.getName();
                // Stored in the field so that SetWallpaperCallback can later pass it to
                // setWallpaperAuto. A null instance is only logged, because setWallpaperAuto falls
                // back to a broadcast.
                ipcService = FenrovelIPCServiceImpl.getInstance();
                if (null == ipcService) {
                    logger.error("mainProcessInvokeLiveWallpaper instance== null");
                }
                VersionFileWriter.writeWallpaperFileOnce(activity);
                // Atomically closes the gate, so a second request made before the first one
                // reopens it is only logged and ignored.
                if (wallpaperSetAllowed.compareAndSet(true, false)) {
                    if (!activity.isSelroRixWallpaperShownNow() && C2JavaFacade.getInstance().isWallpaperInPreviewMode() == 0) {
                        logger.debug("set wallpaper:wallpaper show-set wallpaper with selrorix wallpaper not show !!!!");
                        PetSetting.setCurrentWallpaper(id);
                        if (showAlert) {
                            AlertInfo info = new AlertInfo();
                            info.cancelable = true;
                            info.level = 5;
                            info.title = activity.getString(R.string.wallpaper_setting_alert_title);
                            info.content = activity.getString(R.string.wallpaper_setting_alert_message);
                            mainHandler.post(new SetWallpaperRunnable(this, id, wallpaperName, info));
                        }
                    } else if (id.equals(locWallpaperId)) {
                        StringBuffer buffer = new StringBuffer();
                        buffer.append(activity.getString(R.string.set_wallpaper_success));
                        toast(String.format(buffer.toString(), wallpaperName));
                        wallpaperSetAllowed.set(true);
                    } else {
                        setWallpaperAuto(ipcService, id, wallpaperName);
                    }
                } else {
                    logger.debug("set wallpaper:wallpaper is can be set is false");
                }
            } else {
                logger.warn("wallpaperData is resource_packet!!");
            }
        } else {
            logger.error("setWallpaper: NULL; ERROR");
        }
    }

    public void setWallpaper(String id) {
        setWallpaper(id, true);
    }

    public void setWallpaper(String id, boolean showAlert) {
        WallpaperLocalData data = updateWallpaperLocalDataFromDatabase(id);
        setWallpaper(data, showAlert);
    }

    /**
     * Defers the request by 500 ms on the main looper. DelayedWallpaperRunnable then calls
     * setWallpaper(id), so the alert is enabled.
     */
    public void setWallpaperOutOfUiThread(String id) {
        mainHandler.postDelayed(new DelayedWallpaperRunnable(this, id), 500);
    }

    public boolean thisViewIsShow() {
        return ViewState.show.equals(getState());
    }
}
