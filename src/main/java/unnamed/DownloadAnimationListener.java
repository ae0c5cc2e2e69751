/*
 * Ties a wallpaper download to a click animation. When the animation starts, it sets the adapter's
 * animation flag, tells the inner view a download is starting, drops the clicked view from the
 * adapter's animation list, queues the download in WallpaperDownloadManager and updates the
 * progress bar. When it ends, it plays the second animation given at construction on the same
 * image view.
 */
package unnamed;

import android.view.animation.Animation;
import android.widget.ImageView;

import com.fenrovel.common.data.simple.local.WallpaperLocalData;
import com.fenrovel.ui.WallpaperListAdapter;

public final class DownloadAnimationListener implements Animation.AnimationListener {

	private Animation animation;
	final WallpaperListAdapter adapter;
    private ImageView imageView;
    private WallpaperLocalData localData;
    
    public DownloadAnimationListener(WallpaperListAdapter localAdapter, ImageView imageView,
			WallpaperLocalData localData, Animation animation) {
		this.adapter = localAdapter;
		this.localData = localData;
		this.imageView = imageView;
		this.animation = animation;
	}

	@Override
    public void onAnimationEnd(Animation arg0) {
        // Chains the stored follow-up animation onto the image view that played the first one.
        imageView.startAnimation(this.animation);
    }

    @Override
    public void onAnimationRepeat(Animation arg0) {

    }

    @Override
    public void onAnimationStart(Animation arg0) {
        // The download is queued when the animation starts, not when it ends, so it begins while
        // the animation plays; WallpaperDownloadManager.download only posts the work to its worker
        // thread.
        this.adapter.logger.debug("thread.name" + Thread.currentThread().getName());
        this.adapter.setAnimationStartFlag();
        ((BaseInnerView)this.adapter.animationView).noticeStartDownload();
        // 消除点击过的view动画
        if (this.imageView != null) {
            this.adapter.removeAnimationList(imageView);
        }
        
        /* 下载 */
        WallpaperDownloadManager.getInstance().download(localData, this.adapter.getTag());
        //bar progress display
        if(this.adapter.progressBarView != null){
            this.adapter.progressBarView.setProgress(2, 5);
        }

    }

}
