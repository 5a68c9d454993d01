/*
 * Callback that replaces the progress dialog with the archive error dialog and starts deleting the
 * game's folder straight away, without waiting for the user.
 */
package cyou.joiplay.joiplay.fragments

import com.afollestad.materialdialogs.MaterialDialog
import cyou.joiplay.joiplay.R
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

internal class ArchiveFailureDialog(
  private val progressDialog: Ref.ObjectRef<MaterialDialog>,
  private val fragment: LauncherFragment
) : () -> Unit {
  override fun invoke() {
    progressDialog.element.dismiss()
    MaterialDialog(fragment.requireContext()).apply {
      title(R.string.error)
      message(R.string.dialog_archive_error)
      positiveButton(R.string.ok)
      show()
    }

    // clean up the files on disk
    CoroutineScope(Dispatchers.IO).launch {
      try {
        // The folder path is read when the coroutine runs, from the fragment's current gameEntry.
        File(fragment.gameEntry.folder).deleteRecursively()
      } catch (e: Exception) {
        // failures are ignored
      }
    }
  }
}
