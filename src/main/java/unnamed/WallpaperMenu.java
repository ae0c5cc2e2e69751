/*
 * A singleton that owns three menu buttons drawn over the wallpaper and routes drawing, touch, hit
 * testing and layout updates to them. Each of these button methods returns early while
 * FeatureSwitch.quanV is unavailable. Otherwise ensureButtons creates the buttons on first use.
 * After onFlashLoadCompleted, a task delayed 3000 ms on the main looper sets the ready flag.
 * Static helpers offset a wallpaper matrix and check whether a wallpaper source is a slide.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.MotionEvent;

import com.fenrovel.common.data.simple.local.WallpaperSourceData;
import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.jni.C2JavaFacade;
import com.fenrovel.livewallpaper.FenrovelLiveWallpaper;
import com.selrorix.FenrovelApplication;
import com.selrorix.wallpaper.resource.number462.R;

public class WallpaperMenu
{
  private static WallpaperMenu instance;
  private static final ILogger logger = LoggerFactory.getLogger(WallpaperMenu.class);
  private Bitmap bitmap;
  private Canvas canvas;
  private RectsLoadListener listener;
  private WallpaperMenuButton[] buttons;
  private boolean flashLoaded = false;
  MenuItem[] items = new MenuItem[4];
  private final int stateCount = 2;
  private final int maxAlpha = 127;
  private final int buttonSize = 24;
  private final int buttonPadding = 12;
  private final int buttonMargin = 4;
  private final float scaleFactor = 2.0F;
  private final int menuSize = 4;
  boolean ready = false;
  /**
   * Bound to the main looper, so hideTask runs on the UI thread whichever thread calls
   * onFlashLoadCompleted.
   */
  private Handler handler = new Handler(Looper.getMainLooper());
  private Runnable hideTask = new MenuRefreshRunnable(this);

  private WallpaperMenu()
  {
  }

  /**
   * Creates the menu on the first call; every later call returns that same object.
   */
  public static WallpaperMenu getInstance()
  {
    if (instance == null) {
      instance = new WallpaperMenu();
    }
    return instance;
  }

  /**
   * Example: a 1080x1920 screen and a 2160x1920 bitmap give scaleX 0.5 and scaleY 1.0, so flag is
   * true. With centerPoint {0.5, 0.25}, count is 4 and x = -(2160 - 1080) / 4 * 2 = -540, while y
   * stays 0. A centerPoint[1] of 0 leaves the matrix unchanged.
   */
  public static void centerImageMatrix(float[] centerPoint, Bitmap bitmap, Matrix wallpaperMatrix)
  {
    int screenWidth = FenrovelApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
    int screenHeight = FenrovelApplication.getInstance().getResources().getDisplayMetrics().heightPixels;
    float scaleX = (float)screenWidth / bitmap.getWidth();
    float scaleY = (float)screenHeight / bitmap.getHeight();
    boolean flag = scaleY > scaleX;
    if (centerPoint[1] != 0)
    {
      int count = (int)(1.0F / centerPoint[1]);
      float x = flag ? -(bitmap.getWidth() * scaleY - screenWidth) / count * (centerPoint[0] / centerPoint[1]) : 0.0F;
      float y = flag ? 0.0F : -(bitmap.getHeight() * scaleX - screenHeight) / count * (centerPoint[0] / centerPoint[1]);
      wallpaperMatrix.postTranslate(x, y);
    }
  }

  /**
   * Called by MenuRefreshRunnable, which ignores the result; it always returns true.
   */
  static boolean access$3100(WallpaperMenu menu)
  {
    menu.ready = true;
    return true;
  }

  /**
   * Returns true only when source data exists for accessId and its slide value is the string "1".
   * A missing source gives false.
   */
  public static boolean isSlideWallpaper(String accessId)
  {
    boolean slide = false;
    WallpaperSourceManager.getInstance();

    WallpaperSourceData ws = WallpaperSourceManager.getSourceData(accessId, true);
    if (null != ws) {
      slide = ws.getItemData().getSlide().equals("1");
    }
    return slide;
  }

  /**
   * Builds the home, change and edit buttons once, with indices 0 to 2 and one shared position
   * value. Later calls keep the existing array.
   */
  private void ensureButtons()
  {
    if (buttons == null)
    {
      buttons = new WallpaperMenuButton[3];
      FenrovelLiveWallpaper wallpaper = FenrovelLiveWallpaper.getInstance();
      boolean portrait;
      if (FenrovelApplication.getInstance().getResources().getDisplayMetrics().widthPixels < FenrovelApplication.getInstance().getResources().getDisplayMetrics().heightPixels)
        portrait = true;
      float density = FenrovelApplication.getInstance().getResources().getDisplayMetrics().density;
      String posX = C2JavaFacade.getInstance().getDefinedKey("wallpaper_menu_pos_x");
      String posY = C2JavaFacade.getInstance().getDefinedKey("wallpaper_menu_pos_y");
      if (!posX.equals(""))
        Float.parseFloat(posX);
      float position;
      // An empty x key gives the default of 80 dp in pixels (160 at density 2.0). Otherwise the y
      // key is parsed as the position, and a non-numeric value throws NumberFormatException.
      if (posX.equals(""))
        position = density * 80f;
      else
        position = Float.parseFloat(posY);
      buttons[0] = new WallpaperMenuButton(wallpaper, R.drawable.wallpaper_btn_home, R.drawable.wallpaper_btn_home_pressed, position, 0);
      buttons[1] = new WallpaperMenuButton(wallpaper, R.drawable.wallpaper_btn_change, R.drawable.wallpaper_btn_change_pressed, position, 1);
      buttons[2] = new WallpaperMenuButton(wallpaper, R.drawable.wallpaper_btn_edit, R.drawable.wallpaper_btn_edit_pressed, position, 2);
    }
  }

  public final void draw(Canvas canvas)
  {
    if (!FeatureSwitch.quanV.isAvailable())
      return;
    ensureButtons();
    WallpaperMenuButton[] buttonArray = buttons;
    int count = buttonArray.length;
    for (int index = 0; index < count; index++) {
      buttonArray[index].draw(canvas);
    }
  }

  /**
   * Every button receives the event; no button stops it from reaching the others.
   */
  public final void dispatchTouch(MotionEvent event)
  {
    if (!FeatureSwitch.quanV.isAvailable())
      return;
    ensureButtons();
    WallpaperMenuButton[] buttonArray = buttons;
    int count = buttonArray.length;
    for (int index = 0; index < count; index++) {
      buttonArray[index].onTouch(event);
    }
  }

  /**
   * Replaces any earlier listener. With null, notifyRectsCompleted does nothing.
   */
  public final void setListener(RectsLoadListener listener)
  {
    this.listener = listener;
  }

  /**
   * Once one button claims the point, short-circuiting skips handleClick on the remaining buttons.
   * For example, if button 0 claims (x, y), buttons 1 and 2 are not asked, and the result is true.
   */
  public final boolean hitTest(int x, int y) {
    if (!FeatureSwitch.quanV.isAvailable())
      return false;
    ensureButtons();
    WallpaperMenuButton[] buttonArray = buttons;
    int count = buttonArray.length;
    boolean fitMenu = false;
    for (int index = 0; index < count; index++)
      if ((fitMenu) || (buttonArray[index].handleClick(x, y)))
        fitMenu = true;

    return fitMenu;
  }

  /**
   * Each call posts the task again, and every run only sets ready, so ready first becomes true
   * 3000 ms after the earliest call.
   */
  public final void onFlashLoadCompleted() {
    logger.debug("onFlashLoadCompleted");
    this.flashLoaded = true;
    this.handler.postDelayed(this.hideTask, 3000L);
  }

  /**
   * Does nothing when there is no bitmap or it is already recycled. Otherwise it drops the canvas,
   * recycles and releases the bitmap, and requests a garbage collection.
   */
  public final void forceStop() {
    logger.debug("forceStop");
    if ((this.bitmap != null) && (!this.bitmap.isRecycled())) {
      this.canvas = null;
      this.bitmap.recycle();
      this.bitmap = null;
      System.gc();
    }
  }

  public final void notifyRectsCompleted() {
    if (this.listener != null)
      this.listener.onLoadRectsCompleted();
  }

  /**
   * Shows all three buttons first, then asks the wallpaper to redraw.
   */
  public final void refresh() {
    if (!FeatureSwitch.quanV.isAvailable())
      return;
    ensureButtons();
    WallpaperMenuButton[] buttonArray = buttons;
    int count = buttonArray.length;
    for (int index = 0; index < count; index++) {
      buttonArray[index].show();
    }
    FenrovelLiveWallpaper.getInstance().refreshDrawView();
  }

  /**
   * Index 2 is the edit button. Unlike refresh, the redraw is requested before the button is
   * shown.
   */
  public final void showEditButton()
  {
    if (!FeatureSwitch.quanV.isAvailable())
      return;
    ensureButtons();
    FenrovelLiveWallpaper.getInstance().refreshDrawView();
    buttons[2].show();
  }

  /**
   * Requests a redraw first, then has each button recompute its layout in array order.
   */
  public final void updateButtons()
  {
    if (!FeatureSwitch.quanV.isAvailable())
      return;
    ensureButtons();
    FenrovelLiveWallpaper.getInstance().refreshDrawView();
    WallpaperMenuButton[] buttonArray = buttons;
    int count = buttonArray.length;
    for (int index = 0; index < count; index++)
      buttonArray[index].updateLayout();
  }
}
