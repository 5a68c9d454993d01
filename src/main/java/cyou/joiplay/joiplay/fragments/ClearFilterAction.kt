/*
 * Empties the launcher's selected type filter, then refreshes the type button label through the
 * supplied callback.
 */
package cyou.joiplay.joiplay.fragments

import com.afollestad.materialdialogs.MaterialDialog

class ClearFilterAction(
    private val launcher: LauncherFragment,
    private val setTypeBtnText: () -> Unit
) {
    operator fun invoke(dialog: MaterialDialog) {
        launcher.selectedTypes.clear()
        setTypeBtnText()
    }
}
