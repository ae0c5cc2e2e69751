/*
 * Stand-in for the speech SDK (com.iflytek), which no registry serves: only the members that
 * com.iflytek.msc.recognizer.SpeechRecognizer calls. There is no speech server here, so no session
 * ever logs in.
 */
package com.iflytek.msc.recognizer;

import android.content.Context;

import com.iflytek.speech.SpeechError;

/**
 * The recogniser's server session. login() always fails with a SpeechError, so no session
 * begins; the other calls answer as for a session that has not begun.
 */
public class RecognizeSession {

    public enum ResultStatus {
        noResult, hasResult, resultOver
    }

    public static void login(Context context, String loginParams) throws SpeechError {
        throw new SpeechError(new java.net.ConnectException("cannot log in: no speech server here"));
    }

    public boolean begin(Context context, String ent, String engineParam, String gramId, boolean isSms) throws SpeechError {
        throw new SpeechError(new java.net.ConnectException("cannot begin a session: not logged in"));
    }

    public void writeAudio(byte[] data, int length) throws SpeechError {
        throw new SpeechError(new IllegalStateException("no session"));
    }

    public void endAudio() throws SpeechError {
        throw new SpeechError(new IllegalStateException("no session"));
    }

    public boolean isVadEnd() {
        return false;
    }

    public int getVolume() {
        return 0;
    }

    public boolean hasResult() {
        return false;
    }

    public ResultStatus fetchResult() {
        return ResultStatus.noResult;
    }

    public byte[] getResultData() {
        return null;
    }

    public int getIntParam(String name) {
        return 0;
    }

    public void end(String reason) {
    }
}
