/*
 * A single-method callback through which the gamepad overlay switches the game's sound on or off.
 */
package listeners;

/** Mutes or unmutes the game, called by the gamepad overlay. */
public interface AudioListener {
    void setAudioEnabled(Boolean enabled);
}
