/*
 * Stand-in for the speech SDK (com.iflytek), which no registry serves: only the members that
 * com.iflytek.msc.recognizer.SpeechRecognizer calls. There is no speech server here, so no session
 * ever logs in.
 */
package com.iflytek.speech;

/**
 * A failed recognition: an error type and code, or the exception behind it.
 */
public class SpeechError extends Exception {

    public SpeechError(int type, int code) {
        super("speech error " + type + " (" + code + ")");
    }

    public SpeechError(Exception cause) {
        super(cause.getMessage(), cause);
    }
}
