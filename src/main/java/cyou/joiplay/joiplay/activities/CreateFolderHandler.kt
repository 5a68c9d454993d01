package cyou.joiplay.joiplay.activities

import app.core.SettingsHelpers
import com.afollestad.materialdialogs.MaterialDialog
import cyou.joiplay.joiplay.R
import java.io.File

class CreateFolderHandler(private val activity: FileManagerActivity) :
    (MaterialDialog, CharSequence) -> Unit {
    override fun invoke(dialog: MaterialDialog, text: CharSequence) {
        try {
            // A missing adapter or folder, or a folder that could not be made, lands in the catch
            // and shows the failure dialog instead.
            val newDirectory =
                activity.adapter?.currentDir?.absolutePath ?: throw Exception("Parent is null.")
            // mkdirs also creates missing parents, so a name like "a/b" makes two nested folders.
            if (!File("$newDirectory/$text").mkdirs()) throw Exception("Could not create the folder.")
            activity.adapter?.notifyDataSetChanged()
        } catch (e: Exception) {
            MaterialDialog(activity).apply {
                positiveButton(
                    res = SettingsHelpers.showMessageWithDefaults(
                        R.string.operation_is_failed, this, null, null, 6, null, R.string.ok
                    )
                ) { it.dismiss() }
            }.show()
        }
    }
}
