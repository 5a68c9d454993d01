/*
 * One callback of the gamepad: Exit asks the player to close.
 */
package app.listeners;

/** Part of the gamepad overlay's link to its player (see cyou.joiplay.joipad.GamePadActivity). */
public interface ActivityCloseListener {
    void closeActivity();
}
