/*
 * Screen that shows a saved share image and offers to apply the wallpaper. onCreate binds the
 * views and click handling, loads the image from local storage, then creates the main-thread
 * handler and hands this activity to the alert manager. onClick later uses that handler, so clicks
 * depend on onCreate having finished. Tapping the small image shows the full preview and tapping
 * the preview hides it. Back finishes the screen, and the wallpaper button either posts a
 * confirmation alert or returns to the home screen.
 */
package com.selrorix.wxapi;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrovel.common.utils.file.FileUtils;
import com.fenrovel.database.DatabaseHelper;
import com.fenrovel.jni.C2JavaFacade;
import com.selrorix.SelrorixRootActivity;
import com.selrorix.wallpaper.resource.number462.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import unnamed.AlertInfo;
import unnamed.AlertManager;
import unnamed.AppUtils;
import unnamed.WallpaperApplyTask;

public class WXEntryActivity extends SelrorixRootActivity implements View.OnClickListener {
	private LayoutInflater layoutInflater;
	private ImageView backgroundImage;
	private ImageView previewImage;
	private TextView titleView;
	private Bitmap shareBitmap = null;
	private Button setWallpaperButton;
	private Bitmap bitmap;
	private Handler handler;
	private ImageView backButton;

	/**
	 * Loads res/share.jpg into both image views; if reading fails or decoding yields null, it
	 * returns and leaves the views as laid out.
	 */
	private void initImage() {
		this.shareBitmap = null;
		try (InputStream in = FileUtils.getInputStreamFile(FileUtils.getLocalPath("res/share.jpg"))) {
			this.shareBitmap = BitmapFactory.decodeStream(in);
		} catch (IOException e) {
		}
		if (shareBitmap == null) {
			return;
		}
		previewImage.setImageBitmap(shareBitmap);
		BitmapDrawable bitmapDrawable = new BitmapDrawable(shareBitmap);
		backgroundImage.setBackgroundDrawable(bitmapDrawable);
		// Keeps the image's aspect ratio at a fixed height: width = height * bitmapWidth /
		// bitmapHeight, in integer math after the cast, so a 300 px height with an 800x600 bitmap
		// gives 400 x 300.
		RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams((int) (getResources().getDimension(R.dimen.share_img_hight)) * shareBitmap.getWidth() / shareBitmap.getHeight(), (int) (getResources().getDimension(R.dimen.share_img_hight)));
		backgroundImage.setLayoutParams(para);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share_img:
			previewImage.setVisibility(View.VISIBLE);
			break;
		case R.id.share_img2:
			previewImage.setVisibility(View.GONE);
			break;
		case R.id.title_back_button:
			this.finish();
			break;
		case R.id.share_set_wallpaper:
			// Asks for confirmation only when this app's wallpaper is not the current one and the
			// native side reports preview mode 0; in every other case it goes straight to the home
			// screen and closes.
			if (!AppUtils.isCurrentWallpaper(this) && C2JavaFacade.getInstance().isWallpaperInPreviewMode() == 0) {
				AlertInfo config = new AlertInfo();
				config.cancelable = true;
				config.level = 5;
				config.title = getString(R.string.wallpaper_setting_alert_title);
				config.content = getString(R.string.wallpaper_setting_alert_message);
				// Posting to the main handler shows the alert from a later main-loop message
				// rather than inside this click callback.
				handler.post(new WallpaperApplyTask(this, this, config));
			} else {
				Intent mIntent = new Intent(Intent.ACTION_MAIN);
				// NEW_TASK combined with CATEGORY_HOME launches the home screen as its own task.
				mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mIntent.addCategory(Intent.CATEGORY_HOME);
				startActivity(mIntent);
				this.finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share);
		this.layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		backgroundImage = (ImageView) findViewById(R.id.share_img);
		backgroundImage.setOnClickListener(this);
		previewImage = (ImageView) findViewById(R.id.share_img2);
		previewImage.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(getString(R.string.wallpaperlist_view_saveok_saveok));
		backButton = (ImageView) findViewById(R.id.title_back_button);
		backButton.setOnClickListener(this);
		setWallpaperButton = (Button) findViewById(R.id.share_set_wallpaper);
		setWallpaperButton.setOnClickListener(this);
		this.initImage();
		DatabaseHelper.init(this);
		this.handler = new Handler(getMainLooper());
		AlertManager.getInstance().setContext(this);

	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

}
