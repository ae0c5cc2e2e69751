/*
 * Turns system broadcasts into three-int events for PhoneSysEngine.handlePhoneStateEvent: slot 0
 * holds a code, slot 1 a detail, and slot 2 stays 0 in every branch. SMS and MMS give code 8,
 * screen on and off give 11, ringer and airplane changes give 4. Screen events also resume or
 * pause BlowMicManager.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.provider.Settings;

import com.fenrovel.util.function.PhoneSysEngine;

public final class PhoneStateReceiver extends BroadcastReceiver {
    final PhoneSysEngine engine;

    public PhoneStateReceiver(PhoneSysEngine phoneSysEngine) {
        this.engine = phoneSysEngine;
    }

    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A broadcast without an action is ignored.
        if (action != null) {
            PhoneSysEngine.logger.info("phoneReceiver action=" + action);
            int[] iArr = new int[]{0, 0, 0};
            if (action.equals("android.intent.action.BATTERY_CHANGED")) {
                // battery changes are reported with an all-zero event
            } else if (action.equals("android.provider.Telephony.SMS_RECEIVED")) {
                iArr[0] = 8;
                PhoneSysEngine.getMessagesFromIntent(intent);
            } else if (action.equals("android.provider.Telephony.MMS_RECEIVED")) {
                iArr[0] = 8;
            } else if (action.equals("android.intent.action.SCREEN_ON")) {
                iArr[0] = 11;
                PhoneSysEngine.logger.info("phoneReceiver action= screen on");
                BlowMicManager.getInstance().resume();
            } else if (action.equals("android.media.RINGER_MODE_CHANGED")) {
                iArr[0] = 4;
                AudioManager audioManager = (AudioManager) context.getSystemService("audio");
                // Ringer modes 0, 1 and 2 are AudioManager's silent, vibrate and normal: silent
                // maps to ESilent (ordinal 1), vibrate and normal to EOutdoor (ordinal 3); any
                // other value leaves slot 1 at 0, EGeneral's ordinal.
                switch (audioManager.getRingerMode()) {
                    case 0:
                        iArr[1] = ProfileMode.ESilent.ordinal();
                        break;
                    case 1:
                    case 2:
                        iArr[1] = ProfileMode.EOutdoor.ordinal();
                        break;
                }
                PhoneSysEngine.logger.info("Audio Ringer mode=" + audioManager.getRingerMode());
            } else if (action.equals("android.intent.action.SCREEN_OFF")) {
                iArr[0] = 11;
                iArr[1] = 1;
                PhoneSysEngine.logger.info("phoneReceiver action= screen off");
                BlowMicManager.getInstance().pause();
                this.engine.context.sendBroadcast(new Intent("com.selrorix.hidemenu"));
            } else if ("android.intent.action.AIRPLANE_MODE".equals(action)) {
                // Only switching airplane mode on sets {4, 5, 0}; switching it off still reaches
                // the handler with an all-zero event.
                if (1 == Settings.System.getInt(context.getContentResolver(), "airplane_mode_on", 0)) {
                    iArr[0] = 4;
                    iArr[1] = ProfileMode.EOffline.ordinal();
                }
            } else {
                // Actions not listed above return without sending any event.
                return;
            }
            PhoneSysEngine.handlePhoneStateEvent(iArr);
        }
    }
}
