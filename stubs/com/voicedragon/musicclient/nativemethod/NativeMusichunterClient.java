/*
 * Stand-in for the music-recognition SDK's native client
 * (com.voicedragon.musicclient.nativemethod.NativeMusichunterClient), which no registry serves and
 * whose recognition service cannot be had here. init() fails, so RecognizeThread reports that no
 * recognition can run; the other calls find nothing.
 */
package com.voicedragon.musicclient.nativemethod;

public class NativeMusichunterClient {

    /** Non-zero: there is no recognition service to connect to. */
    public int init(String address, short port, byte timeout, byte mode) {
        return -1;
    }

    public void start() {
    }

    /** Non-zero: keep sending, nothing recognised yet. */
    public int recognize(byte[] data, int length) {
        return -1;
    }

    /** Non-zero: no result to read. */
    public int stop() {
        return -1;
    }

    public String getResult() {
        return "";
    }

    public void release() {
    }

    public void cancel() {
    }
}
