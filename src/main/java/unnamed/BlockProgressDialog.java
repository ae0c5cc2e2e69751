/*
 * Shows one ProgressDialog at a time, kept in a static field shared by all instances. The static
 * show methods configure a fresh instance and call startDialog. createDialog builds the dialog
 * only while that field is null and schedules DialogDismissTask after timeoutMillis. stopDialog,
 * the cancel button and the timeout all clear the same field.
 */
package unnamed;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.selrorix.FenrovelActivity;
import com.selrorix.wallpaper.resource.number462.R;

public class BlockProgressDialog extends BaseDialogThread {

	private static final ILogger logger = LoggerFactory.getLogger(BlockProgressDialog.class);

	private String title = "";
	private String message;

	private boolean hasCancel = false;

	private boolean showAsCurrent = false;

	private int progressStyle = ProgressDialog.STYLE_HORIZONTAL;

	/**
	 * While this is non-null, createDialog returns it unchanged, so a second show request neither
	 * changes the message nor schedules another timeout.
	 */
	static ProgressDialog progressDialog = null;

	boolean cancelled;

	String key;

	/**
	 * Returns this instance's cancelled flag as it stands when startDialog returns, and only
	 * DialogCancelListener sets it true. Here "[br/]" markers become line breaks, and key stays
	 * null.
	 */
	public static boolean showDialogWithoutKey(boolean hasCancel, int progressStyle, String message) {
		logger.info("showDialog without key begin[hasCancel:" + hasCancel + "][progressStyle:" + progressStyle
				+ "][message:" + message + "][twoThreads:false]");
		BlockProgressDialog pg = new BlockProgressDialog();
		pg.progressStyle = progressStyle;
		pg.message = message.replaceAll("\\[br\\/\\]", "\n");
		pg.hasCancel = hasCancel;
		pg.threadName = "BlockProgressDialog";
		pg.showAsCurrent = false;
		pg.startDialog();
		return pg.cancelled;
	}

	public static boolean showDialog(boolean hasCancel, int progressStyle, String message, String key) {
		logger.info("showDialog with key begin[hasCancel:" + hasCancel + "][progressStyle:" + progressStyle
				+ "][message:" + message + "][key:" + key + "]");
		BlockProgressDialog pg = new BlockProgressDialog();
		pg.progressStyle = progressStyle;
		pg.message = message;
		pg.hasCancel = hasCancel;
		pg.threadName = "BlockProgressDialog";
		pg.key = key;
		pg.startDialog();
		return pg.cancelled;
	}

	public static void stopDialog() {
		logger.info("stopDialog1");
		int count = 0;
		try {
			// wait up to about a second for the dialog to appear
			while (BlockProgressDialog.progressDialog == null) {
				// count++ > 10 first holds when count is 11, so at most 11 sleeps of 100 ms, about
				// 1.1 s, pass before the loop gives up.
				if (count++ > 10) {
					break;
				}
				try {
					Thread.sleep(100L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			lock.lock();
			if (BlockProgressDialog.progressDialog != null) {
				logger.info("stopDialog2");
				BlockProgressDialog.progressDialog.dismiss();
				BlockProgressDialog.progressDialog = null;
			} else {
				logger.info("prDialog is null");
			}
		} finally {
			lock.unlock();
		}
	}

	/**
	 * Does not touch the dialog directly. It sends message 11111 to the FenrovelActivity handler
	 * only when both the activity instance and its handler exist.
	 */
	public static void stopDialogInTwoThreads() {
		logger.info("stopDialogInTwoThreads");
		if (FenrovelActivity.getInstance() != null && FenrovelActivity.getInstance().getHandler() != null) {
			logger.info("stopDialogInTwoThreads 1");
			FenrovelActivity.getInstance().getHandler().sendEmptyMessage(11111);
		}
	}

	@Override
	protected final Dialog createDialog(Context context) {
		if (progressDialog != null) {
			return progressDialog;
		}
		cancelled = false;
		progressDialog = new ProgressDialog(context);
		title = context.getString(R.string.system_prompt);
		progressDialog.setTitle(title);
		progressDialog.setMessage(message);
		progressDialog.incrementProgressBy(0);
		progressDialog.setIndeterminate(false);
		progressDialog.setProgressStyle(progressStyle);
		if (hasCancel) {
			progressDialog.setCancelable(true);

			String cancelStr = context.getString(R.string.cancel);
			progressDialog.setButton(cancelStr, new DialogCancelListener(this));
		} else {
			progressDialog.setCancelable(false);
		}
		progressDialog.show();
		if (this.showAsCurrent && FenrovelActivity.getInstance() != null) {
			FenrovelActivity.getInstance().setCurrentDialog(progressDialog);
		}
		logger.info("ShowDialog");

		// new Handler() binds to the calling thread's Looper, so the timeout task runs on the
		// thread that built the dialog. At the default 30000 ms it fires 30 seconds after show().
		final Handler handler = new Handler();
		Runnable runnable = new DialogDismissTask(this);
		handler.postDelayed(runnable, timeoutMillis);

		return progressDialog;
	}

	static long timeoutMillis = 30000L;

	public static void setProgress(int percent) {
		// The shared field is read once into a local, so a concurrent reset to null cannot slip
		// between the check and setProgress; with no dialog the call is ignored.
		ProgressDialog dialog = progressDialog;
		if (dialog != null) {
			dialog.setProgress(percent);
		}
	}
}
