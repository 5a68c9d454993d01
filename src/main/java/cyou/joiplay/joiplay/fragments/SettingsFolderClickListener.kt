/*
 * Type 0 opens a folder chooser that starts at fragment.storagePath and applies the pick through
 * FolderSelectCallback. Any other type saves the settings of fragment.selectedGame in a coroutine.
 */
package cyou.joiplay.joiplay.fragments

import android.view.View
import com.afollestad.materialdialogs.files.folderChooser
import kotlinx.coroutines.launch
import cyou.joiplay.joiplay.R
import cyou.joiplay.joiplay.activities.LogExceptionHandler
import com.afollestad.materialdialogs.MaterialDialog
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class SettingsFolderClickListener(
    val fragment: SettingsFragment,
    val type: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            // Folder creation is allowed so a new folder can be picked. The positive button
            // applies the choice through FolderSelectCallback.
            0 -> MaterialDialog(fragment.requireContext())
                .title(R.string.choose_folder)
                .folderChooser(
                    context = fragment.requireContext(),
                    initialDirectory = File(fragment.storagePath),
                    allowFolderCreation = true,
                    selection = FolderNoopCallback
                ).positiveButton(click = FolderSelectCallback(fragment))
                .show()

            else -> CoroutineScope(Dispatchers.IO).launch(LogExceptionHandler(7)) {
                // Runs on the IO dispatcher, away from the click's main thread, and exceptions go
                // to a LogExceptionHandler built with 7.
                saveSettingsData(fragment, fragment.selectedGame)
            }
        }
    }
}
