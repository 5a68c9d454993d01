package cyou.joiplay.joiplay.fragments

import cyou.joiplay.joiplay.R
import cyou.joiplay.joiplay.activities.MainActivity
import cyou.joiplay.joiplay.utilities.GameLauncher

internal class SettingsFragmentSavedNotifier(
    private val fragment: SettingsFragment
) {

    /**
     * Throws if the fragment is detached or its activity is not a MainActivity.
     */
    suspend operator fun invoke() {
        GameLauncher.showMessage(
            context = fragment.requireContext(),
            view = (fragment.requireActivity() as MainActivity).window.decorView,
            text = R.string.settings_saved,
        )
    }

}
