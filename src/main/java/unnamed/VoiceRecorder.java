/*
 * A thread that records from the microphone, detects a spoken phrase by frame amplitude, passes
 * the bytes to PhoneSysEngine.changeVoice, plays the result back and then records again, cycling
 * until pause(). initAudio() must return 0 before start(): it picks the first working sample rate,
 * builds a matching AudioRecord and AudioTrack, and sizes readBuffer and recordBuffer. In run(),
 * the recording flag chooses between two phases. In recording, loud frames and their following
 * quiet frames are appended to recordBuffer. In playback, recordBuffer is written to the track in
 * chunks. The running flag ends the loop. The listener gets talk status 1 when speech starts, 3
 * when playback starts and 4 when recording resumes.
 */
package unnamed;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;

import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.util.function.PhoneSysEngine;

public class VoiceRecorder extends Thread {
    private final static ILogger logger = LoggerFactory
            .getLogger(VoiceRecorder.class);
    /**
     * Tried in this order by initAudio. The first rate whose recorder initializes is used for both
     * recording and playback.
     */
    static final int[] SAMPLE_RATES = {44100, 22050, 11025, 8000,};
    private VoiceStatusListener listener;
    private int bufferSize;
    private AudioRecord recorder;
    private AudioTrack track;
    private byte[] readBuffer;
    private int capacity;
    private int totalSize;
    private int playBufferSize;
    private int readCount;
    private byte[] recordBuffer;
    /**
     * Volatile so that a clear by pause() from another thread is seen by the run() loop.
     */
    private volatile boolean running = false;
    private boolean recording = false;
    /**
     * The frame count returned by changeVoice. When it is positive, the playable length becomes
     * endFrame * bufferSize bytes.
     */
    private int endFrame;
    private boolean speaking;
    private boolean pending;
    /**
     * iBegin_Count counts loud frames in the current phrase, and iDeep_Count counts quiet frames
     * since the last loud one.
     */
    private int iBegin_Count;
    private int iDeep_Count;
    /**
     * The byte offset into recordBuffer of the next playback write. It returns to 0 when playback
     * ends.
     */
    private int playPosition = 0;
    /**
     * Allocates a fresh recordBuffer sized at eight reads and empties it, so 8 × 4096 gives 32768
     * bytes. The old contents are dropped.
     */
    private void resetBuffer() {
        this.recordBuffer = null;
        this.capacity = (this.bufferSize << 3);
        this.recordBuffer = new byte[this.capacity];
        this.totalSize = 0;
    }

    /**
     * Appends readCount bytes of readBuffer. The buffer grows while keeping a reserve of four
     * reads. With bufferSize 4096 and capacity 32768, the array grows by twice readCount once
     * totalSize + readCount exceeds 16384. For example, it grows to 40960 when readCount is 4096,
     * and the existing totalSize bytes are copied over.
     */
    private void appendBuffer(){
        if (this.readCount + this.totalSize > this.capacity - (this.bufferSize << 2)) {
            this.capacity += (this.readCount * 2);
            byte[] tempBuf = new byte[capacity];
            System.arraycopy(recordBuffer, 0, tempBuf, 0, totalSize);
            recordBuffer = tempBuf;
        }
        System.arraycopy(this.readBuffer, 0, this.recordBuffer, this.totalSize, this.readCount);
        this.totalSize += this.readCount;
    }

    private void resetState() {
        this.speaking = false;
        this.pending = false;
        this.iBegin_Count = 0;
        this.iDeep_Count = 0;
    }

    public final int initAudio() {
        int sampleRate = 0;
        int alen = SAMPLE_RATES.length;
        // try each sample rate until the recorder initializes
        for (int index = 0; index < alen; index++) {
            sampleRate = SAMPLE_RATES[index];
            // The recording size is twice the recorder minimum. Both sizes are then set to the
            // larger of that value and the track minimum, so reads and playback chunks share one
            // size. For example, a recorder minimum of 1024 becomes 2048, and a track minimum of
            // 3000 then sets both sizes to 3000.
            this.bufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
            this.bufferSize *= 2;
            this.playBufferSize = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
            logger.info("[recBufSize=" + this.bufferSize + "][playBufSize=" + playBufferSize + "]");

            if (this.bufferSize > playBufferSize) {
                this.playBufferSize = this.bufferSize;
            } else {
                this.bufferSize = playBufferSize;
            }

            // The recorder's internal buffer holds three reads.
            this.recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, this.bufferSize * 3);

            if (this.recorder.getState() == AudioRecord.STATE_INITIALIZED) break;
            logger.info("[sampleRate=" + sampleRate + "] failed");
            this.recorder.release();
            this.recorder = null;
            // Returns -1 when no rate in the list initializes. The recorder from each failed rate
            // is released before the next attempt.
            if (index == alen - 1) return -1;
        }

        logger.info("[recBufSize=" + this.bufferSize + "][playBufSize=" + this.playBufferSize + "][sampleRate=" + sampleRate + "]");
        this.track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, this.playBufferSize, AudioTrack.MODE_STREAM);
        // A -1 here means the recorder was set up but the track was not. pause() releases whatever
        // was initialized.
        if (this.track.getState() != AudioTrack.STATE_INITIALIZED) {
            logger.error("audioTrack Initial failed.");
            return -1;
        }

        // A failed volume call is only logged and does not fail initialization.
        if (this.track.setStereoVolume(1.0f, 1.0f) != AudioTrack.SUCCESS) {
            logger.info("audioTrack setStereoVolume fail");
        }

        // Passes the chosen rate to PhoneSysEngine before any changeVoice call.
        PhoneSysEngine.setSampleRate(sampleRate);
        logger.info("after init, [recBufSize=" + this.bufferSize + "][playBufSize=" + this.playBufferSize + "]");
        this.readBuffer = new byte[this.bufferSize];
        this.resetBuffer();
        // Recording is the first phase.
        this.recording = true;
        this.running = true;
        return 0;
    }

    public final void setListener(VoiceStatusListener listener) {
        this.listener = listener;
    }

    /**
     * Clears running so run() leaves its loop, stops and releases the track and recorder where
     * they initialized, and nulls both fields whatever their state.
     */
    public final void pause() {
        logger.info("pause begin");
        this.running = false;
        if (this.track != null && this.track.getState() == AudioTrack.STATE_INITIALIZED) {
            if (this.track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                this.track.stop();
            }
            this.track.release();
        }
        if (this.recorder != null && this.recorder.getState() == AudioRecord.STATE_INITIALIZED) {
            if (this.recorder.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                this.recorder.stop();
            }
            this.recorder.release();
        }
        this.track = null;
        this.recorder = null;
        logger.info("pause end");
    }

    @Override
    public void run() {
        try {
            // Each read goes into this local buffer and is then copied into readBuffer, which
            // appendBuffer uses.
            byte[] buffer = new byte[this.bufferSize];
            this.recorder.startRecording();
            while (this.running) {
                if (this.recording) {
                    this.readCount = this.recorder.read(buffer, 0, this.bufferSize);
                    // recording is checked again after the read, and a read of 0 or a negative
                    // error code is skipped.
                    if (!this.recording || this.readCount <= 0) {
                        continue;
                    }

                    System.arraycopy(buffer, 0, this.readBuffer, 0, this.readCount);

                    // sum 16 sampled 16-bit little-endian values of the frame
                    int step = this.bufferSize / 16;
                    int iAmni = 0;
                    for(int i = 0; i < this.bufferSize; i += step)
                        iAmni += (short) ((short) (this.readBuffer[i + 1] | 0) << 8 | (short) (this.readBuffer[i] & 0xff));
                    // Unlike SoundLevelMonitor, the sum is not shifted. For example, 16 samples of
                    // 100 give 1600, which meets the 1000 threshold for a loud frame.
                    iAmni = Math.abs(iAmni);
                    logger.info("[checkAudioFrame amplitude=" + iAmni + "]");

                    // A loud frame sets speaking, resets the quiet count and is appended. The
                    // first loud frame of a phrase reports status 1.
                    if (iAmni >= 1000) {
                        this.speaking = true;
                        if (1 == ++this.iBegin_Count && this.listener != null) {
                            this.listener.setTalkStatus(1);
                        }
                        this.iDeep_Count = 0;
                        this.appendBuffer();
                        logger.info("iBegin_Count=" + this.iBegin_Count);
                    } else{
                        this.iDeep_Count++;
                        // A quiet frame after speech is still appended so the end of the phrase is
                        // kept. With fewer than 3 loud frames before it, the phrase counts as
                        // noise: the buffer and counters are cleared and recording waits for new
                        // speech.
                        if(this.speaking){
                            this.appendBuffer();
                            if(this.iBegin_Count < 3){
                                this.resetBuffer();
                                this.resetState();
                            }
                        }
                        // Playback starts after 3 quiet frames that follow a phrase of at least 3
                        // loud frames, or at the first quiet frame once 100 loud frames have been
                        // counted. For example, loud, loud, loud, quiet, quiet, quiet triggers on
                        // the sixth frame with six frames stored.
                        if (this.speaking && this.iDeep_Count >= 3 || this.iBegin_Count >= 100) {
                            logger.info("start play");
                            this.recorder.stop();
                            this.recording = false;
                            this.resetState();
                            // A positive result replaces totalSize with endFrame whole frames, so
                            // 5 frames of 4096 give 20480 bytes. Otherwise the recorded length is
                            // kept.
                            this.endFrame = PhoneSysEngine.changeVoice(this.recordBuffer, this.bufferSize, this.totalSize);
                            if(this.endFrame > 0){
                                this.totalSize = this.endFrame * this.bufferSize;
                            } else {
                                logger.info("changeVoice[endFrame=" + endFrame + "][totalBufSize=" + this.totalSize + "] fail");
                            }
                            if (this.listener != null) {
                                this.listener.setTalkStatus(3);
                            }
                            // play() is called before any write, and the playback branch below
                            // feeds the track on later passes of the loop.
                            this.track.play();
                        }
                    }
                } else if (this.playPosition < this.totalSize) {																	//playPosition < totalSize
                    // The first write offers the whole recording, and later writes offer at most
                    // playBufferSize bytes or whatever remains. For example, with totalSize 20480
                    // and playBufferSize 4096, if the first write takes 8192, the next offers 4096
                    // bytes from offset 8192.
                    int playCount = this.playPosition == 0 ? this.totalSize : (this.playPosition + this.playBufferSize < this.totalSize ? this.playBufferSize : (this.totalSize - this.playPosition));
                    playCount = this.track.write(this.recordBuffer, this.playPosition, playCount);
                    // Only a positive count moves the position, so after an error code the same
                    // chunk is offered again.
                    if(playCount > 0){
                        this.playPosition += playCount;
                    }
                } else {																										//playPosition >= totalSize
                    // Playback is done: the position and buffer are reset, the track stops, the
                    // recorder restarts and status 4 is reported before switching back to
                    // recording.
                    this.playPosition = 0;
                    this.resetBuffer();
                    this.track.stop();
                    logger.info("end talk. begin to record.[totalBufSize=" + this.totalSize + "]");
                    this.recorder.startRecording();
                    if (this.listener != null) {
                        this.listener.setTalkStatus(4);
                    }
                    this.recording = true;
                }
            }
        } catch (Throwable e) {
            // Any throwable, including one caused by calling run() without a successful
            // initAudio(), ends the thread after releasing whatever resources initialized.
            e.printStackTrace();
            logger.error(e.getMessage());

            if (this.track != null && this.track.getState() == AudioTrack.STATE_INITIALIZED) {
                this.track.stop();
                this.track.release();
            }
            if (this.recorder != null && this.recorder.getState() == AudioRecord.STATE_INITIALIZED) {
                this.recorder.stop();
                this.recorder.release();
            }
            this.track = null;
            this.recorder = null;
        }
    }
}
