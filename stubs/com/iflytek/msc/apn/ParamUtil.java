/*
 * Stand-in for the speech SDK (com.iflytek), which no registry serves: only the members that
 * com.iflytek.msc.recognizer.SpeechRecognizer calls. There is no speech server here, so no session
 * ever logs in.
 */
package com.iflytek.msc.apn;

/**
 * Reads "key=value" entries from a comma-separated parameter string; key includes its "=".
 */
public class ParamUtil {

    private static String find(String params, String key) {
        if (params == null)
            return null;
        for (String entry : params.split(",")) {
            entry = entry.trim();
            if (entry.startsWith(key))
                return entry.substring(key.length());
        }
        return null;
    }

    public static int getInt(String params, String key, int def) {
        String value = find(params, key);
        try {
            return value == null ? def : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static boolean getBoolean(String params, String key, boolean def) {
        String value = find(params, key);
        return value == null ? def : "true".equalsIgnoreCase(value.trim()) || "1".equals(value.trim());
    }
}
