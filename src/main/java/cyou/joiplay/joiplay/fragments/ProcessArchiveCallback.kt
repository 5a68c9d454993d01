/*
 * Starts the fragment's archive processing when the dialog fires, and ignores the dialog itself.
 */
package cyou.joiplay.joiplay.fragments

import com.afollestad.materialdialogs.MaterialDialog

internal class ProcessArchiveCallback(
    private val fragment: LauncherFragment
) : (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        fragment.processArchive()
    }
}
