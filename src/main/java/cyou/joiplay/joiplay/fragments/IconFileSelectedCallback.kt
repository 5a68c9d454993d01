/*
 * Stores the picked file's path as the game entry's icon, closes the chooser and opens the icon
 * dialog again.
 */
package cyou.joiplay.joiplay.fragments

import android.content.Context
import com.afollestad.materialdialogs.MaterialDialog
import java.io.File

class IconFileSelectedCallback(
    private val fragment: LauncherFragment,
    private val context: Context
) : (MaterialDialog, File) -> Unit {
    override fun invoke(dialog: MaterialDialog, file: File) {
        // A directory selection is ignored and leaves the chooser open.
        if (file.isFile) {
            fragment.apply {
                gameEntry.icon = file.path
                dialog.dismiss()
                showIconDialog(this@IconFileSelectedCallback.context)
            }
        }
    }
}
