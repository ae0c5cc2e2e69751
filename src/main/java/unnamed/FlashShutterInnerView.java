/*
 * Shows a shutter overlay above a flash movie screen: initView inflates flash_view with a hidden
 * home or favorite layout plus a shutter holding a thumbnail, description, counts and progress
 * controls. ShutterCheckTask's result sends code 21 or 25 to the handler; both start
 * FlashInnerView with the launch intent behind the shutter, and 25 also arms a 20-second timer
 * whose ShutterTimeoutTask sends 24 to show a hint. A "25" notice from FlashViewManager sends 23
 * to remove the shutter, and ANDROID_BACK sends 26 to go back. loadSource must run before
 * initView; release cancels the timer, tasks and listener.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenrovel.common.data.simple.local.WallpaperItemData;
import com.fenrovel.common.data.simple.local.WallpaperLocalData;
import com.fenrovel.common.data.simple.local.WallpaperSourceData;
import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.common.utils.string.StringUtils;
import com.fenrovel.connection.statistics.UADataStatistics;
import com.fenrovel.ui.MyTextView;
import com.fenrovel.ui.SmoothProgressBarInShutter;
import com.selrorix.FenrovelActivity;
import com.selrorix.wallpaper.resource.number462.R;

import java.util.Timer;

public class FlashShutterInnerView extends BaseInnerView implements
		FlashNoticeListener, InnerView {
	private ILogger logger;
	FenrovelActivity activity;
	private ClickableViewListener listener;
	private Intent launchIntent;
	private View contentView;
	private FlashInnerView controller;
	private ThumbnailLoadTask thumbnailTask;
	ImageView imageView;
	/**
	 * Set together with bitmap by ThumbnailLoadTask; release recycles the Bitmap through this
	 * field and clears both.
	 */
	Bitmap loadedBitmap;
	Bitmap bitmap;
	private LinearLayout topLayout;
	private View shutterView;
	private MyTextView descriptionView;
	private TextView likeView;
	private TextView downloadView;
	private SmoothProgressBarInShutter progressBar;
	private ProgressBar loadingBar;
	private Button cancelButton;
	private TextView hintView;
	WallpaperSourceData sourceData;
	Handler handler;
	/**
	 * Non-null only between initView and release; handleShutterMessage drops messages and
	 * ShutterCheckTask schedules no timeout while it is null.
	 */
	Timer timeoutTimer;
	/**
	 * Set by the "25" notice, once the movie has opened the shutter, so a later timeout (code 24)
	 * no longer shows the hint; reset in initView and release.
	 */
	private boolean keyTriggered;
	boolean timedOut;
	private View favoriteLayout;
	private long totalLength;

	/**
	 * initView reads sourceData for the favorite row, the thumbnail, the texts and the progress
	 * length, so this must be called first.
	 */
	public final void loadSource(WallpaperLocalData data) {
		WallpaperSourceManager.getInstance();
		this.sourceData = WallpaperSourceManager.getSourceData(data.getId(), true);
	}

	public final void setListener(ClickableViewListener listener) {
		this.listener = listener;
	}

	protected FlashShutterInnerView() {
		super(null, null);
	}

	public FlashShutterInnerView(FenrovelActivity activity, InnerViewHost host) {
		super(activity, host);
		this.logger = LoggerFactory.getLogger(FlashShutterInnerView.class);
		this.activity = activity;
		// The movie plays in flash_view's own surface, behind the shutter.
		this.controller = new FlashInnerView(activity, host);
		// The codes sent to this handler by ShutterCheckTask, ShutterTimeoutTask and doNotice are
		// the ones handleShutterMessage switches on.
		this.handler = new ShutterHandler(this);
	}

	/**
	 * 21: the source is here, the movie loads behind the shutter. 25: the source is still to come,
	 * its progress and the cancel button show while the movie loads it. 23: the movie plays, the
	 * shutter opens. 24: no movie within the time, the hint shows. 26: back.
	 */
	final void handleShutterMessage(Message msg) {
		// A message that arrives after release (which clears the timer) finds nothing to do.
		if (this.timeoutTimer == null) {
			return;
		}
		switch (msg.what) {
		case 21:
			this.loadingBar.setVisibility(View.VISIBLE);
			this.controller.initView(this.launchIntent);
			break;
		case 25:
			this.progressBar.setVisibility(View.VISIBLE);
			this.cancelButton.setVisibility(View.VISIBLE);
			this.controller.initView(this.launchIntent);
			break;
		case 23:
			// Removing the shutter views and hiding topLayout uncovers the movie that has been
			// loading in flash_view.
			this.topLayout.removeAllViews();
			this.topLayout.setVisibility(View.GONE);
			break;
		case 24:
			if (!this.keyTriggered) {
				this.loadingBar.setVisibility(View.INVISIBLE);
				this.hintView.setVisibility(View.VISIBLE);
			}
			break;
		case 26:
			this.activity.goBack();
			break;
		default:
			break;
		}
	}

	/**
	 * 显示缺省的动画或图片，之后根据情况开始加载图片或display
	 */
	@Override
	public void initView(Intent intent) {
		UADataStatistics.getInstance().append("step_wallpaper", "enter_shutter_view", "");
		this.launchIntent = intent;
		this.keyTriggered = false;
		this.timedOut = false;
		// Registered under the class name; release removes it under the same key, so both calls
		// must keep that key.
		FlashViewManager.getInstance().addNoticeListener(
				FlashShutterInnerView.class.toString(), this);
		LayoutInflater inflater = this.activity.getLayoutInflater();
		ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.flash_view,
				null);
		// The whole screen is replaced here, and topLayout is looked up afterwards from this new
		// content.
		this.activity.setContentView(layout);

		// An extra of 11 picks the favorite layout with its title set; a missing extra reads as 10
		// and picks the home layout.
		if (intent != null &&
				intent.getIntExtra("above_level_view", 10) == 11) {
			this.contentView = inflater.inflate(R.layout.my_favorite_layout,
					null);

			TextView title = (TextView) this.contentView
					.findViewById(R.id.title);
			if (title != null) {
				title.setText(R.string.my_favorite);
			}
		} else {
			this.contentView = inflater.inflate(R.layout.home_layout, null);
		}
		this.contentView.setVisibility(View.GONE);
		layout.addView(this.contentView);
		// 不需要直接完成
		if (intent != null) {
			// launchIntent is this same object, so the extra is already present when the handler
			// later passes it to controller.initView.
			intent.putExtra(FlashInnerView.FULL_VIEW_KEY, false);
		}
		// 布局
		this.topLayout = (LinearLayout) this.activity
				.findViewById(R.id.top_of_flashview_linearlayout);
		this.logger.debug("shutter initview=" + this.topLayout.getVisibility());
		this.topLayout.setVisibility(View.VISIBLE);
		this.topLayout.setFocusable(true);
		this.shutterView = inflater.inflate(R.layout.shutter_transition_view,
				null);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		this.shutterView.setLayoutParams(lp);
		this.topLayout.addView(shutterView, lp);
		this.favoriteLayout = this.shutterView
				.findViewById(R.id.layout_download_favorite);
		// Hidden when there is no source or its id gives 0 or less from parseLong, for example an
		// id of "0".
		if (this.sourceData == null ||
				StringUtils.parseLong(this.sourceData.getId(), 0) <= 0) {
			this.favoriteLayout.setVisibility(View.GONE);
		}
		// 设置image
		this.imageView = (ImageView) this.shutterView
				.findViewById(R.id.imageView1);
		this.imageView.getLayoutParams();

		// 获取进度条、描述等view
		this.progressBar = (SmoothProgressBarInShutter) this.shutterView
				.findViewById(R.id.progressBar1);
		this.descriptionView = (MyTextView) this.shutterView
				.findViewById(R.id.shutter_description);
		this.downloadView = (TextView) this.shutterView
				.findViewById(R.id.shutter_download);
		this.likeView = (TextView) this.shutterView
				.findViewById(R.id.shutter_like);
		this.cancelButton = (Button) this.shutterView
				.findViewById(R.id.shutter_cancel_btn);
		this.loadingBar = (ProgressBar) this.shutterView
				.findViewById(R.id.progressBar2);
		this.hintView = (TextView) this.shutterView.findViewById(R.id.hint);
		// 初始状态全不见
		this.hintView.setVisibility(View.INVISIBLE);
		this.progressBar.setVisibility(View.INVISIBLE);
		this.cancelButton.setVisibility(View.INVISIBLE);

		this.cancelButton.setOnClickListener(new ShutterCancelListener(this));
		// 准备好图片
		if (this.bitmap != null && !this.bitmap.isRecycled()) {
			this.imageView.setImageBitmap(this.bitmap);
		} else {
			if (this.thumbnailTask != null) {
				this.thumbnailTask.cancel(true);
			}
			this.thumbnailTask = new ThumbnailLoadTask(this);
			if (this.sourceData != null) {
				this.thumbnailTask.execute(this.sourceData.getItemData());
			}
		}
		// Created before ShutterCheckTask starts, so its result finds a live timer and the handler
		// does not drop its messages.
		this.timeoutTimer = new Timer();
		super.initView(intent);
		String title = null;
		if (this.sourceData != null) {
			WallpaperItemData _data = this.sourceData.getItemData();
			title = _data.getName();
			this.descriptionView.setText(_data.getDescription());
			this.likeView.setText(String.valueOf(_data.getLiked()));
			this.downloadView.setText(String.valueOf(_data.getDownload()));
			// A length that parseLong cannot read becomes 0 and is passed to the progress bar as
			// is.
			this.totalLength = StringUtils.parseLong(_data.getTotalLength(), 0);
			this.progressBar.setLength(this.totalLength, true);
		}

		// Falls back to title_in_ui when there is no source or its item name is null.
		if (title != null) {
			super.setTitle(title);
		} else {
			super.setTitle(activity.getResources()
					.getString(R.string.title_in_ui));
		}
		// Its boolean result decides between code 21 and code 25 with the timeout.
		new ShutterCheckTask(this).execute(this.sourceData);
		this.logger.debug("shutter time out timer.schedule.");
	}

	@Override
	public void setLastInnerView(InnerView innerView) {
	}

	@Override
	public String getName() {
		return "FlashWithShutterInnerView";
	}

	/**
	 * 结束本界面，将一些不再需要的东西挂接掉。
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void release() {
		this.logger.debug("shutter release");
		// Nulling the timer is what makes late handler messages and a late ShutterCheckTask result
		// do nothing.
		if (this.timeoutTimer != null) {
			this.timeoutTimer.cancel();
			this.timeoutTimer = null;
			System.gc();
		}
		this.keyTriggered = false;
		this.timedOut = false;
		this.controller.release();
		this.topLayout.removeAllViews();
		FlashViewManager.getInstance().removeNoticeListener(
				FlashShutterInnerView.class.toString());
		if (this.thumbnailTask != null) {
			this.thumbnailTask.cancel(true);
		}
		// bitmap is only dropped, while the same object held by loadedBitmap is recycled once
		// below.
		this.bitmap = null;
		if (this.loadedBitmap != null && !this.loadedBitmap.isRecycled()) {
			this.loadedBitmap.recycle();
		}
		this.loadedBitmap = null;
		super.release();
	}

	@Override
	public void onStart(Intent intent) {
		// The lifecycle and result callbacks below are passed straight on to the inner
		// FlashInnerView.
		this.controller.onStart(intent);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		this.controller.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void onNewIntent(Intent intent) {
		this.controller.onNewIntent(intent);

	}

	@Override
	public String getInterfaceName() {
		return "flash_with_shutter_inner_view";
	}

	@Override
	public void doNotice(String aFirstKey, String aSecondKey) {
		this.logger.debug("shutter aFirstKey:" + aFirstKey + "|aSecondKey:" +
				aSecondKey);
		// The string notice "25" is separate from handler code 25: it marks that the movie has
		// opened the shutter and sends code 23; other keys are ignored.
		if ("25".equals(aFirstKey)) {
			this.keyTriggered = true;
			this.handler.sendEmptyMessage(23);
		} else if ("ANDROID_BACK".equals(aFirstKey)) {
			this.logger.debug("shutter doNotices=ANDROID_BACK");
			this.handler.sendEmptyMessage(26);
		}
	}
}
