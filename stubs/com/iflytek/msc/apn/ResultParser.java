/*
 * Stand-in for the speech SDK (com.iflytek), which no registry serves: only the members that
 * com.iflytek.msc.recognizer.SpeechRecognizer calls. There is no speech server here, so no session
 * ever logs in.
 */
package com.iflytek.msc.apn;

import com.iflytek.speech.RecognizerResult;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * Results are taken as plain text; no semantics are parsed.
 */
public class ResultParser {
    public static boolean isLastResult = false;

    public static String parseText(byte[] data, String charset) throws UnsupportedEncodingException {
        return data == null ? "" : new String(data, charset);
    }

    public static void parseSemanteme(RecognizerResult result, byte[] data, String charset) {
    }

    public static ArrayList<RecognizerResult> parseResults(byte[] data, String charset) throws UnsupportedEncodingException {
        ArrayList<RecognizerResult> list = new ArrayList<RecognizerResult>();
        if (data != null) {
            RecognizerResult result = new RecognizerResult();
            result.text = parseText(data, charset);
            list.add(result);
        }
        return list;
    }

    public static ArrayList<RecognizerResult> parseLocalResults(byte[] data, String charset) throws UnsupportedEncodingException {
        return parseResults(data, charset);
    }
}
