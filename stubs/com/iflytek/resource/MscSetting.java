/*
 * Stand-in for the speech SDK (com.iflytek), which no registry serves: only the members that
 * com.iflytek.msc.recognizer.SpeechRecognizer calls. There is no speech server here, so no session
 * ever logs in.
 */
package com.iflytek.resource;

public class MscSetting {
    /** When set, the recogniser keeps each consumed audio chunk. */
    public static boolean saveAudio = false;
}
