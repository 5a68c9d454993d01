/*
 * Replaces the launcher's selected types with the chosen item labels as strings, then refreshes
 * the type button label.
 */
package cyou.joiplay.joiplay.fragments

import com.afollestad.materialdialogs.MaterialDialog

class FilterSelectedCallback(
    private val launcher: LauncherFragment,
    private val setTypeBtnText: () -> Unit
) {
    operator fun invoke(dialog: MaterialDialog, indices: IntArray, items: List<CharSequence>) {
        launcher.selectedTypes = items.map { it.toString() }.toMutableList()
        setTypeBtnText()
    }
}
