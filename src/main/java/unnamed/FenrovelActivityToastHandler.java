/*
 * Shows a short toast for messages with code 12345, taking the text from the 'toast' Bundle key.
 * Every message, whatever its code, then goes to the base handler.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.selrorix.FenrovelActivity;

public final class FenrovelActivityToastHandler extends Handler {
  final FenrovelActivity activity;
  public FenrovelActivityToastHandler(FenrovelActivity activity) {
    super();
    this.activity = activity;
  }
  @Override
  public final void handleMessage(Message msg) {
	  // Unlike ActivityMessageHandler, this code reads only the 'toast' key.
	  if (msg.what == 12345) {
		  Toast.makeText(activity, msg.getData().getString("toast"), Toast.LENGTH_SHORT).show();
	  }
	  super.handleMessage(msg);
  }
}
