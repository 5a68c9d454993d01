package cyou.joiplay.joiplay.fragments

import com.afollestad.materialdialogs.MaterialDialog

/**
 * Stores the entered text in archivePath, replacing any earlier value.
 */
internal class ArchivePasswordInputCallback(
    private val fragment: LauncherFragment
) : (MaterialDialog, CharSequence) -> Unit {
    override fun invoke(dialog: MaterialDialog, text: CharSequence) {
        fragment.archivePath = text.toString()
    }
}
