/*
 * Callback told when sound is switched on or off.
 */
package unnamed;

public interface SoundEnableListener {
    void onSoundEnableChanged(boolean enable);
}
