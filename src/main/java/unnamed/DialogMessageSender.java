/*
 * Builds a message with code 12345 that carries toast content, style, time and title taken from
 * string resources, and sends it to the given handler. ActivityMessageHandler reads the same keys.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.selrorix.FenrovelActivity;
import com.selrorix.wallpaper.resource.number462.R;

public final class DialogMessageSender implements Runnable {
  final FenrovelActivity activity;
  final Handler handler;
  public DialogMessageSender(FenrovelActivity activity, Handler handler) {
    super();
    this.activity = activity;
    this.handler = handler;
  }
  @Override
  public final void run() {
	Message message = new Message();
	Bundle bundle = new Bundle();
	bundle.putString("content", activity.getResources().getString(R.string.wallpaper_name));
	// Style 0 and time 6000 are passed on unchanged by the receiving handler to
	// AppUtils.showToast.
	bundle.putInt("style", 0);
	bundle.putInt("time", 6000);
	bundle.putString("title", activity.getResources().getString(R.string.toast_text0));
	message.setData(bundle);
	message.what = 12345;
	handler.sendMessage(message);
  }
}
