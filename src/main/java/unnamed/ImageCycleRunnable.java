/*
 * Animation tick for the login screen's two image layers, reposted on the view's handler every 10
 * ms while running is true. When a layer's offset falls to speed*2 + bottomPadding, the tick picks
 * a new random state from 0 to 3, resets the offset to 0, decodes a fresh bitmap and restarts that
 * layer's fade values. It then sends resultOk so LoginAnimationHandler moves and fades both
 * layers.
 */
package unnamed;

import android.graphics.BitmapFactory;

import com.fenrovel.ui.LoginInnerView;

public final class ImageCycleRunnable
		implements Runnable {
	final LoginInnerView view;
	final float speed;

	public ImageCycleRunnable(LoginInnerView view, float speed) {
		this.view = view;
		this.speed = speed;
	}

	@Override
	public final void run() {
		if (view.running) {
			if (view.currentOffset <= speed * 2 + view.bottomPadding) {
				view.firstState = (int) (Math.random() * 4);
				view.currentOffset = 0;
				view.firstBitmap = BitmapFactory.decodeResource(
						view.activity.getResources(),
						view.getDrawable());
				view.imageView.setImageBitmap(view.firstBitmap);
				view.minAlpha = 0;
				view.maxAlpha = 255;
			}
			// Only this layer's branches resend and repost, so every tick schedules the next one
			// exactly once.
			if (view.scrollOffset <= speed * 2 + view.bottomPadding) {
				view.secondState = (int) (Math.random() * 4);
				view.scrollOffset = 0;
				view.secondBitmap = BitmapFactory.decodeResource(
						view.activity.getResources(),
						view.getDrawable());
				view.secondImageView.setImageBitmap(view.secondBitmap);
				view.minBlend = 0;
				view.maxBlend = 255;
				if (view.running) {
					view.handler.sendEmptyMessage(LoginInnerView.resultOk);
					view.handler.postDelayed(this, 10);
				}
			} else {
				if (view.running) {
					view.handler.sendEmptyMessage(LoginInnerView.resultOk);
					view.handler.postDelayed(this, 10);
				}
			}
		}
	}
}
