/*
 * Runs on the dispatcher's HandlerThread and performs the work that ActionDispatcher queues as
 * numbered messages. Codes 1 to 6 drive RecognitionManager recording and playback, 7 and 10 start
 * and release the dispatcher's blow controller, and 50 opens photo editing. Because all messages
 * share one looper, they run one at a time in the order they were posted. Unknown codes are
 * ignored.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.fenrovel.ui.activity.PhotoEditActivity;
import com.fenrovel.util.function.PetSetting;
import com.selrorix.FenrovelActivity;
import com.selrorix.SelrorixRootActivity;

final class ActionHandler extends Handler {
   final ActionDispatcher dispatcher;

   /**
    * Bound to the looper passed in, so handleMessage runs on that thread rather than on the
    * caller's.
    */
   public ActionHandler(ActionDispatcher dispatcher, Looper looper) {
      super(looper);
      this.dispatcher = dispatcher;
   }

   @Override
   public final void handleMessage(Message message) {
      switch(message.what) {
      case 1:
         ActionDispatcher.logger.error("start record");
         RecognitionManager.getInstance().startRecording();
         break;
      case 2:
         ActionDispatcher.logger.error("stop record");
         RecognitionManager.getInstance().stopRecording();
         break;
      case 3:
         ActionDispatcher.logger.error("send record");
         RecognitionManager.getInstance().sendRecording();
         break;
      case 4:
         ActionDispatcher.logger.error("play music");
         RecognitionManager.getInstance().playResult();
         break;
      case 5:
         ActionDispatcher.logger.error("pause music");
         RecognitionManager.getInstance().stopPlayback();
         break;
      case 6:
         ActionDispatcher.logger.error("stop music");
         RecognitionManager.getInstance();
         RecognitionManager.play();
         break;
      case 7:
         this.dispatcher.blowController.start();
         break;
      case 10:
         this.dispatcher.blowController.release();
         break;
      case 50:
         if(message != null) {
            ActionDispatcher.logger.debug("PetSetting.getCurrentWallpaper()" + PetSetting.getCurrentWallpaper());
            ActionDispatcher.logger.error("resid: " + message.arg1);
            // Uses the live wallpaper when it is running, else the root activity; the context
            // chosen here also decides which activity is started below.
            Context context = ActionDispatcher.getContext();
            ActionDispatcher.logger.debug("photo_mContext={}", context);
            Intent intent;
            // The root activity opens PhotoEditActivity directly. Any other context, such as the
            // live wallpaper, goes through FenrovelActivity with the "android_edit_photo" uikey.
            if(context instanceof SelrorixRootActivity) {
               intent = new Intent(context, PhotoEditActivity.class);
            } else {
               intent = new Intent(context, FenrovelActivity.class);
               intent.putExtra("uikey", "android_edit_photo");
            }

            // The resid extra is sent as a string, so arg1 42 becomes "42". Photofrom is added
            // only when obj is non-empty; dispatchAction sets obj to the given source or to
            // desktop.
            intent.putExtra("wallpaper_id", PetSetting.getCurrentWallpaper());
            intent.putExtra("resid", "" + message.arg1);
            intent.putExtra("needStartPhoto", true);
            if(!TextUtils.isEmpty((String)message.obj)) {
               intent.putExtra("photofrom", (String)message.obj);
            }

            intent.setFlags(268435456);
            context.startActivity(intent);
         }
         break;
      default:
         break;
      }
   }
}
