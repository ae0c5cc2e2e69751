/*
 * Static pass-throughs that forward the release type query, message-box replies, screen density
 * and screen size to the native facade, keeping no state of their own.
 */
package com.fenrovel.util.function;

import com.fenrovel.jni.Java2CFacade;

public class CommonModule {

    /***
     * 返回版本类型
     */
    public static int getReleaseType() {
        return Java2CFacade.getReleaseType();
    }

    public static void onMessgeBoxResponse(String pId, int aRet) {
        Java2CFacade.onMessgeBoxResponse(pId, aRet);
    }

    /***
     * set dpi
     */
    public static void setDpi(int dpi) {
        Java2CFacade.setDpi(dpi);
    }

    /***
     * set screen size
     */
    public static void setScreenSize(int w, int h) {
        Java2CFacade.setScreenSize(w, h);
    }

}
