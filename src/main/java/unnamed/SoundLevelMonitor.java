/*
 * A thread that reads 8 kHz mono 16-bit microphone audio and reports a rough level to a
 * VoiceStatusListener on every eleventh read. prepare() must run before start(): it creates the
 * AudioRecord and the buffer and sets running, and run() returns at once if these are missing.
 * release() clears running so the loop exits at its next check, then stops and frees the recorder.
 * An exception in run() frees the recorder in a similar way and clears both fields.
 */
package unnamed;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;

public class SoundLevelMonitor extends Thread {
    private static final ILogger logger = LoggerFactory
            .getLogger(SoundLevelMonitor.class);
    private VoiceStatusListener listener;

    protected AudioRecord recorder;
    protected byte[] buffer;
    protected int bufferSize;
    protected volatile boolean running;
    private int counter;

    public final void prepare() {
        // The platform minimum serves as both the recorder's buffer size and the size of each
        // read.
        this.bufferSize = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        logger.info("MinRecordBufferSize = " + this.bufferSize);

        this.recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, this.bufferSize);
        this.buffer = new byte[this.bufferSize];
        this.running = true;
        this.counter = 0;
    }

    public final void setListener(VoiceStatusListener listener) {
        this.listener = listener;
    }

    public final void release() {
        this.running = false;
        if (this.recorder != null) {
            if (this.recorder.getState() == AudioRecord.STATE_INITIALIZED) {
                if (this.recorder.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                    this.recorder.stop();
                }
                this.recorder.release();
            }
            this.recorder = null;
            this.buffer = null;
        }
    }

    @Override
    public void run() {
        // Local copies keep the loop's references even if release() clears the fields.
        AudioRecord recorder = this.recorder;
        byte[] buffer = this.buffer;
        if (recorder == null || buffer == null) {
            return;
        }
        try {
            recorder.startRecording();

            do {
                if (!this.running) {
                    return;
                }

                recorder.read(buffer, 0, this.bufferSize);
                // only sample the level every few reads
                if(this.counter < 10){
                    // Reads made while counter is 0 to 9 are discarded, so only one read in eleven
                    // is measured.
                    this.counter++;
                    continue;
                }
                this.counter = 0;

                // Samples 16 values spaced bufferSize/16 bytes apart, each built little-endian
                // from bytes i and i+1. For example, bytes 0x10 and 0x02 give 0x0210, which is
                // 528.
                int step = this.bufferSize / 16;
                int iAmni = 0;
                for(int i = 0; i < this.bufferSize; i += step)
                    iAmni += (short) ((short) (buffer[i + 1] | 0) << 8 | (short) (buffer[i] & 0xff));

                // The magnitude of the signed sum divided by 32 is the level, so 16 samples of 528
                // sum to 8448 and report 264.
                iAmni = Math.abs(iAmni) >> 5;
                // There is no null check, so setListener must be called before the thread starts.
                this.listener.recordSample(iAmni);
            }
            while (true);
        } catch (Throwable e) {
            logger.error("SoundLevel", e);
            // Only an initialized recorder is stopped and released here.
            if (recorder.getState() == AudioRecord.STATE_INITIALIZED) {
                recorder.stop();
                recorder.release();
            }

            this.recorder = null;
            this.buffer = null;
            return;
        }
    }
}
