package cyou.joiplay.joiplay.fragments

import com.afollestad.materialdialogs.MaterialDialog

/**
 * Stores the entered text in archivePassword, replacing any earlier value.
 */
internal class ArchivePasswordInputCallback(
    private val fragment: LauncherFragment
) : (MaterialDialog, CharSequence) -> Unit {
    override fun invoke(dialog: MaterialDialog, text: CharSequence) {
        fragment.archivePassword = text.toString()
    }
}
