/*
 * Draws a floating menu button on the live wallpaper canvas and handles its touches. menuType
 * chooses both its column from the right edge and its action: 0 opens the main screen, 1 switches
 * to the next favourite wallpaper, 2 opens the wallpaper editor. onTouch lets the user drag it and
 * snaps it back to its column on release. handleClick sets clicked, and the next draw uses that
 * flag to show the large bitmap for two frames before returning to the normal one. Sizes given in
 * dp are multiplied by density.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.widget.Toast;

import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.common.utils.string.StringUtils;
import com.fenrovel.connection.stat.UAData;
import com.fenrovel.connection.stat.UAProvider;
import com.fenrovel.connection.statistics.UADataStatistics;
import com.fenrovel.jni.C2JavaFacade;
import com.fenrovel.livewallpaper.FenrovelLiveWallpaper;
import com.fenrovel.util.function.PetSetting;
import com.selrorix.FenrovelActivity;
import com.selrorix.FenrovelApplication;
import com.selrorix.telecom.mdesk.themes.TelecomMainActivity;
import com.selrorix.wallpaper.resource.number462.R;

public class WallpaperMenuButton {

	Context context;
	private Bitmap normalBitmap;
	private Bitmap largeBitmap;
	private float btnX, btnY;
	/**
	 * Column index counted from the right; it also picks the action in handleClick.
	 */
	private int menuType;
	int screenWidth, screenHeight;

	private boolean clicked = false; // 已经被点击
	private boolean pressed = false;
	/**
	 * Frames left for the large "pressed" bitmap. A negative value means the normal bitmap is
	 * drawn.
	 */
	private int frames = 1;
	private final int defaultFrames = 1;

	private int alpha = 50;// 透明度
	private boolean visible = true;// 按钮是显示的
	private boolean showHint = false;

	private Paint paint;
	private Bitmap hintBitmap;
	private final int textSizeDp = 25;// 字体的大小
	private float density;
	/**
	 * Top limit for the button, 20dp in pixels.
	 */
	private int minTop;
	private static final ILogger logger = LoggerFactory.getLogger(WallpaperMenuButton.class);
	private final int touchRadiusDp = 80; // 按下区域的半径
	private float downX, downY;
	private float dragStartX, dragStartY;
	private final int dragThresholdDp = 20;
	private boolean dragged = false;
	private final int slideOffsetDp = 100;
	private final boolean movable = true;
	private boolean skipRelease = false; // ignore moves and the next
											// ACTION_UP

    public WallpaperMenuButton(Context context, int small, int large,
			float y, int typeInt) {
		this.context = context;
		normalBitmap = BitmapFactory.decodeResource(context.getResources(),
				small);
		largeBitmap = BitmapFactory.decodeResource(context.getResources(),
				large);
		menuType = typeInt;

		screenWidth = FenrovelApplication.getInstance().getResources()
				.getDisplayMetrics().widthPixels;
		screenHeight = FenrovelApplication.getInstance().getResources()
				.getDisplayMetrics().heightPixels;

		// For example, with a 1080 px screen and 100 px bitmaps, type 1 starts at x 980.
		// clampPosition then moves it to 1080 - 200 = 880, the column used everywhere else.
		btnX = screenWidth - normalBitmap.getWidth() * typeInt;
		btnY = y;

		paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);

		density = context.getResources().getDisplayMetrics().density;
		minTop = (int) (20 * density);
		paint.setTextSize(textSizeDp * density);
		clampPosition();
	}

	/**
	 * Keeps the button on screen. In portrait, x lies in [0, width minus (menuType+1) bitmap
	 * widths] and y lies in [minTop, height minus 100dp]. In landscape, the right limit is a
	 * further 100dp in and the bottom limit is the height minus the bitmap width.
	 */
	private void clampPosition() {
		if (screenHeight > screenWidth) { // 竖屏
			if (btnX > screenWidth - normalBitmap.getWidth()
					* (this.menuType + 1)) { // 右边界
				btnX = screenWidth - normalBitmap.getWidth()
						* (this.menuType + 1);
			}
			if (btnX < 0) { // 左边界
				btnX = 0;
			}
			if (btnY > screenHeight - slideOffsetDp * density) { // 下边界
				btnY = screenHeight - slideOffsetDp * density;
			}
			if (btnY < minTop) { // 上边界
				btnY = minTop;
			}
		} else { // 横屏
			if (btnX > screenWidth - slideOffsetDp * density
					- normalBitmap.getWidth() * (this.menuType + 1)) { // 右边界
				btnX = screenWidth - slideOffsetDp * density
						- normalBitmap.getWidth() * (this.menuType + 1);
			}
			if (btnX < 0) { // 左边界
				btnX = 0;
			}
			if (btnY > screenHeight - normalBitmap.getWidth()) { // 下边界
				btnY = screenHeight - normalBitmap.getWidth();
			}
			if (btnY < minTop) { // 上边界
				btnY = minTop;
			}
		}
	}

	public final void show() {
		visible = true;
	}

	/**
	 * After a click, the first draw clears the hint, resets frames to 1 and draws the large
	 * bitmap. It decrements frames to 0 and posts a refresh. The next draw takes the else branch:
	 * frames is 0, so it draws large again and decrements to -1 without posting. From then on the
	 * normal bitmap is drawn.
	 */
	public final void draw(Canvas c) {
		if (clicked || !visible) {
			if (clicked) {
				logger.debug("WallpaperMenuButton:clicked");
				clicked = false;
				// Toggled, but set back to true at the end of this branch, so the button stays
				// shown.
				visible = !visible;
				if (showHint) {
					if (hintBitmap != null && !hintBitmap.isRecycled()) {
						hintBitmap.recycle();
						hintBitmap = null;
						System.gc();
					}
					showHint = false;
				}
			}
			logger.debug("WallpaperMenuButton:draw mBtnBitmapNormalLarge1");
			frames = defaultFrames;
			// Centres the large bitmap over the normal one's position; the size difference is
			// halved with integer division.
			c.drawBitmap(largeBitmap, btnX
					- (largeBitmap.getWidth() - normalBitmap.getWidth()) / 2,
					btnY
							- (largeBitmap.getHeight() - normalBitmap
									.getHeight()) / 2, null);
			if (--frames >= 0) {
				FenrovelLiveWallpaper.getInstance().postDelayedRefresh();
			}
			visible = true;
		} else {
			if (showHint) {
				// Dims the whole canvas with alpha 115 out of 255 behind the hint.
				c.drawARGB(115, 0, 0, 0);// 设置透明度为45%
			}
			if (frames >= 0) {
				logger.debug("WallpaperMenuButton:draw mBtnBitmapNormalLarge2");
				c.drawBitmap(largeBitmap, btnX
						- (largeBitmap.getWidth() - normalBitmap.getWidth())
						/ 2, btnY - (largeBitmap.getHeight()
						- normalBitmap.getHeight())
						/ 2, null);
				if (--frames >= 0) {
					FenrovelLiveWallpaper.getInstance().postDelayedRefresh();
				}
			} else {
				c.drawBitmap(normalBitmap, btnX, btnY, null);
			}
		}

		if (showHint) {
			if (hintBitmap == null) {
				hintBitmap = BitmapFactory.decodeResource(
						context.getResources(),
						R.drawable.wallpaper_btn_hint);
			}
			// Places the hint just below the button, with its right edge at the button's
			// horizontal centre.
			c.drawBitmap(hintBitmap, btnX - hintBitmap.getWidth()
					+ normalBitmap.getWidth() / 2,
					btnY + normalBitmap.getHeight(), paint);
		}
	}

	/**
	 * Release, press and other actions are handled separately. Any action other than release or
	 * press triggers a redraw while the button is pressed.
	 */
	public final void onTouch(MotionEvent e) {
		if (e.getAction() == MotionEvent.ACTION_UP) {
			if (skipRelease) {
				skipRelease = false;
			} else if (pressed) {
				if (screenHeight > screenWidth) {
					// On release the x position snaps back to the column used by clampPosition,
					// while y keeps where the drag left it.
					btnX = screenWidth
							- normalBitmap.getWidth() * (this.menuType + 1);
				} else {
					btnX = screenWidth
							- slideOffsetDp * density
							- normalBitmap.getWidth() * (this.menuType + 1);
				}
				// Only the type 0 button saves its position, as text, through the defined keys.
				if (this.menuType == 0) {
					C2JavaFacade.getInstance().setDefinedKey("wallpaper_menu_pos_x", "" + btnX);
					C2JavaFacade.getInstance().setDefinedKey("wallpaper_menu_pos_y", btnY
							+ "");
				}
			}
		} else if (e.getAction() == MotionEvent.ACTION_DOWN) {
			pressed = false;
			dragged = false;
			downX = e.getX();
			downY = e.getY();
			// Hit test using Manhattan distance within 80dp. Horizontally it measures from the
			// fixed point screenWidth - 1.5 widths (less slideOffsetDp in landscape), not from
			// btnX; vertically it measures from the button's centre.
			if (Math.abs(screenWidth - normalBitmap.getWidth() * 1.5
					- (screenHeight > screenWidth ? 0 : slideOffsetDp * density) - downX)
					+ Math.abs(btnY + normalBitmap.getHeight() / 2 - downY) < touchRadiusDp
					* density) {
				pressed = true;
				dragStartX = e.getX();
				dragStartY = e.getY();
			}
		} else {
			if (e.getAction() == MotionEvent.ACTION_MOVE) {
				if (skipRelease) {
					return;
				}
				if (pressed) {
					// A drag starts once the finger moves more than 20dp on either axis from the
					// press point. Until then the button does not move.
					if (!dragged
							&& (Math.abs(e.getX() - downX) > dragThresholdDp
									* density || Math.abs(e.getY() - downY) > dragThresholdDp
									* density)) {
						dragged = true;
					}
					if (movable && dragged) {
						// Moves by the change since the last move event, then re-clamps so the
						// button cannot leave the screen.
						btnX += e.getX() - dragStartX;
						btnY += e.getY() - dragStartY;
						dragStartX = e.getX();
						dragStartY = e.getY();
						clampPosition();
					}
				}
			}
			if (pressed) {
				FenrovelLiveWallpaper.getInstance().refreshDrawView();
			}
		}
	}

	/**
	 * The hit test is strict: the point must lie inside the normal bitmap's rectangle, not on its
	 * edge. The return value is the clicked field, which only draw clears, so a miss made before
	 * the next draw still returns true.
	 */
	public final boolean handleClick(int x, int y) {
		if (btnX + normalBitmap.getWidth() > x
				&& btnX < x
				&& btnY + normalBitmap.getHeight() > y
				&& btnY < y) {		
			clicked = true;
			FenrovelLiveWallpaper.getInstance().refreshDrawView();
			UAData uaData = new UAData(UAData.ACTION.click_button);
			if (menuType == 0) {
				uaData.add("button", "wallpaper_home_button");
				UAProvider.getProvider().addUserUA(uaData);
				if (ProductType.telecom.isCurrentProduct()) {
					Intent mainFromDesk = new Intent(context,
							TelecomMainActivity.class);
					mainFromDesk.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(mainFromDesk);
				} else {
					// 启动主界面
					Intent mainFromDesk = new Intent(
							FenrovelLiveWallpaper.getInstance(),
							FenrovelActivity.class);
					mainFromDesk.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mainFromDesk.putExtra("uikey", "from_desk_icon");
					FenrovelLiveWallpaper.getInstance().startActivity(mainFromDesk);
					UADataStatistics.getInstance().append("step_wallpaper", "step_begin",
							null);
					UADataStatistics.getInstance().append("step_wallpaper", "click_icon_in_launcher",
							null);

				}
			} else if (menuType == 1) {
				uaData.add("button", "wallpaper_change_button");
				UAProvider.getProvider().addUserUA(uaData);
				UADataStatistics.getInstance().append("click_change_wallpaper_in_launcher",
						"1", null);
				// With one or no favourite wallpapers there is nothing to switch to, so the user
				// is told and sent to the main screen instead.
				if (WallpaperLocalManager.countFavoriteExisting() <= 1) {
					Toast.makeText(
							context,
							context.getString(R.string.wallpaper_showtoast_nothavewallpaper),
							Toast.LENGTH_LONG).show();
					// 启动主界面
					Intent mainFromDesk = new Intent(
							FenrovelLiveWallpaper.getInstance(),
							FenrovelActivity.class);
					mainFromDesk.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mainFromDesk.putExtra("uikey", "from_desk_icon");
					FenrovelLiveWallpaper.getInstance().startActivity(mainFromDesk);
				} else {
					String wallpaperid = WallpaperLocalManager.getNextWallpaperId();	
					// Asks the live wallpaper to flash the next wallpaper, using the "flash-"
					// command prefix.
					FenrovelLiveWallpaper.getInstance().invoke("flash-" + wallpaperid);
				}
			} else if (menuType == 2) {
				uaData.add("button", "wallpaper_edit_button");
				UAProvider.getProvider().addUserUA(uaData);
				// The first-set key is written as "no" only when it is still empty, so an existing
				// value is kept.
				if (StringUtils.isEmpty(C2JavaFacade.getInstance().getDefinedKey(
						"wallpaper_first_set"))) {
					C2JavaFacade.getInstance().setDefinedKey("wallpaper_first_set", "no");
				}
				UADataStatistics.getInstance().append("step_edit", "step_begin", null);

				Intent modify = new Intent(context, FenrovelActivity.class);
				modify.putExtra("uikey", "n_swf_mainview");
				modify.putExtra("args",
						"{" + "view=wallpaperlist;data=" + "personnal;}");
				modify.putExtra("data", "wallpaper");
				modify.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(modify);

				UADataStatistics.getInstance().append("step_edit", "click_in_launcher",
						PetSetting.getCurrentWallpaper());
				UADataStatistics.getInstance().append("click_edit_in_launcher", "1", null);
			}

			UAProvider.getProvider().clickButton("desktop_menu_button");
		}
		return clicked;
	}

	/**
	 * 显示提示信息
	 * */
	protected final void showHint() {
		showHint = true;
	}

	/**
	 * Re-reads the display size, for example after rotation, and resets the button to its column
	 * and to a y of two bitmap heights. No clamping is done here. The literal 100 matches
	 * slideOffsetDp.
	 */
	public final void updateLayout() {
		screenWidth = FenrovelApplication.getInstance().getResources()
				.getDisplayMetrics().widthPixels;
		screenHeight = FenrovelApplication.getInstance().getResources()
				.getDisplayMetrics().heightPixels;

		if (screenHeight < screenWidth) {
			btnX = screenWidth - normalBitmap.getWidth() * (this.menuType + 1)
					- 100 * density;
		} else {
			btnX = screenWidth - normalBitmap.getWidth() * (this.menuType + 1);
		}
		btnY = 2 * normalBitmap.getHeight();
	}

}
