/*
 * Writes the folder picked in a folder dialog into the settings fragment's storage path, but only
 * when the dialog reports a selection.
 */
package cyou.joiplay.joiplay.fragments

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.files.selectedFolder

/**
 * Callback for selecting a folder from the dialog
 */
internal class FolderSelectCallback(
    private val fragment: SettingsFragment
) : Function1<MaterialDialog, Unit> {

    override fun invoke(dialog: MaterialDialog) {
        // With no selection the stored path keeps its previous value.
        if (dialog.selectedFolder() != null) {
            val folder = dialog.selectedFolder()!!
            fragment.storagePath = folder.absolutePath
        }
    }

}
