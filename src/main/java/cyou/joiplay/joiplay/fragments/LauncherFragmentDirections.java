/*
 * Exposes a single static Companion instance and holds no other state.
 */
package cyou.joiplay.joiplay.fragments;

public abstract class LauncherFragmentDirections {
    public static final LauncherFragmentDirectionsCompanion Companion = new LauncherFragmentDirectionsCompanion();
}
