/*
 * Companion type with no members, referenced by LauncherFragmentDirections.Companion.
 */
package cyou.joiplay.joiplay.fragments;

public final class LauncherFragmentDirectionsCompanion {
}
