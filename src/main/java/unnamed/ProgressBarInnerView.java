/*
 * Base for inner views that show one download progress bar for the wallpaper at the top of the
 * download queue. initView creates the bar and registers the view as the download manager's top
 * listener. onCurrentChanged and onTopRun post runnables to a main-looper handler, so the bar is
 * only touched there. When the bar completes, onProgressFinish applies the tagged wallpaper and
 * rearms the bar if downloads remain. release unregisters both listeners and drops the bar, and
 * the null checks on progressBar then skip bar work.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.fenrovel.common.data.simple.local.WallpaperLocalData;
import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.ui.ProgressBarView;
import com.selrorix.FenrovelActivity;
import com.selrorix.wallpaper.resource.number462.R;

/**
 * 下载进度条的内部视图
 */
public abstract class ProgressBarInnerView extends BaseInnerView implements
		ProgressFinishListener, TopTaskListener {

    protected ProgressBarView progressBar;
    /**
     * Bound to the main looper, so runnables posted from download callbacks update the bar on the
     * UI thread.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());
    /**
     * While this is true, ProgressUpdateTask drops percent updates. doOnProgressFinish clears it.
     */
    boolean progressGoingFinish;
    /**
     * Id passed with the last completed download. It is handed to setWallpaper, then reset to
     * empty afterwards or when a new download becomes current.
     */
    private String fromWallpaperId;
    /**
     * Latest current download reported by onCurrentChanged, reused to retag the bar after a
     * finish.
     */
    private WallpaperLocalData currentData;
    private ILogger logger = LoggerFactory.getLogger(ProgressBarInnerView.class);

    public ProgressBarInnerView(FenrovelActivity activity, InnerViewHost host) {
        super(activity, host);
    }

    /**
     * Reads only the bounds of resId, without decoding pixels, and returns its height divided by
     * marginTop, rounded up. For example, a 45-pixel-high image with marginTop 1.5 gives
     * ceil(30.0) = 30.
     */
    protected int adjustProgressPosition(Context context, int resId, float marginTop) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), resId, options);
        float ceil = (float) Math.ceil((double) (((float) options.outHeight)/marginTop));
        return (int) ceil;
    }

    /**
     * Moves the bar into frameLayout after detaching it from its current parent, which must be a
     * FrameLayout for the cast. A view cannot be added while it still has a parent.
     */
    protected void displayProgressBar(final FrameLayout frameLayout) {
        if (progressBar != null) {
            ViewParent parent = progressBar.getParent();
            if (parent != null) {
                ((FrameLayout) parent).removeView(progressBar);
            }
            frameLayout.addView(progressBar);
        }
    }
    
    /**
     * Resets the bar and applies the wallpaper tagged on it, passing the stored fromWallpaperId.
     * If the download manager still counts pending tasks, it restarts the bar at setProgress(2, 5)
     * tagged with currentData.
     */
    protected void doOnProgressFinish() {
        if (progressBar != null) {
            progressGoingFinish = false;
            progressBar.reset();
            activity.setWallpaper((WallpaperLocalData)progressBar.getTag() , fromWallpaperId);
            int restDownloadCount = WallpaperDownloadManager.getInstance().countPending();
            if (restDownloadCount > 0) {
                progressBar.setProgress(2, 5);
                progressBar.setTag(currentData);
            }
            fromWallpaperId = "";
        }
    }
    
    @Override
    public String getInterfaceName() {
        return "progressbar_inner_view";
    }

    @Override
    public void initView(Intent intent) {
        super.initView(intent);
        this.progressBar = new ProgressBarView(activity);
        this.progressBar.setProgressBarViewListener(this);
        // Assigns this view directly as the manager's top listener, replacing whatever the field
        // held. release removes it.
        WallpaperDownloadManager.getInstance().topListener=this;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Three cases, checked in order. A non-null fromWallpaperId posts ProgressBarFinishRunnable
     * when the view state is show, and DoProgressFinishRunnable otherwise. Else, a non-null
     * current download retags the bar and posts its progress. Else, the bar is reset. For example,
     * current A with fromWallpaperId null and progress 40 tags the bar with A and posts
     * SetProgressRunnable with 40.
     */
    @Override
    public void onCurrentChanged(WallpaperLocalData current, String fromWallpaperId,
            int progress) {
        logger.debug("conCurrentChanged: " + (current == null ? "" : current.getId()) + ",fromWallpaperId=" + fromWallpaperId + ",progressGoingFinish" + progressGoingFinish);
        currentData = current;
        if (fromWallpaperId != null) {
            this.fromWallpaperId = fromWallpaperId;
            if (getState() == ViewState.show) {
                handler.post(new ProgressBarFinishRunnable(this));
            } else {
                handler.post(new DoProgressFinishRunnable(this));
            }
        } else if (currentData != null) {
            // Skipped after release, when the bar is null, though currentData has already been
            // stored.
            if (progressBar != null) {
                progressBar.setTag(currentData);
                this.fromWallpaperId = "";
                handler.post(new SetProgressRunnable(this, progress));
            }
        } else {
            handler.post(new ResetProgressRunnable(this));
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onProgressFinish() {
        logger.debug("onProgressFinish()");
        doOnProgressFinish();
    }

    public void onTopCancel(String data) {
    }

    /**
     * Resets the bar only if the failed id matches the wallpaper tagged on it, so errors for other
     * queued downloads leave it alone.
     */
    @Override
    public void onTopError(String data) {
        if (progressBar != null) {
            WallpaperLocalData dd = (WallpaperLocalData) progressBar.getTag();
            if (dd != null && data.equals(dd.getId())) {
                progressBar.reset();
            }
        }
    }

    @Override
    public void onTopFinish(String data) {
    }

    public void onTopPause(String data) {
    }

    /**
     * Percent updates are posted here, not applied. ProgressUpdateTask drops them while a finish
     * is pending or after release.
     */
    @Override
    public void onTopRun(String id, int percent) {
        logger.debug("onTopRun:" + id + ",percent=" + percent
                + ",progressGoingFinish=" + progressGoingFinish);
        handler.post(new ProgressUpdateTask(this, percent));
    }

    @Override
    public void onTopStart(String data) {
    }

    /**
     * Unregisters from the download manager and clears the bar's listener before dropping the bar.
     * Later runnables then find progressBar null.
     */
    @Override
    public void release() {
        super.release();
        WallpaperDownloadManager.getInstance().removeTopListener(this);
        if (progressBar != null) {
            progressBar.setProgressBarViewListener(null);
        }
        progressBar = null;
    }

    protected void resetProgressAndToastAnimation() {
        if (progressBar != null) {
            progressBar.recoverProgress();
        }
        resetToastAnimation();
    }

    /**
     * Raises home_progresslayout by the toast_alpha image height divided by
     * ProgressBarView.densityScale, rounded up. Each call subtracts again, so calling it twice
     * moves the layout up twice. The layout params cast requires that layout's parent to be a
     * RelativeLayout.
     */
    protected void reviseProgressBarPosition(FrameLayout rootParentView) {
        FrameLayout parentView = (FrameLayout) activity
                .findViewById(R.id.home_progresslayout);
        RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) parentView.getLayoutParams();
        layout.topMargin -= adjustProgressPosition(activity,
                R.drawable.toast_alpha, ProgressBarView.densityScale);
        parentView.setLayoutParams(layout);
    }

    @Override
    @Deprecated
    public void setLastInnerView(InnerView lastView) {
    }
}
