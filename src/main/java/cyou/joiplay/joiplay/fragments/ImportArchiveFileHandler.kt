/*
 * Handles a chosen archive. It stores the path on the fragment, then either processes the archive
 * at once or, if it is password-protected, asks for a password. Only zip archives get a password
 * prompt; an encrypted archive of any other type shows an unsupported-encryption error.
 */
package cyou.joiplay.joiplay.fragments

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.input.input
import cyou.joiplay.joiplay.R
import cyou.joiplay.joiplay.joidec.JoiDec
import java.io.File
import java.util.Locale

internal class ImportArchiveFileHandler(
    private val fragment: LauncherFragment,
) : (MaterialDialog, File) -> Unit {
    override fun invoke(dialog: MaterialDialog, fileToImport: File) {
        // Stored on the fragment before the password check, which reads the path back from there.
        fragment.archivePath = fileToImport.absolutePath
        if (JoiDec.hasPassword(fragment.archivePath)) {
            // Case-insensitive, so both Game.ZIP and game.zip get the prompt.
            if (fileToImport.extension.lowercase(Locale.ROOT).contentEquals("zip")) {
                MaterialDialog(fragment.requireContext()).show {
                    message(R.string.dialog_archive_password_required)
                    // The typed password goes to ArchivePasswordInputCallback, and Next then runs
                    // ProcessArchiveCallback.
                    input(callback = ArchivePasswordInputCallback(fragment))
                    positiveButton(R.string.next, click = ProcessArchiveCallback(fragment))
                }
            } else {
                MaterialDialog(fragment.requireContext()).show {
                    title(R.string.error)
                    message(R.string.dialog_archive_unsupported_encryption)
                    positiveButton(R.string.ok)
                }
            }
        } else {
            fragment.processArchive()
        }
    }
}
