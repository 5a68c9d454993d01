/*
 * Opens a file chooser that starts in the saved default folder or in external storage, and closes
 * the dialog that triggered it. The chooser lists only what ExecutableFileFilter accepts. Picking
 * a file hands it to FileChosenCallback, and cancel goes to FileChooserCancelAction.
 */
package cyou.joiplay.joiplay.fragments

import android.os.Environment
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.files.fileChooser
import cyou.joiplay.joiplay.R
import cyou.joiplay.joiplay.models.GameMapLoader
import java.io.File

class ChooseFileAction(
    private val parentDialog: MaterialDialog,
    private val launcher: LauncherFragment
) {
    operator fun invoke(dialog: MaterialDialog) {
        MaterialDialog(parentDialog.context).title(R.string.chose_file)
            .negativeButton(R.string.cancel, click = FileChooserCancelAction::invoke)
            .positiveButton(R.string.choose, click = DismissAction::invoke)
            .noAutoDismiss().apply {
                fileChooser(
                    launcher.requireContext(), File(
                        getString(
                            GameMapLoader.getSettings().app,
                            "defFolder",
                            Environment.getExternalStorageDirectory().absolutePath
                        )
                    ), ExecutableFileFilter::invoke, selection = FileChosenCallback(
                        launcher,
                        this
                    )::invoke
                )
            }.show()

        // The parent dialog closes right after the chooser is shown, and the dialog parameter is
        // never used.
        parentDialog.dismiss()
    }
}
