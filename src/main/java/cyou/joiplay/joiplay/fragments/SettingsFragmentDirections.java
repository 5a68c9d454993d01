package cyou.joiplay.joiplay.fragments;

public abstract class SettingsFragmentDirections {
    /**
     * A single shared instance. The class itself is abstract.
     */
    public static final SettingsFragmentDirectionsCompanion Companion = new SettingsFragmentDirectionsCompanion();
}
