/*
 * Dispatches main-thread messages for the activity by their what code. The codes show a toast,
 * dismiss or update the current dialog, open a URI, or switch and go back between inner views.
 * Senders such as DialogMessageSender fill the Bundle keys read here.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.selrorix.FenrovelActivity;

import java.util.ArrayList;

public final class ActivityMessageHandler extends Handler {
  final FenrovelActivity activity;
  public ActivityMessageHandler(FenrovelActivity activity) {
    super();
    this.activity = activity;
  }
  @Override
  public final void handleMessage(Message msg) {
    // Reads content, style, time and title from the data Bundle, the keys DialogMessageSender puts
    // under this code.
    if (msg.what == 12345) {
    	AppUtils.showToast( activity, this, msg.getData().getString("content") , msg.getData().getInt("style") , msg.getData().getInt("time") ,  msg.getData().getString("title") );
    } else if (msg.what == 11111) {
        activity.logger.info("dismiss dialog");
        if (activity.currentDialog != null) {
        	activity.logger.info("dismiss dialog 1");
            activity.currentDialog.dismiss();
         
        }
        super.handleMessage(msg);
     } else if (msg.what == 4004) {
        // Progress is shown while the shared start count is at most 100, and above that the dialog
        // is dismissed. Here currentDialog must be a ProgressDialog for the cast to succeed.
        if(FenrovelActivity.startCount <= 100){
         ((ProgressDialog) activity.currentDialog).setProgress(FenrovelActivity.startCount);
        }else{
         activity.currentDialog.dismiss();
        }
     } else if (msg.what == 4005) {
    	PackageManager pm = activity.getPackageManager();
    	String uri = msg.getData().getString("uri");
    	if (uri != null) {
    		// The custom view action is used when some activity resolves it, otherwise the
    		// standard ACTION_VIEW opens the same URI.
    		Intent testIntent = new Intent("com.ninesky.apd.action.VIEW", Uri.parse(uri));
    		String advertiseUri = "com.ninesky.apd.action.VIEW";
    		if (pm.resolveActivity(testIntent, PackageManager.MATCH_DEFAULT_ONLY) == null) {
    			advertiseUri = Intent.ACTION_VIEW;
    		}
    		Intent resultIntent = new Intent(advertiseUri, Uri.parse(uri));
    		resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    		activity.startActivity(resultIntent);
    	}
     } else if (msg.what == 3333) {
        // msg.obj must be a list holding the InnerView at index 0 and its Intent at index 1.
        ArrayList<Object> objs = (ArrayList<Object>) msg.obj;
        activity.setInnerViewOnUIThread((InnerView) objs.get(0),
          (Intent) objs.get(1));

     } else if (msg.what == 3334) {
        activity.goBackOnUIThread();
     } else if (msg.what == 3335) {
        activity.doGoBackAuto();
     }
  }
}
