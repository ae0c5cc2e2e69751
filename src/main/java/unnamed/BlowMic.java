package unnamed;

import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;

/**
 * Listens to the microphone for the blow game: a sound level above the threshold counts as a
 * blow and is sent to the flash as a "blow" event. The levels come from a SoundLevelMonitor;
 * while paused they are ignored.
 */
public final class BlowMic implements VoiceStatusListener {
    private static final ILogger logger = LoggerFactory.getLogger(BlowMic.class);
    /**
     * Level from which a sound counts as a blow (SoundLevelMonitor's scale, at most about 16000).
     */
    static final int BLOW_LEVEL = 1500;

    private SoundLevelMonitor monitor;
    private volatile boolean paused = false;
    private boolean blowing = false;

    private BlowMic() {
    }

    public static BlowMic create() {
        return new BlowMic();
    }

    public void start() {
        this.monitor = new SoundLevelMonitor();
        try {
            this.monitor.prepare();
            this.monitor.setListener(this);
            this.monitor.start();
        } catch (Exception e) {
            logger.error("blowmic can't record", e);
            this.monitor.release();
        }
    }

    public void pause() {
        this.paused = true;
    }

    public void resume() {
        this.paused = false;
    }

    public void release() {
        if (this.monitor != null) {
            this.monitor.release();
            this.monitor = null;
        }
    }

    @Override
    public void setTalkStatus(int talkStatus) {
    }

    /**
     * One blow is sent when the level rises above the threshold; it must fall below it again
     * before the next one counts.
     */
    @Override
    public void recordSample(int level) {
        if (this.paused) {
            return;
        }
        if (level >= BLOW_LEVEL) {
            if (!this.blowing) {
                this.blowing = true;
                BlowMicManager.sendBlowAction("blow");
            }
        } else {
            this.blowing = false;
        }
    }
}
