/*
 * Stand-in for the speech SDK (com.iflytek), which no registry serves: only the members that
 * com.iflytek.msc.recognizer.SpeechRecognizer calls. There is no speech server here, so no session
 * ever logs in.
 */
package com.iflytek.msc.apn;

import android.util.Log;

public class Logger {

    public static void log(String msg) {
        Log.d("MSC", msg);
    }
}
