package cyou.joiplay.joiplay.fragments;

/**
 * Has no members and is only held by SettingsFragmentDirections.Companion.
 */
public final class SettingsFragmentDirectionsCompanion {
}
