/*
 * Wraps an AlertDialog with a custom progress layout that shows either a circle bar or a
 * horizontal SmoothProgressBar, with or without a cancel button. The constructor builds and shows
 * the window at once and picks which views are visible; show and progress requests become messages
 * on a main-looper ProgressMessageHandler, and cancel clicks arrive through CancelClickListener.
 * When useThread is set, showAndWait starts a HandlerThread whose ThreadMessageHandler shows the
 * dialog, and the caller blocks until handleCancel quits that looper. createBlocking builds a
 * dialog on the main thread through DialogCreator and a static lock and condition.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.connection.stat.UAProvider;
import com.fenrovel.livewallpaper.FenrovelLiveWallpaper;
import com.fenrovel.ui.SmoothProgressBar;
import com.selrorix.wallpaper.resource.number462.R;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class VLProgressDialog implements SmoothProgressListener {
	private ILogger logger = LoggerFactory.getLogger(VLProgressDialog.class);

	AlertDialog dialog;
	TextView titleText;
	TextView percentText;
	TextView amountText;
	TextView cancelablePercentText;
	TextView cancelableAmountText;
	TextView cancelableMessageText;
	TextView messageText;
	Button cancelButton;
	RelativeLayout withButtonLayout;
	RelativeLayout withoutButtonLayout;
	RelativeLayout cancelableCircleContainer;
	RelativeLayout cancelableNumberContainer;
	RelativeLayout circleContainer;
	RelativeLayout numberContainer;

	/**
	 * Points at one of four bars in the layout, chosen by the cancelable flag and the style; the
	 * percent updates in ProgressMessageHandler read it.
	 */
	ProgressBar progressBar;

	// indicate if cancelable at progress dialog
	boolean cancelable;
	// use a new thread to progress a long blocking task
	private boolean useThread;

	/**
	 * Exists only while showAndWait's worker thread runs; ThreadMessageHandler sets it back to
	 * null when its looper quits.
	 */
	Handler threadHandler = null;
	private Handler progressHandler = null;
	/**
	 * Zero means no known total: onSmoothProgress then hides the amount text and message 4 skips
	 * sendProgress.
	 */
	long totalAmount = 0;

	private DialogInterface.OnCancelListener cancelListener;

	/**
	 * Guards show so that repeated calls queue message 1 once, until handleCancel sets it back to
	 * false.
	 */
	private boolean shown;
	private String alertText;

	/**
	 * 创建一个普通进度条
	 * 
	 * @param title
	 *            标题
	 */
	public VLProgressDialog(String title) {
		this(false, ProgressDialog.STYLE_SPINNER, true, title, null);
	}

	/**
	 * 创建一个普通进度条
	 * 
	 * @param title
	 *            标题
	 * @param message
	 *            提示内容
	 */
	public VLProgressDialog(String title, String message) {
		this(false, ProgressDialog.STYLE_SPINNER, true, title, message);
	}

	/**
	 * Uses parentContext rather than the root activity, with no worker thread, the spinner style
	 * and a cancel button.
	 */
	public VLProgressDialog(String title, String message, Context parentContext) {
		this(false, ProgressDialog.STYLE_SPINNER, true, title, message,
				parentContext);
	}

	/**
	 * 创建一个进度条
	 * 
	 * @param showLoadingAnimation
	 *            是否在新线程中显示 true：通过 HandlerThread 显示并等待 false：直接显示
	 * @param style
	 *            样式 STYLE_HORIZONTAL：显示进度条 STYLE_SPINNER:显示loading动画
	 * @param cancelable
	 *            是否显示取消按钮 true 显示 false 不显示
	 * @param title
	 *            标题
	 * @param message
	 *            提示内容
	 */
	public VLProgressDialog(boolean showLoadingAnimation, int style,
			boolean cancelable, String title, String message) {
		// Takes the lifecycle monitor's root activity as the context; the private constructor
		// falls back to the live wallpaper instance when that is null.
		this(showLoadingAnimation, style, cancelable, title, message,
				ActivityLifecycleMonitor.getInstance().getRootActivity());
	}

	private VLProgressDialog(boolean showLoadingAnimation, int style,
			boolean cancelable, String title, String message, Context context) {
		if (context == null) {
			context = FenrovelLiveWallpaper.getInstance();
		}
		// With no context at all it returns early, leaving dialog and every view field null;
		// isShowing and dismiss check dialog for null.
		if (context == null) {
			logger.error("no context!");
			return;
		}

		// The dialog is already visible when the constructor returns; show later only queues
		// messages.
		dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		Window window = dialog.getWindow();
		// 设置显示视图
		window.setContentView(R.layout.progress_layout);

		dialog.setCanceledOnTouchOutside(false); //禁止下载进度框点击框体外消失功能
		
		titleText = (TextView) window.findViewById(R.id.progress_title);
		percentText = (TextView) window.findViewById(R.id.progress_percent_text);
		amountText = (TextView) window.findViewById(R.id.progress_amount_text);
		cancelablePercentText = (TextView) window
				.findViewById(R.id.progress_percent_text_cancelable);
		cancelableAmountText = (TextView) window
				.findViewById(R.id.progress_amount_text_cancelable);
		cancelableMessageText = (TextView) window
				.findViewById(R.id.progress_message_cancelable);
		messageText = (TextView) window.findViewById(R.id.progress_message);

		cancelButton = (Button) window.findViewById(R.id.progress_cancel_btn);

		withButtonLayout = (RelativeLayout) window
				.findViewById(R.id.progress_with_button);
		withoutButtonLayout = (RelativeLayout) window
				.findViewById(R.id.progress_without_button);

		cancelableCircleContainer = (RelativeLayout) window
				.findViewById(R.id.progress_bar_container_circle_cancelable);
		cancelableNumberContainer = (RelativeLayout) window
				.findViewById(R.id.progress_bar_container_number_cancelable);
		circleContainer = (RelativeLayout) window
				.findViewById(R.id.progress_bar_container_circle);
		numberContainer = (RelativeLayout) window
				.findViewById(R.id.progress_bar_container_number);

		// A null title falls back to the system_prompt string resource.
		if (title != null) {
			titleText.setText(title);
		} else {
			titleText
					.setText(context.getString(R.string.system_prompt));
		}
		this.cancelable = cancelable;
        dialog.setCancelable(cancelable);
		logger.debug("cancelable:" + cancelable);
		this.useThread = showLoadingAnimation;
		// Cancelable dialogs use the with-button layout and its views, others the without-button
		// layout. In both, STYLE_HORIZONTAL picks a SmoothProgressBar with the number container
		// and this object as its listener, and any other style picks the circle bar.
		if (cancelable) {
			cancelableMessageText.setText(message);
			withButtonLayout.setVisibility(View.VISIBLE);
			withoutButtonLayout.setVisibility(View.INVISIBLE);
			cancelButton
					.setOnClickListener(new CancelClickListener(this, dialog));
			if (ProgressDialog.STYLE_HORIZONTAL == style) {
				progressBar = (SmoothProgressBar) window
						.findViewById(R.id.progress_dialog_bar_1);
				((SmoothProgressBar) progressBar)
						.setSmoothProgressListener(this);
				cancelableCircleContainer.setVisibility(View.INVISIBLE);
				cancelableNumberContainer.setVisibility(View.VISIBLE);
			} else {
				progressBar = (ProgressBar) window
						.findViewById(R.id.progress_bar_circle_1);
				cancelableCircleContainer.setVisibility(View.VISIBLE);
				cancelableNumberContainer.setVisibility(View.INVISIBLE);
			}
		} else {
			messageText.setText(message);
			withButtonLayout.setVisibility(View.INVISIBLE);
			withoutButtonLayout.setVisibility(View.VISIBLE);
			if (ProgressDialog.STYLE_HORIZONTAL == style) {
				progressBar = (SmoothProgressBar) window
						.findViewById(R.id.progress_dialog_bar_2);
				((SmoothProgressBar) progressBar)
						.setSmoothProgressListener(this);
				circleContainer.setVisibility(View.INVISIBLE);
				numberContainer.setVisibility(View.VISIBLE);
			} else {
				progressBar = (ProgressBar) window
						.findViewById(R.id.progress_bar_circle_2);
				circleContainer.setVisibility(View.VISIBLE);
				numberContainer.setVisibility(View.INVISIBLE);
			}
		}
		// The bar runs from 0 to 100, so a progress value reads directly as a percent while the
		// max stays 100.
		progressBar.setProgress(0);
		// 设置最大
		progressBar.setMax(100);
	}

	/**
	 * Shared by all instances and DialogCreator; createOnMainThread holds the lock while posting,
	 * so the creator's lock call waits until await releases it and the signal cannot come before
	 * the wait begins.
	 */
	static Lock dialogLock = new ReentrantLock();
	static Condition dialogCondition = dialogLock.newCondition();

	public static VLProgressDialog createBlocking(String title) {
		return createOnMainThread(title);
	}

	/**
	 * Blocks the calling thread until the main looper has run DialogCreator; on interrupt it
	 * prints the trace and returns whatever the creator has set so far, which may be null.
	 */
	private static VLProgressDialog createOnMainThread(String title) {
		Handler handler = new Handler(Looper.getMainLooper());
		DialogCreator dlgCreator = new DialogCreator(title);
		try {
			dialogLock.lock();
			handler.post(dlgCreator);
			dialogCondition.await();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} finally {
			dialogLock.unlock();
		}
		return dlgCreator.getDialog();
	}

	/**
	 * Built once on the main looper, so every queued message touches the dialog's views on the UI
	 * thread.
	 */
	private void ensureHandler() {
		if (progressHandler == null) {
			progressHandler = new ProgressMessageHandler(this,
					Looper.getMainLooper());
		}
	}

	@Override
	public final void onSmoothProgress(int progress) {
		if (cancelable) {
			cancelablePercentText.setText(progress + "%");
			if (0 == totalAmount) {
				cancelableAmountText.setVisibility(View.INVISIBLE);
			} else {
				cancelableAmountText.setText(totalAmount * (progress / 100.0)
						+ "/" + totalAmount);
			}
		} else {
			percentText.setText(progress + "%");
			if (0 == totalAmount) {
				amountText.setVisibility(View.INVISIBLE);
			} else {
				amountText.setText(totalAmount * (progress / 100.0) + "/"
						+ totalAmount);
			}
		}
	}

	/**
	 * @param listener
	 *            The {@link DialogInterface.OnCancelListener} to use.
	 */
	public final void setOnCancelListener(
			DialogInterface.OnCancelListener listener) {
		this.cancelListener = listener;
	}

	/**
	 * while DialogInterface cancelled.
	 * 
	 * @param dialog
	 */
	public final void handleCancel(DialogInterface dialog) {
		// With a worker thread, message 0 makes ThreadMessageHandler quit its looper, which lets
		// the join in showAndWait return; then the cancel listener runs and shown is cleared so a
		// later show can queue again.
		if (useThread) {
			this.threadHandler.sendEmptyMessage(0);
		}
		if (cancelListener != null) {
			cancelListener.onCancel(dialog);
		}
		this.shown = false;
	}

	public final boolean isShowing() {
		return this.dialog != null && this.dialog.isShowing();
	}

	public final void dismiss() {

		if (this.dialog != null) {
			this.dialog.dismiss();
		}
	}

	/**
	 * Can be called from any thread: it only queues message 5, and the bar changes when the main
	 * looper handles it.
	 */
	public final void sendProgress(int progress) {
		ensureHandler();
		Message msg = new Message();
		Bundle data = new Bundle();
		data.putInt("progress", progress);
		msg.setData(data);
		msg.what = ProgressMessageHandler.WHAT_SET_PROGRESS;
		this.progressHandler.sendMessage(msg);
	}

	public final void setAlertText(String alertText) {
		this.alertText = alertText;
	}

	/**
	 * shown is set before posting, so when the handler calls back into showAndWait, the nested
	 * show returns at once.
	 */
	public final void show() {
		// The alert text, null unless setAlertText ran, goes to UAProvider before the show message
		// is queued.
		if (!shown) {
			ensureHandler();
			Log.i("VLProgressDialog", "call show()");
			shown = true;
			UAProvider.getProvider().showAlert(alertText);
			this.progressHandler.sendEmptyMessage(ProgressMessageHandler.WHAT_ON_BEFORE_SHOW_DIALOG);
			Log.i("VLProgressDialog", "call show()1");
		}
	}

	/**
	 * blocking while dialog be dismiss.
	 */
	public final void showAndWait() {
		// Without a worker thread this is the same as show. Otherwise it starts a HandlerThread,
		// asks its ThreadMessageHandler to show the dialog, and joins that thread, so it returns
		// only after that looper quits, as handleCancel makes it do.
		if (!useThread) {
			show();
			return;
		}

		HandlerThread ht = new HandlerThread("VLProgressDialog");
		ht.start();
		this.threadHandler = new ThreadMessageHandler(this, ht.getLooper());
		this.threadHandler
				.sendEmptyMessage(ProgressMessageHandler.WHAT_ON_BEFORE_SHOW_DIALOG);
		try {
			ht.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		Log.i("VLProgressDialog", "Progress Over...");
	}
}
