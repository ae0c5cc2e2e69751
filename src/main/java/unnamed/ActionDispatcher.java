/*
 * Routes actions described by an ActionMap, keyed by event and action name, to the phone side, and
 * passes actions the other way to FlashEngine through callFlash. Recording, music, blow and
 * photo-edit requests are posted as numbered messages to ActionHandler, which runs them on this
 * singleton's own HandlerThread, so dispatchAction returns without waiting for them. The screen
 * query is answered at once with a new ActionMap. The ad actions start activities from the live
 * wallpaper or, when it is not running, from the root activity.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.fenrovel.common.phone.util.PhoneSystemStatus;
import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.livewallpaper.FenrovelLiveWallpaper;
import com.fenrovel.util.function.FlashEngine;
import com.fenrovel.xml.protocol.action.ActionMap;
import com.fenrovel.xml.protocol.action.BooleanAction;
import com.fenrovel.xml.protocol.action.DDAction;
import com.fenrovel.xml.protocol.action.IntegerAction;
import com.fenrovel.xml.protocol.action.StringAction;
import com.selrorix.AdActivity;

public class ActionDispatcher {
   final static ILogger logger;
   /**
    * Read by ActionHandler, which starts it for message 7 and releases it for message 10.
    */
   BlowMicManager blowController;
   private ActionHandler handler;
   /**
    * Its looper runs ActionHandler, so queued work happens off the caller's thread.
    */
   private HandlerThread thread = new HandlerThread("HandlerThread");
   private static ActionDispatcher instance;

   static {
      logger = LoggerFactory.getLogger(ActionDispatcher.class);
   }

   /**
    * The thread is started before getLooper because getLooper returns null for a thread that is
    * not alive; the handler is then bound to that looper.
    */
   private ActionDispatcher() {
      this.thread.start();
      this.handler = new ActionHandler(this, this.thread.getLooper());
      this.blowController = BlowMicManager.getInstance();
   }

   /**
    * Lazily creates the single dispatcher, and with it the handler thread, on the first call.
    */
   public static ActionDispatcher getInstance() {
      if(instance == null) {
         instance = new ActionDispatcher();
      }

      return instance;
   }

   /**
    * Opens the home screen using the MAIN action with the HOME category.
    */
   public static void goHome(Context context) {
      Intent intent = new Intent("android.intent.action.MAIN");
      intent.setFlags(268435456);
      intent.addCategory("android.intent.category.HOME");
      context.startActivity(intent);
   }

   /**
    * Logs the event and action, then hands the map to FlashEngine under its event name, wrapped as
    * a one-element array.
    */
   public static void callFlash(ActionMap actionMap) {
      ILogger log = logger;
      StringBuilder builder = new StringBuilder("[").append(actionMap.getEvent().name());
      String action = actionMap.getAction();
      builder = builder.append("] [").append(action).append("]");
      String suffix = " [call flash]";
      log.debug(builder.append(suffix).toString());
      FenrovelLiveWallpaper.getInstance();
      FlashEngine.getInstance().callback(actionMap.getEvent().name(), new DDAction[]{actionMap});
   }

   // The live wallpaper when running, otherwise the root activity.
   static Context getContext() {
      Context context = FenrovelLiveWallpaper.getInstance();
      return context == null ? ActivityLifecycleMonitor.getInstance().getRootActivity() : context;
   }

   /**
    * Returns BooleanAction(true) once a recorder, music or photo_edit request is queued, and a new
    * ActionMap for the screen query. Every other event or unmatched action returns null, including
    * blow, desk_menu and the ad actions.
    */
   public final DDAction dispatchAction(ActionMap actionMap) {
      logger.debug("[" + actionMap.getEvent().name() + "] [" + actionMap.getAction() + "] [call java]");
      switch(actionMap.getEvent()) {
      // Recorder actions map to messages 1 (start), 2 (stop) and 3 (send).
      case recorder:
         if("start".equals(actionMap.getAction())) {
            this.handler.sendEmptyMessage(1);
            return new BooleanAction(true);
         }

         if("stop".equals(actionMap.getAction())) {
            this.handler.sendEmptyMessage(2);
            return new BooleanAction(true);
         }

         if("send".equals(actionMap.getAction())) {
            this.handler.sendEmptyMessage(3);
            return new BooleanAction(true);
         }
         break;
      // Play and resume both post 4, pause posts 5 and stop posts 6.
      case music:
         if("play".equals(actionMap.getAction()) || "resume".equals(actionMap.getAction())) {
            this.handler.sendEmptyMessage(4);
            return new BooleanAction(true);
         }

         if("pause".equals(actionMap.getAction())) {
            this.handler.sendEmptyMessage(5);
            return new BooleanAction(true);
         }

         if("stop".equals(actionMap.getAction())) {
            this.handler.sendEmptyMessage(6);
            return new BooleanAction(true);
         }
         break;
      case desk_menu:
         // Refreshes only while the live wallpaper is running; otherwise the event does nothing.
         if(FenrovelLiveWallpaper.getInstance() != null) {
            FenrovelLiveWallpaper.getInstance().postRefresh();
         }
         break;
      // Blow start posts 7 and stop posts 10; neither returns a value.
      case blow:
         logger.info("blowing prepar press kitty");
         if("start".equals(actionMap.getAction())) {
            logger.info("blowing blow started");
            this.handler.sendEmptyMessage(7);
            break;
         }

         if("stop".equals(actionMap.getAction())) {
            this.handler.sendEmptyMessage(10);
         }
         break;
      case wallpaper:
         // The next action falls through to return null without doing anything here.
         if(!"next".equals(actionMap.getAction())) {
            if("photo_edit".equals(actionMap.getAction())) {
               StringAction resId = (StringAction)actionMap.getValueByKey("resid");
               StringAction from = (StringAction)actionMap.getValueByKey("from");
               // Message 50 carries the resource id in arg1 and the source in obj. A non-numeric
               // resid such as abc becomes 0, and a missing or empty from becomes desktop.
               Message message = this.handler.obtainMessage(50);
               try {
                  message.arg1 = Integer.parseInt(resId.getValue());
               } catch (NumberFormatException e) {
                  e.printStackTrace();
                  message.arg1 = 0;
               }

               if(from != null && !TextUtils.isEmpty(from.getValue())) {
                  message.obj = from.getValue();
                  logger.debug("from photo_edit from:" + from.getValue());
               } else {
                  message.obj = "desktop";
                  logger.debug("from photo_edit from: PHOTO_FROM_DESKTOP");
               }

               this.handler.sendMessage(message);
               return new BooleanAction(true);
            }

            if("screen".equals(actionMap.getAction())) {
               // Reports portrait-style dimensions, with height as the longer side and width as
               // the shorter, so 1920x1080 and 1080x1920 both give height 1920 and width 1080.
               ActionMap screenMap = new ActionMap();
               int widthPixels = PhoneSystemStatus.getWidthPixels();
               int heightPixels = PhoneSystemStatus.getHeightPixels();
               IntegerAction longSide = new IntegerAction(widthPixels > heightPixels ? widthPixels : heightPixels);
               IntegerAction shortSide = new IntegerAction(widthPixels >= heightPixels ? heightPixels : widthPixels);
               Context context = getContext();
               // 1 for portrait (or unknown), 0 for landscape
               int orientation;
               if(context == null) {
                  orientation = 1;
               } else {
                  // A square display gives 0, because height must strictly exceed width to give 1.
                  orientation = context.getResources().getDisplayMetrics().heightPixels > context.getResources().getDisplayMetrics().widthPixels ? 1 : 0;
               }

               screenMap.put("orientation", new IntegerAction(orientation));
               screenMap.put("height", longSide);
               screenMap.put("width", shortSide);
               return screenMap;
            }
         }
         break;
      case paper_props_action:
         // Starts AdActivity with the value as its download id, using the wallpaper context or
         // else the root activity; nothing happens if neither exists.
         if("ad".equals(actionMap.getAction())) {
            StringAction value = (StringAction)actionMap.getValueByKey("value");
            Context context;
            if(FenrovelLiveWallpaper.getInstance() != null) {
               context = FenrovelLiveWallpaper.getInstance();
            } else {
               context = ActivityLifecycleMonitor.getInstance().getRootActivity();
            }

            if(context != null) {
               Intent intent = new Intent(context, AdActivity.class);
               intent.putExtra("download_soft_ware_ID", value.getValue());
               intent.setFlags(268435456);
               context.startActivity(intent);
            }
            break;
         }

         // Opens the store for the value, preferring the live wallpaper over the root activity.
         if("google_play".equals(actionMap.getAction())) {
            StringAction value = (StringAction)actionMap.getValueByKey("value");
            if(FenrovelLiveWallpaper.getInstance() != null) {
               AdActivity.launchGooglePlay(FenrovelLiveWallpaper.getInstance(), value.getValue(), true);
               break;
            }

            if(ActivityLifecycleMonitor.getInstance().getRootActivity() != null) {
               AdActivity.launchGooglePlay(ActivityLifecycleMonitor.getInstance().getRootActivity(), value.getValue(), true);
            }
         }
         break;
      default:
         break;
      }

      return null;
   }
}
