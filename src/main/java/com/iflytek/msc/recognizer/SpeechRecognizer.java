/*
 * Runs one speech recognition session on its own thread as a state machine: init logs in, start
 * opens the recorder and session, recording feeds captured audio and forwards results, stoprecord
 * flushes the remaining queue, and waitresult polls for final results. Audio reaches audioQueue
 * through onRecordBuffer or addAudio and is consumed only by the run loop. state, exited and
 * callback are volatile and are also changed outside the loop by cancel, endRecognize and recorder
 * callbacks. The loop stops once exited is set, and its finally block ends the session and reports
 * onEnd with any stored error.
 */
package com.iflytek.msc.recognizer;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.iflytek.audio.PcmRecorder;
import com.iflytek.msc.apn.NetworkUtil;
import com.iflytek.msc.apn.ParamUtil;
import com.iflytek.msc.apn.Logger;
import com.iflytek.msc.apn.ResultParser;
import com.iflytek.msc.MscUtil;
import com.iflytek.resource.MscSetting;
import com.iflytek.speech.LoginSettings;
import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechConfig;
import com.iflytek.speech.SpeechError;
import com.iflytek.speech.RecognitionListener;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;

public class SpeechRecognizer extends Thread implements PcmRecorder.Listener {
    /**
     * Static counters overwritten in onSessionEnd from the session's upflow and downflow values;
     * shared by all instances, they hold the last session to end.
     */
    public static int upFlow = 0;
    public static int downFlow = 0;
    protected Context context = null;
    protected volatile RecognitionListener callback = null;
    protected volatile RecognizerState state = RecognizerState.init;
    protected long lastActiveTime = 0;
    protected long startTime = 0;
    /**
     * Inactivity limit in ms measured from lastActiveTime, overridable by timeout= in engineParam;
     * speechTimeout instead caps recording time from startTime and is set in loadParams.
     */
    protected int timeout = 20000;
    private int speechTimeout = 30000;
    private boolean jsonResult = true;
    protected volatile boolean exited = false;
    protected RecognizeSession audioProcessor = new RecognizeSession();
    protected PcmRecorder recorder = null;
    protected SpeechError error = null;
    protected String ent = null;
    protected String engineParam = null;
    protected String gramId = null;
    /**
     * recordQueue keeps each consumed chunk when MscSetting.saveAudio is set and also receives
     * leftovers moved by drainQueue.
     */
    protected ConcurrentLinkedQueue<byte[]> audioQueue = null;
    protected ConcurrentLinkedQueue<byte[]> recordQueue = null;

    public SpeechRecognizer(Context context) {
        this.context = context;
        this.audioQueue = new ConcurrentLinkedQueue();
        this.recordQueue = new ConcurrentLinkedQueue();
        this.exited = false;
    }

    /**
     * Uses the caller's queue as audioQueue, so audio the caller pushes there is consumed by this
     * recognizer.
     */
    public SpeechRecognizer(ConcurrentLinkedQueue<byte[]> audioQueue, Context context) {
        this.context = context;
        this.recordQueue = new ConcurrentLinkedQueue();
        this.audioQueue = audioQueue;
        this.exited = false;
    }

    /**
     * Throws once more than timeout ms have passed: with lastActiveTime 1000 and timeout 20000,
     * time 21000 passes and 21001 throws.
     */
    public static void checkTimeout(long lastActiveTime, int timeout) throws SpeechError {
        if (SystemClock.elapsedRealtime() - lastActiveTime > timeout)
            throw new SpeechError(2, 30000);
    }

    /**
     * Refreshing lastActiveTime makes each delivered result restart the inactivity window; a
     * non-empty gramId takes the one-shot final path, otherwise results stream through
     * processResult.
     */
    private void handleResult(boolean isLast) throws SpeechError, UnsupportedEncodingException {
        this.lastActiveTime = SystemClock.elapsedRealtime();
        if (!TextUtils.isEmpty(this.gramId)) {
            finishWithResult();
        } else {
            processResult(isLast);
        }
    }

    /**
     * Statuses other than hasResult and resultOver do nothing, so the loops simply poll again.
     */
    private void dispatchResult() throws SpeechError, UnsupportedEncodingException {
        RecognizeSession.ResultStatus ret = this.audioProcessor.fetchResult();

        switch (ret) {
            case hasResult:
                handleResult(false);
                break;
            case resultOver:
                handleResult(true);
                break;
        }
    }

    private void stopRecorder() {
        if (this.recorder != null) {
            this.recorder.stopRecord();
            this.recorder = null;
        }
    }

    /**
     * Begin is retried every 50 ms until it succeeds or exited is set, and each retry checks
     * inactivity against the lastActiveTime set when connect entered start, so retries stop after
     * about timeout ms.
     */
    void startRecording() throws SpeechError, IOException, InterruptedException {
        boolean isSms = loadParams();

        Logger.log("start  record");
        this.recorder = new PcmRecorder(SpeechConfig.getSampleRate(), SpeechConfig.getRecordInterval());
        if (!this.exited) {
            this.recorder.startRecording(this);
        }
        this.startTime = SystemClock.elapsedRealtime();

        while ((!this.exited) && (!this.audioProcessor.begin(this.context, this.ent, this.engineParam, this.gramId, isSms))) {
            Thread.sleep(50L);
            checkTimeout(this.lastActiveTime, this.timeout);
        }

        if ((!this.exited) && (this.callback != null)) {
            this.callback.onBeginOfSpeech();
        }

        setState(RecognizerState.recording);
    }

    /**
     * Each state change also refreshes lastActiveTime, restarting the window checked by
     * checkTimeout.
     */
    protected void setState(RecognizerState state) {
        this.state = state;
        this.lastActiveTime = SystemClock.elapsedRealtime();
    }

    /**
     * The recorder error is stored and the loop told to exit; run's finally hands it to onEnd.
     */
    @Override
    public void onError(SpeechError e) {
        this.error = e;
        exitRecognizer();
    }

    /**
     * Calls Thread.start, so each instance serves one recognition; a second call throws
     * IllegalThreadStateException.
     */
    public synchronized void beginRecognize(String ent, String engineParam, String gramId, RecognitionListener callback) {
        this.callback = callback;
        this.ent = ent;
        this.engineParam = engineParam;
        this.gramId = gramId;

        Logger.log("beginRecognize:mEnt=" + this.ent + ",mEngineParam=" + this.engineParam + ",mGramId=" + this.gramId);
        setState(RecognizerState.init);
        start();
    }

    /**
     * The session ends when isLast is set, ResultParser.isLastResult is set, or any semanteme was
     * parsed, so even a partial result with one semanteme ends it.
     */
    public void processResult(boolean isLast) throws SpeechError, UnsupportedEncodingException {
        RecognizerResult result = new RecognizerResult();
        result.text = ResultParser.parseText(this.audioProcessor.getResultData(), "utf-8");
        ResultParser.parseSemanteme(result, this.audioProcessor.getResultData(), "utf-8");

        boolean bEnd = false;
        if ((isLast) || (ResultParser.isLastResult) || (result.semanteme.size() > 0)) {
            bEnd = true;
        }
        if (this.callback != null)
            if (this.jsonResult) {
                ArrayList res = new ArrayList();
                res.add(result);
                this.callback.onResults(res, bEnd);
            } else {
                ArrayList ls = getResults();
                this.callback.onResults(ls, bEnd);
            }
        if (bEnd)
            exitRecognizer();
    }

    public void addAudio(byte[] audio) {
        if ((audio == null) || (audio.length == 0)) {
            return;
        }
        this.audioQueue.add(audio);
    }

    @Override
    public void onRecordBuffer(byte[] data, int volumeLevel) {
        // volumeLevel is used as the number of bytes to copy; zero or negative counts and buffers
        // after exit are dropped, and the copy keeps the queued chunk separate from data.
        if ((volumeLevel <= 0) || (this.exited))
            return;
        byte[] newBuf = new byte[volumeLevel];
        System.arraycopy(data, 0, newBuf, 0, volumeLevel);

        addAudio(newBuf);
    }

    /**
     * Audio always goes to the session; only with useVad is the end point checked, and while not
     * at the end the session volume minus one goes to onAudioData.
     */
    protected void checkVad(byte[] cacheAudio, boolean useVad) throws SpeechError {
        long startTime = System.currentTimeMillis();

        this.audioProcessor.writeAudio(cacheAudio, cacheAudio.length);
        if (useVad) {
            if (this.audioProcessor.isVadEnd()) {
                Logger.log("VadCheck Time: Vad End Point");
                onVadEnd();
            } else {
                int volumeLevel = this.audioProcessor.getVolume();
                onAudioData(cacheAudio, volumeLevel - 1);
                Logger.log("VadCheck Time:" + (System.currentTimeMillis() - startTime) + " Volume=" + volumeLevel);
            }
        }
    }

    /**
     * Called from run's finally on every exit path: stops the recorder, reads the flow counters,
     * then ends the session.
     */
    void onSessionEnd() {
        Logger.log("onSessionEnd");
        stopRecorder();
        upFlow = this.audioProcessor.getIntParam("upflow\000");
        downFlow = this.audioProcessor.getIntParam("downflow\000");
        this.audioProcessor.end("user abort\000");
    }


    public void onAudioData(byte[] buf, int volumeLevel) {
        if (this.callback != null)
            this.callback.onVolumeChanged(buf, volumeLevel);
    }

    /**
     * Handles at most one chunk per call; false on an empty queue lets callers sleep or finish the
     * audio.
     */
    public boolean consumeAudio(boolean useVad) throws SpeechError {
        if (this.audioQueue.size() == 0) {
            return false;
        }
        byte[] cacheAudio = (byte[]) this.audioQueue.poll();
        if (MscSetting.saveAudio) {
            this.recordQueue.add(cacheAudio);
        }
        checkVad(cacheAudio, useVad);
        return true;
    }

    /**
     * Clearing callback first keeps any later callback, including onEnd, from reaching the
     * listener; exited then ends the loop on its next check.
     */
    public synchronized void cancel() {
        this.callback = null;
        PcmRecorder activeRecorder = this.recorder;
        if (activeRecorder != null) {
            activeRecorder.stopRecord();
        }
        exitRecognizer();
    }


    /**
     * Moves every unconsumed chunk into recordQueue and returns that same queue, leaving
     * audioQueue empty.
     */
    public ConcurrentLinkedQueue<byte[]> drainQueue() {
        byte[] element;
        while ((element = (byte[]) this.audioQueue.poll()) != null) {
            this.recordQueue.add(element);
        }
        return this.recordQueue;
    }

    /**
     * Only valid while recording; stops capture but leaves queued audio for stoppingLoop to send.
     */
    public synchronized boolean endRecognize() {
        if (this.state != RecognizerState.recording) {
            Logger.log("endRecognize fail  status is :" + this.state);
            return false;
        }
        PcmRecorder activeRecorder = this.recorder;
        if (activeRecorder != null) {
            activeRecorder.stopRecord();
        }
        setState(RecognizerState.stoprecord);
        return true;
    }

    protected synchronized void exitRecognizer() {
        Logger.log("exit recognizer");
        this.exited = true;
    }

    /**
     * Ignored outside recording, so a repeated end point or speech timeout fires onEndOfSpeech at
     * most once.
     */
    public void onVadEnd() {
        if (RecognizerState.recording == this.state) {
            endRecognize();

            if (this.callback != null)
                this.callback.onEndOfSpeech();
        }
    }

    /**
     * Wraps the raw result bytes decoded as UTF-8 in a one-item list, or returns an empty list
     * when there is no result data.
     */
    public ArrayList<RecognizerResult> getResults() {
        ArrayList ls = new ArrayList();
        try {
            RecognizerResult resultItem = new RecognizerResult();
            if (this.audioProcessor.getResultData() != null) {
                resultItem.text = new String(this.audioProcessor.getResultData(), "utf-8");
                ls.add(resultItem);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return ls;
    }

    /**
     * Taken when gramId is set: parses the whole result with the local or remote parser chosen by
     * engineParam, reports it as final and exits.
     */
    public void finishWithResult() throws SpeechError, UnsupportedEncodingException {
        if (this.callback != null)
            if (this.jsonResult) {
                ArrayList res = null;
                if (!MscUtil.isLocalEngine(this.engineParam)) {
                    res = ResultParser.parseResults(this.audioProcessor.getResultData(), "utf-8");
                } else {
                    res = ResultParser.parseLocalResults(this.audioProcessor.getResultData(), "utf-8");
                }
                this.callback.onResults(res, true);
            } else {
                ArrayList ls = getResults();
                this.callback.onResults(ls, true);
            }
        exitRecognizer();
    }

    /**
     * Login must succeed before state moves to start; otherwise its exception ends the loop.
     */
    void connect() throws SpeechError, IOException {
        Logger.log("start connecting");

        if (!MscUtil.isLocalEngine(this.engineParam)) {
            NetworkUtil.checkNetwork(this.context);
        }
        RecognizeSession.login(this.context, LoginSettings.getLoginParams());
        setState(RecognizerState.start);
    }

    /**
     * An ent containing sms gives a 30000 ms speech limit and anything else 7000 ms;
     * speech_timeout= overrides either, and the sms flag is passed on to begin.
     */
    protected boolean loadParams() {
        this.jsonResult = ParamUtil.getBoolean(this.engineParam, "jsorec=", true);
        this.timeout = ParamUtil.getInt(this.engineParam, "timeout=", this.timeout);
        boolean isSms;
        if (!TextUtils.isEmpty(this.ent) && this.ent.contains("sms")) {
            this.speechTimeout = 30000;
            isSms = true;
        } else {
            this.speechTimeout = 7000;
            isSms = false;
        }
        this.speechTimeout = ParamUtil.getInt(this.engineParam, "speech_timeout=", this.speechTimeout);
        Logger.log("mSpeechTimeOut=" + this.speechTimeout);

        return isSms;
    }

    /**
     * Sleeps 20 ms only when no chunk was queued; with a non-sms ent and startTime 5000, time
     * 12001 ends recording since 7001 exceeds 7000.
     */
    void recordingLoop() throws SpeechError, IOException, InterruptedException {
        if (consumeAudio(true)) {
            if (this.audioProcessor.hasResult()) {
                dispatchResult();
            }
        } else {
            sleep(20L);
        }
        if (SystemClock.elapsedRealtime() - this.startTime > this.speechTimeout)
            onVadEnd();
    }

    /**
     * endAudio waits until the queue is empty, so audio captured before the stop is still sent.
     */
    void stoppingLoop() throws SpeechError, IOException {
        stopRecorder();
        if (!consumeAudio(true)) {
            this.audioProcessor.endAudio();
            setState(RecognizerState.waitresult);
        }
    }

    /**
     * Because handleResult refreshes lastActiveTime, the timeout fires only after timeout ms with
     * no result.
     */
    void waitResultLoop() throws SpeechError, InterruptedException, UnsupportedEncodingException {
        stopRecorder();
        dispatchResult();

        if (this.state == RecognizerState.waitresult) {
            sleep(100L);
        }
        checkTimeout(this.lastActiveTime, this.timeout);
    }

    /**
     * Runs the current state's handler each pass until exited is set; an IOException becomes
     * SpeechError(14, 30000) and other non-SpeechError exceptions are wrapped.
     */
    @Override
    public void run() {
        try {
            while (!this.exited) {
                if (this.state == RecognizerState.init) {
                    connect();
                } else if (this.state == RecognizerState.start) {
                    startRecording();
                } else if (this.state == RecognizerState.recording) {
                    recordingLoop();
                } else if (this.state == RecognizerState.stoprecord) {
                    stoppingLoop();
                } else if (this.state == RecognizerState.waitresult)
                    waitResultLoop();
            }
        } catch (IOException e) {
            e.printStackTrace();
            this.error = new SpeechError(14, 30000);
        } catch (SpeechError e) {
            e.printStackTrace();
            this.error = e;
        } catch (Exception e) {
            e.printStackTrace();
            this.error = new SpeechError(e);
        } finally {
            onSessionEnd();
            if (this.callback != null)
                this.callback.onEnd(this.error);
        }
    }

    /**
     * connect, startRecording, endRecognize and stoppingLoop advance these in declaration order;
     * exiting is the exited flag, not a state.
     */
    static  enum RecognizerState {
        init, start, recording, stoprecord, waitresult;
    }
}
