/*
 * A callback for the recorders. setTalkStatus receives VoiceRecorder's phase codes 1, 3 and 4, and
 * recordSample receives SoundLevelMonitor's level.
 */
package unnamed;

public interface VoiceStatusListener {
    void setTalkStatus(int talkStatus);
    void recordSample(int sample);
}
