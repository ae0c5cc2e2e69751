/*
 * Stand-in for the speech SDK (com.iflytek), which no registry serves: only the members that
 * com.iflytek.msc.recognizer.SpeechRecognizer calls. There is no speech server here, so no session
 * ever logs in.
 */
package com.iflytek.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.iflytek.speech.SpeechError;

/**
 * Records 16-bit mono PCM on its own thread and hands each buffer to the listener, with the
 * number of bytes read.
 */
public class PcmRecorder extends Thread {

    public interface Listener {
        void onRecordBuffer(byte[] data, int length);

        void onError(SpeechError error);
    }

    private final int sampleRate;
    private final int bufferSize;
    private volatile boolean running;
    private Listener listener;

    public PcmRecorder(int sampleRate, int intervalMs) {
        this.sampleRate = sampleRate;
        this.bufferSize = sampleRate * 2 * intervalMs / 1000;
    }

    public void startRecording(Listener listener) {
        this.listener = listener;
        this.running = true;
        start();
    }

    public void stopRecord() {
        running = false;
    }

    @Override
    public void run() {
        AudioRecord record = null;
        try {
            int min = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(min, bufferSize * 4));
            if (record.getState() != AudioRecord.STATE_INITIALIZED)
                throw new IllegalStateException("recorder not initialised");
            record.startRecording();
            byte[] buffer = new byte[bufferSize];
            while (running) {
                int n = record.read(buffer, 0, buffer.length);
                if (n < 0)
                    throw new IllegalStateException("record read failed: " + n);
                listener.onRecordBuffer(buffer, n);
            }
        } catch (Exception e) {
            listener.onError(new SpeechError(e));
        } finally {
            if (record != null)
                record.release();
        }
    }
}
