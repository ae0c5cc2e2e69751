/*
 * Stand-in for the speech SDK (com.iflytek), which no registry serves: only the members that
 * com.iflytek.msc.recognizer.SpeechRecognizer calls. There is no speech server here, so no session
 * ever logs in.
 */
package com.iflytek.speech;

import java.util.ArrayList;

public interface RecognitionListener {

    void onBeginOfSpeech();

    void onVolumeChanged(byte[] buffer, int volume);

    void onEndOfSpeech();

    void onResults(ArrayList<RecognizerResult> results, boolean isLast);

    /** Last call of a session: null when it ended normally. */
    void onEnd(SpeechError error);
}
