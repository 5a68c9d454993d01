/*
 * Callback that shows the archive error dialog and deletes the game's folder on an IO thread only
 * once the user presses OK.
 */
package cyou.joiplay.joiplay.fragments

import com.afollestad.materialdialogs.MaterialDialog
import cyou.joiplay.joiplay.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

internal class ArchiveErrorDialogWithCleanup(
  private val fragment: LauncherFragment
) : () -> Unit {
  override fun invoke() {
    MaterialDialog(fragment.requireContext()).apply {
      title(R.string.error)
      message(R.string.dialog_archive_error)
      positiveButton(R.string.ok) {
        // clean up the files on disk
        CoroutineScope(Dispatchers.IO).launch {
          try {
            // Closing the dialog without pressing OK leaves the folder in place.
            File(fragment.gameEntry.folder).deleteRecursively()
          } catch (e: Exception) {
            // failures are ignored
          }
        }
      }
      show()
    }
  }
}
