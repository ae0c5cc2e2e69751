/*
 * Runs the login screen, which is built by setContentView and initView. The screen has two stacked
 * background image views with matrix scaling, a set of start buttons chosen by language and build,
 * and a Facebook panel that slides in. setContentView needs firstBitmap set beforehand, and it
 * creates the LoginAnimationHandler and an ImageCycleRunnable. The view keeps its shared state in
 * public fields: the bitmaps, offsets, alpha bounds and the running flag. Login results arrive
 * through onLoginResult and are passed on to that handler as message codes. The back key first
 * closes the Facebook panel, and a second press frees the bitmaps and exits.
 */
package com.fenrovel.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fenrovel.common.phone.util.PhoneSystemStatus;
import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.util.function.FlashEngine;
import com.selrorix.FenrovelActivity;
import com.selrorix.wallpaper.resource.number462.R;

import unnamed.AppConfig;
import unnamed.DesktopPetExitListener;
import unnamed.FacebookSession;
import unnamed.FlashViewManager;
import unnamed.ImageCycleRunnable;
import unnamed.InnerView;
import unnamed.InnerViewHost;
import unnamed.LoginAnimationHandler;
import unnamed.LoginButtonListener;
import unnamed.LoginResultListener;
import unnamed.SystemStatusPrefs;

/**
 * Login screen. It shows two matrix-scaled background bitmaps, driven by LoginAnimationHandler and
 * ImageCycleRunnable, plus quick-start and Facebook buttons. It also receives login results from
 * FenrovelActivity.
 */
public class LoginInnerView implements View.OnClickListener, InnerView, LoginResultListener {

    public static final ILogger logger = LoggerFactory.getLogger(LoginInnerView.class);

    /**
     * onLoginResult tests the literal 1, which equals this value, and sends resultNoBound to the
     * handler for any other result.
     */
    public static int resultOk = 1;

    public static int resultNoBound = 2;

    public Activity activity;

    private boolean active;

    private LinearLayout facebookButtonsLayout;

    private LinearLayout mainButtonsLayout;

    private RelativeLayout rootLayout;

    private boolean facebookShown = false;

    private Animation slideDownAnimation;

    private Animation slideUpAnimation;

    private AlphaAnimation fadeInAnimation;

    public InnerViewHost innerViewManager;

    public FlashViewManager configManager;

    public Bitmap firstBitmap;

    public Bitmap secondBitmap;

    /**
     * Set once by setContentView from the padding and the width gap between the screen and
     * firstBitmap.
     */
    public float scrollOffset;

    public float currentOffset = 0.0F;

    public int firstState;

    public int secondState;

    /**
     * Cleared on a successful login, on release, and when the back key exits. The handler and the
     * cycle runnable are both built with this instance.
     */
    public boolean running = true;

    private int drawableIndex;

    /**
     * Starts at -1, which no pick can equal, so the first call of getDrawable accepts any of 0..3.
     */
    private int lastDrawableIndex = -1;

    public Handler handler;

    /**
     * Added to the width gap when setContentView computes scrollOffset.
     */
    public int offsetPadding = 52;

    public int bottomPadding = 104;

    public int minAlpha = 0;

    public int maxAlpha = 255;

    public int minBlend = 0;

    public int maxBlend = 255;

    public ImageView imageView;

    public ImageView secondImageView;

    public ProgressDialog progressDialog;

    private LinearLayout chineseButtonsLayout;

    private LinearLayout englishButtonsLayout;

    private TelephonyManager telephonyManager;

    private RelativeLayout facebookLayout;

    private float screenWidth;

    private float screenHeight;

    public LoginInnerView(Activity activity2, InnerViewHost innerViewManager2) {
        this.activity = activity2;
        this.innerViewManager = innerViewManager2;
        // "phone" is the telephony system service; register later reads its SIM state.
        this.telephonyManager = (TelephonyManager) activity2.getSystemService("phone");
        this.configManager = FlashViewManager.getInstance();
    }

    /**
     * Forwards the pair unchanged to the shared FlashEngine instance.
     */
    public final void AddFlashENV(String key, String value) {
        FlashEngine.getInstance().addEnv(key, value);
    }

    /**
     * Hides both image views before recycling so they no longer draw the bitmaps. The
     * fields are nulled, so a second call does nothing, and firstBitmap must be set again before
     * setContentView runs.
     */
    public final void clearBitmap() {
        this.secondImageView.setVisibility(View.GONE);
        this.imageView.setVisibility(View.GONE);
        // Each bitmap is recycled only if it exists and is not already recycled. Nulling it
        // afterwards makes a repeated call skip it.
        if (!(this.secondBitmap == null || this.secondBitmap.isRecycled())) {
            this.secondBitmap.recycle();
            this.secondBitmap = null;
            System.gc();
        }
        if (!(this.firstBitmap == null || this.firstBitmap.isRecycled())) {
            this.firstBitmap.recycle();
            this.firstBitmap = null;
            System.gc();
        }
    }

    // Picks a random index in 0..3 that differs from the previously picked one.
    public final int getDrawable() {
        do {
            // Example: if the last pick was 2 and the draw gives 2 again, the loop draws again
            // until it gets 0, 1 or 3. Two calls in a row never return the same index.
            this.drawableIndex = (int) (Math.random() * 4.0d);
        } while (this.drawableIndex == this.lastDrawableIndex);
        this.lastDrawableIndex = this.drawableIndex;
        switch (this.drawableIndex) {
            case 0:
            case 1:
            case 2:
            case 3:
            default:
                return this.drawableIndex;
        }
    }

    /**
     * Builds a pure translation: cases 0 and 2 move x to h - s, and the other cases move it to s;
     * cases 1 and 2 move y to w, and the others move it to s / 2. Example: rand 0, s 40, h 300
     * gives (260, 20). A rand outside 0..5 returns the identity matrix.
     */
    public final Matrix getmatrix(int rand, double s, float w, float h) {
        Matrix m = new Matrix();
        switch (rand) {
            case 0:
                m.setTranslate((float) (((double) h) - s), ((float) s) / 2.0f);
                break;
            case 1:
                m.setTranslate((float) s, w);
                break;
            case 2:
                m.setTranslate((float) (((double) h) - s), w);
                break;
            case 3:
                m.setTranslate((float) s, ((float) s) / 2.0f);
                break;
            case 4:
            case 5:
                m.setTranslate((float) s, ((float) s) / 2.0f);
                break;
        }
        return m;
    }

    private void openNoSIMCardDialog(int resId) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.activity);
        alertDialogBuilder.setMessage(this.activity.getResources().getString(resId));
        // The OK button is handled by DesktopPetExitListener, which is given this view.
        alertDialogBuilder.setPositiveButton("OK", new DesktopPetExitListener(this));
        alertDialogBuilder.create().show();
    }

    private void register() {
        // Airplane mode is checked first, so its message wins even when the SIM is also missing.
        // SIM state 1 is SIM_STATE_ABSENT. If neither case applies, the quick-start buttons do
        // nothing here.
        if (Settings.System.getInt(FenrovelActivity.getInstance().getContentResolver(), "airplane_mode_on", 0) == 1) {
            openNoSIMCardDialog(R.string.airplane_mode);
        } else if (this.telephonyManager.getSimState() == 1) {
            openNoSIMCardDialog(R.string.no_sim);
        }
    }

    @Override
    public String getName() {
        return "LoginInnerView";
    }

    @Override
    public void initView(Intent i) {
        // setContentView must run first, because the findViewById calls below only find these ids
        // once the login layout is set. The cast requires the host activity to be a
        // FenrovelActivity.
        setContentView();
        setActive(true);
        ((FenrovelActivity) this.activity).setLoginCallback(this);
        this.facebookButtonsLayout = (LinearLayout) this.activity.findViewById(R.id.LL);
        this.mainButtonsLayout = (LinearLayout) this.activity.findViewById(R.id.LL2);
        this.rootLayout = (RelativeLayout) this.activity.findViewById(R.id.RL);
        this.chineseButtonsLayout = (LinearLayout) this.activity.findViewById(R.id.LL3);
        this.englishButtonsLayout = (LinearLayout) this.activity.findViewById(R.id.LL4);
        SystemStatusPrefs.createInstance();
        // INVISIBLE keeps the layout's space. Language
        // ordinal 0 shows the Chinese buttons instead of the main ones. Otherwise the China build
        // hides the English buttons and every other build hides the main buttons.
        if (PhoneSystemStatus.getLangugeType().ordinal() == 0) {
            this.mainButtonsLayout.setVisibility(View.INVISIBLE);
            this.chineseButtonsLayout.setVisibility(View.VISIBLE);
        } else if (AppConfig.chinaVersion) {
            this.englishButtonsLayout.setVisibility(View.INVISIBLE);
        } else {
            this.mainButtonsLayout.setVisibility(View.INVISIBLE);
        }
    }

    public boolean isActive() {
        return this.active;
    }

    public void onActivityResult(int arg0, int arg1, Intent arg2) {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.quick_start || v.getId() == R.id.chinese_quick || v.getId() == R.id.english_quickstart) {
            register();
        } else if (v.getId() == R.id.fb_login) {
            // Each layout is set INVISIBLE right after its animation starts, so it stays hidden
            // once the animation ends. fillAfter keeps the Facebook layout at full alpha.
            // facebookShown tells the back key to undo all of this.
            this.mainButtonsLayout.startAnimation(this.slideDownAnimation);
            this.facebookButtonsLayout.startAnimation(this.fadeInAnimation);
            this.fadeInAnimation.setFillAfter(true);
            this.mainButtonsLayout.setVisibility(View.INVISIBLE);
            this.rootLayout.startAnimation(this.slideUpAnimation);
            this.rootLayout.setVisibility(View.INVISIBLE);
            this.facebookShown = true;
        } else if (v.getId() == R.id.btn) {
            // A new FacebookSession is built on each press of this button.
            new FacebookSession(this.activity, this.innerViewManager).login();
        }
    }

    @Override
    public boolean onKeyDown(int arg0, KeyEvent arg1) {
        // 4 is KEYCODE_BACK; any other key is left unhandled.
        if (arg0 != 4) {
            return false;
        }
        // The first back press while the panel is open restores the main buttons and clears every
        // animation and fillAfter. It returns true, so the press is consumed and the screen stays
        // open.
        if (this.facebookShown) {
            this.mainButtonsLayout.setVisibility(View.VISIBLE);
            this.rootLayout.setVisibility(View.VISIBLE);
            this.facebookButtonsLayout.setVisibility(View.INVISIBLE);
            this.facebookButtonsLayout.clearAnimation();
            this.mainButtonsLayout.clearAnimation();
            this.rootLayout.clearAnimation();
            this.fadeInAnimation.setFillAfter(false);
            this.facebookShown = false;
            return true;
        }
        // Otherwise running is stopped and the bitmaps are freed before the exit call. It returns
        // false, so the key goes on to default handling.
        this.running = false;
        clearBitmap();
        FenrovelActivity.getInstance().startDesktopPetAndExitForLiveWallpaper(true);
        return false;
    }

    @Override
    public boolean onKeyUp(int arg0, KeyEvent arg1) {
        return false;
    }

    @Override
    public void onLoginResult(int result) {
        if (result == 1) {
            // Code 4 tells the handler that the login succeeded. Only this branch stops the
            // running flag.
            this.handler.sendEmptyMessage(4);
            logger.info("login");
            this.running = false;
            return;
        }
        logger.info("noBound");
        this.handler.sendEmptyMessage(resultNoBound);
    }

    @Override
    public void onNewIntent(Intent arg0) {
    }

    @Override
    public void onStart(Intent arg0) {
    }

    @Override
    public void release() {
        // Stops the animation loop flag as well as deactivating.
        this.running = false;
        setActive(false);
    }

    public void setActive(boolean active2) {
        this.active = active2;
    }

    public void setContentView() {
        this.activity.setContentView(R.layout.login);
        this.imageView = (ImageView) this.activity.findViewById(R.id.imageview);
        this.imageView.setScaleType(ImageView.ScaleType.MATRIX);
        this.secondImageView = (ImageView) this.activity.findViewById(R.id.imageview2);
        this.secondImageView.setScaleType(ImageView.ScaleType.MATRIX);
        this.imageView.setImageBitmap(this.firstBitmap);
        this.secondImageView.setImageBitmap(this.secondBitmap);
        // firstBitmap must be non-null here or this throws, and its size drives every offset
        // below.
        float imageHeight = (float) this.firstBitmap.getHeight();
        float imageWidth = (float) this.firstBitmap.getWidth();
        this.screenHeight = (float) this.activity.getWindowManager().getDefaultDisplay().getHeight();
        this.screenWidth = (float) this.activity.getWindowManager().getDefaultDisplay().getWidth();
        float heightDiff = this.screenHeight - imageHeight;
        float widthDiff = this.screenWidth - imageWidth;
        // Example: a 480 px screen and a 600 px image give widthDiff -120, so scrollOffset = -(52
        // - 120) = 68.
        this.scrollOffset = -(((float) this.offsetPadding) + widthDiff);
        // The second view starts fully transparent, and the two state fields start as 1 and 2.
        this.secondImageView.setAlpha(0);
        this.firstState = 1;
        this.secondState = 2;
        this.facebookLayout = (RelativeLayout) this.activity.findViewById(R.id.facebook_relativelayout);
        this.facebookLayout.setOnClickListener(new LoginButtonListener(this));
        // The three animations are created here, so the fb_login click and the back key depend on
        // setContentView having run.
        this.slideDownAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, 200.0f);
        this.slideDownAnimation.setDuration(1000);
        this.fadeInAnimation = new AlphaAnimation(0.1f, 1.0f);
        this.fadeInAnimation.setDuration(2000);
        this.slideUpAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, -200.0f);
        this.slideUpAnimation.setDuration(1000);
        ((Button) this.activity.findViewById(R.id.quick_start)).setOnClickListener(this);
        ((Button) this.activity.findViewById(R.id.fb_login)).setOnClickListener(this);
        ((Button) this.activity.findViewById(R.id.btn)).setOnClickListener(this);
        ((Button) this.activity.findViewById(R.id.chinese_quick)).setOnClickListener(this);
        ((Button) this.activity.findViewById(R.id.english_quickstart)).setOnClickListener(this);
        // The handler receives both size gaps, and the first cycle runnable starts 100 ms after
        // the layout is set.
        this.handler = new LoginAnimationHandler(this, heightDiff, widthDiff);
        this.handler.postDelayed(new ImageCycleRunnable(this, widthDiff), 100);
    }

    @Override
    public void setLastInnerView(InnerView innerView) {
    }
}
