/*
 * Stand-in for the speech SDK (com.iflytek), which no registry serves: only the members that
 * com.iflytek.msc.recognizer.SpeechRecognizer calls. There is no speech server here, so no session
 * ever logs in.
 */
package com.iflytek.speech;

public class SpeechConfig {

    /** 16 kHz mono PCM. */
    public static int getSampleRate() {
        return 16000;
    }

    /** Milliseconds of audio per recorder buffer. */
    public static int getRecordInterval() {
        return 40;
    }
}
