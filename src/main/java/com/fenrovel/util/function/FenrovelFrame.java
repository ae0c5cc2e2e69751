/*
 * Forwards an integer event label to the native event handler.
 */
package com.fenrovel.util.function;

import com.fenrovel.jni.Java2CFacade;

public class FenrovelFrame {
    public static void handleEvent(int label) {
        Java2CFacade.nHandleEvent(label);
    }
}
