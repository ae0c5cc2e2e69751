/*
 * Plays 16-bit PCM through a streaming AudioTrack from a byte buffer that is shared with native
 * code through Java2CFacade.setCache; no Java code here writes into that buffer. open() must run
 * before writeData(). It stops the current track and keeps it when the sample rate and channel
 * configuration match. Otherwise it releases the track, clears the native cache, allocates a new
 * buffer, registers it and builds a new track. writeData(n) then plays the first n bytes of that
 * buffer. Volume and mute are kept in fields so they can be reapplied after reopening, with 0
 * applied while muted and the stored volume otherwise.
 */
package unnamed;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.jni.Java2CFacade;

public class AudioPlayer {
    private static final ILogger logger = LoggerFactory
            .getLogger(AudioPlayer.class);
    private int sampleRate = 8000;
    private int channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
    private int bufferSize = 0;
    private final int encoding = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * Null until open() builds a track that initializes, and null again after release() or a
     * failed initialization; every method checks it before use.
     */
    private AudioTrack track;
    private byte[] buffer;
    private float volume;
    private boolean muted;

    /**
     * open() passes (null, 0) before dropping an old track, and passes the new buffer and its
     * length after allocating one.
     */
    private static void cacheAudio(byte[] buffer, int size) {
        logger.info("setCache" + size);
        Java2CFacade.getInstance().setCache(buffer, size);
    }

    public AudioPlayer() {
        track = null;
        buffer = null;
        this.volume = 1.0f;
        this.muted = false;
    }

    /**
     * position is the number of bytes, counted from the start of the shared buffer, to hand to the
     * track. Returns -1 with no track and 0 otherwise, ignoring the count that write reports.
     * Playback starts on the first write after open(), pause() or stop().
     */
    public final int writeData(int position) {
        if (track == null) return -1;

        track.write(buffer, 0, position);
        if (track.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
            track.play();
        }
        return 0;
    }

    public final void pause() {
        if (track != null) {
            try {
                logger.info("pause");
                track.pause();
            } catch (Exception e) {
                logger.info("AudioTrack pause throw exception: "
                        + e.getMessage());
            }
        }
    }

    public final void setVolume(float volume) {
        // An equal value returns early. While muted, the new volume is only stored, and
        // setMuted(false) or open() applies it later.
        if(volume == this.volume)
            return;

        this.volume = volume;
        if(!this.muted && this.track != null)
            this.track.setStereoVolume(volume, volume);
    }

    public final void open(int sampleRate, boolean isStereo) {
        // The current track is stopped without a flush before it is reused or replaced; writeData
        // restarts it with play().
        stop(false);
        logger.info("Open");

        this.sampleRate = sampleRate;
        if (isStereo) this.channelConfig = AudioFormat.CHANNEL_CONFIGURATION_STEREO;
        else this.channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;

        boolean isnew = true;
        if (track != null) {
            // A track is reused only when both the rate and the channel configuration match, so
            // the buffer and the native cache registration stay as they are.
            if(sampleRate == track.getSampleRate() && channelConfig == track.getChannelConfiguration()){
                isnew = false;
            }
        }

        if (isnew) {
            if (track != null) {
                cacheAudio(null, 0);
                bufferSize = 0;
                track.release();
                track = null;
            }

            // The platform minimum is doubled, with a floor of 4608 bytes. A minimum of 1600 gives
            // 3200, which is raised to 4608, while 4000 gives 8000, which stays. A negative error
            // code from getMinBufferSize also ends at 4608.
            bufferSize = AudioTrack.getMinBufferSize(this.sampleRate, channelConfig, encoding);
            bufferSize *= 2;
            if (bufferSize < 4608)
                bufferSize = 4608;

            buffer = null;
            buffer = new byte[bufferSize];
            cacheAudio(buffer, bufferSize);

            track = new AudioTrack(AudioManager.STREAM_MUSIC, this.sampleRate, channelConfig, encoding, bufferSize, AudioTrack.MODE_STREAM);
            // muted is reset only when a new track is built; a reused track keeps the current mute
            // state.
            this.muted = false;

            // On failure the track is released and dropped, so writeData returns -1.
            if (track.getState() != AudioTrack.STATE_INITIALIZED) {
                logger.error("audioTrack Initial failed.");
                track.release();
                track = null;
            }
        }

        // Applies the stored volume to the new or reused track unless muted.
        if (!this.muted && this.track != null)
            this.track.setStereoVolume(this.volume, this.volume);
    }

    public final void setMuted(boolean muted) {
        // Setting the same value again returns early, and toggling applies either 0 or the stored
        // volume at once.
        if (muted == this.muted)
            return;
        this.muted = muted;
        // A track that failed to open was dropped, and there is nothing to set.
        if (this.track == null)
            return;

        if (this.muted) {
            track.setStereoVolume(0.0f, 0.0f);
        } else
            track.setStereoVolume(this.volume, this.volume);
    }

    /**
     * Unlike open(), this does not call cacheAudio. After it, writeData returns -1 until open()
     * builds a new track.
     */
    public final void release() {
        if (track != null) {
            track.release();
            track = null;
        }

        buffer = null;
    }

    /**
     * flush discards queued data before stop(). Exceptions from the track are logged and not
     * rethrown, the same as in pause().
     */
    public final void stop(boolean flush) {
        if (track != null) {
            try {
                logger.info("stop");
                if (flush) {
                    track.flush();
                }
                track.stop();
            } catch (Exception e) {
                logger.info("AudioTrack stop throw exception: "
                        + e.getMessage());
            }
        }
    }
}
