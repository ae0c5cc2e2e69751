/*
 * Drives the login screen from messages. resultOk moves both image layers one step, fading each in
 * by 5 alpha per message and fading it out once its offset passes offsetY + offsetPadding.
 * resultNoBound shows a toast. Codes 4 to 6 open the flash wallpaper list or show a login-error
 * dialog whose OK button exits. ImageCycleRunnable sends the resultOk ticks and resets the offsets
 * and alpha values that this handler changes.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.fenrovel.ui.LoginInnerView;
import com.fenrovel.util.function.FlashEngine;
import com.selrorix.wallpaper.resource.number462.R;

public final class LoginAnimationHandler
		extends Handler {
	final LoginInnerView view;
	final float offsetX;
	final float offsetY;
	
	public LoginAnimationHandler(LoginInnerView view, float cx,
			float cy) {
		this.view = view;
		offsetX = cx;
		offsetY = cy;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == LoginInnerView.resultOk) {

			// Each tick moves the first layer by one unit; getmatrix builds its transform from the
			// state, offset and the centre passed in.
			view.currentOffset -= 1.0f;
			this.view.imageView.setImageMatrix(view.getmatrix(
					view.firstState, view.currentOffset, offsetX,
					offsetY));
			view.imageView.invalidate();

			// minAlpha runs 0, 5, …, 255, so the fade-in takes 52 ticks; once past 255 the alpha
			// is left to the fade-out below.
			if (view.minAlpha <= 255) {
				view.imageView.setAlpha(view.minAlpha);
				view.minAlpha += 5;
			}
			// Fade-out lowers maxAlpha by 5 per tick and sets 0 once it reaches 0 or below, so
			// alpha never goes negative.
			if (view.currentOffset <= offsetY + view.offsetPadding) {
				view.maxAlpha = view.maxAlpha - 5;
				if (view.maxAlpha <= 0) {
					view.imageView.setAlpha(0);
				} else {
					view.imageView.setAlpha(view.maxAlpha);
				}
			}

			view.scrollOffset -= 1.0f;
			this.view.secondImageView.setImageMatrix(view.getmatrix(
					view.secondState, view.scrollOffset, offsetX,
					offsetY));
			view.secondImageView.invalidate();

			// The second layer fades in only after its offset goes below 0, so it starts later
			// than the first.
			if (view.minBlend <= 255 && view.scrollOffset < 0) {
				view.secondImageView.setAlpha(view.minBlend);
				view.minBlend += 5;
			}
			if (view.scrollOffset <= offsetY + view.offsetPadding) {
				view.maxBlend = view.maxBlend - 5;
				if (view.maxBlend <= 0) {
					view.secondImageView.setAlpha(0);
				} else {
					view.secondImageView.setAlpha(view.maxBlend);
				}
			}
		} else if (msg.what == LoginInnerView.resultNoBound) {
			Toast.makeText(
					view.activity,
					view.activity.getResources().getString(
							R.string.no_bound),
					Toast.LENGTH_LONG).show();
			LoginInnerView.logger.info("toast");

		} else if (msg.what == 4) {
			 Intent intent = new Intent();
			 intent.putExtra("uikey", "n_swf_mainview");
			 FlashEngine.getInstance().addEnv("newview",
			 "{view=n_swf_wallpaperlist}");
			 view.innerViewManager.setInnerView(view.innerViewManager
			 .getInnerView("FlashInnerView"), intent);
		
		} else if (msg.what == 5) {
			// Dismisses the progress dialog, opens the main flash view with the wallpaper list
			// env, then frees the login bitmaps.
			view.progressDialog.dismiss();
			 view.AddFlashENV("newview","{view=wallpaperlist}");
			 view.configManager.openFlash("n_swf_mainview");
			 view.clearBitmap();
		
		} else if (msg.what == 6) {
			view.progressDialog.dismiss();
			AlertDialog.Builder builder = new AlertDialog.Builder(
					view.activity);
			builder.setTitle(view.activity.getResources().getString(R.string.system_prompt));
			builder.setMessage(view.activity.getResources().getString(R.string.login_error));
			// The error dialog's only button is OK, and it exits through ExitDialogListener.
			builder.setPositiveButton("OK", new ExitDialogListener(
					this));
			AlertDialog alert = builder.create();
			alert.show();
		}
	}
}
