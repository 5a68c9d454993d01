/*
 * Shows the settings-saved message for a SettingsFragment, anchored to its activity window's decor
 * view.
 */
package cyou.joiplay.joiplay.fragments

import cyou.joiplay.joiplay.R
import cyou.joiplay.joiplay.utilities.GameLauncher

internal class SettingsFragmentSavedNotifier(
    private val fragment: SettingsFragment
) {

    suspend operator fun invoke() {
        // Both require calls throw if the fragment is detached.
        GameLauncher.showMessage(
            context = fragment.requireContext(),
            view = fragment.requireActivity().window.decorView,
            stringId = R.string.settings_saved,
        )
    }

}
