/*
 * Stand-in for the speech SDK (com.iflytek), which no registry serves: only the members that
 * com.iflytek.msc.recognizer.SpeechRecognizer calls. There is no speech server here, so no session
 * ever logs in.
 */
package com.iflytek.msc;

public class MscUtil {

    /** A local (on-device) engine is asked for with "local" in the engine parameters. */
    public static boolean isLocalEngine(String engineParam) {
        return engineParam != null && engineParam.contains("local");
    }
}
