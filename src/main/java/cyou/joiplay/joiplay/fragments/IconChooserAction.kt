/*
 * Opens a file chooser for picking a game icon, starting in the folder of the current game
 * executable. Directories and files with image extensions are shown. Picking a file saves it
 * through IconFileSelectedCallback, and Cancel goes back to the icon dialog.
 */
package cyou.joiplay.joiplay.fragments

import android.content.Context
import android.os.Environment
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.files.fileChooser
import cyou.joiplay.joiplay.R
import java.io.File

class IconChooserAction(
    private val context: Context,
    private val fragment: LauncherFragment
) : (MaterialDialog) -> Unit {

    override fun invoke(dialog: MaterialDialog) {
        MaterialDialog(context).apply {
            title(R.string.chose_file)
            negativeButton(
                R.string.cancel,
                click = ClearIconDialogCallback(fragment, context)
            )
            // Choose does nothing; the icon is only saved when a file is tapped. noAutoDismiss
            // keeps the chooser open until one of the callbacks dismisses it.
            positiveButton(R.string.choose, click = NoOpIconDialogCallback)
            noAutoDismiss()
        }.apply {
            fileChooser(
                context = fragment.requireContext(),
                initialDirectory =
                try {
                    // If the executable exists, its folder is the start directory. If it is
                    // missing or any exception is thrown, the external storage root is used.
                    if (File(fragment.gameEntry.executable).exists()) {
                        File(fragment.gameEntry.executable).parent
                    } else {
                        Environment.getExternalStorageDirectory().absolutePath
                            ?: Environment.getExternalStorageDirectory().absolutePath
                    }
                } catch (e: Exception) {
                    Environment.getExternalStorageDirectory().absolutePath
                }.let { File(it) },
                filter = IconFileFilter,
                selection = IconFileSelectedCallback(fragment, context)
            )
        }.show {

        }
    }
}
