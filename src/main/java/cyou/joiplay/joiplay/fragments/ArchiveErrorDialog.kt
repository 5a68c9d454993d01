/*
 * Callback that closes the progress dialog held in the shared reference, then shows an archive
 * error with only an OK button. requireContext throws if the fragment is detached.
 */
package cyou.joiplay.joiplay.fragments

import com.afollestad.materialdialogs.MaterialDialog
import cyou.joiplay.joiplay.R
import kotlin.jvm.internal.Ref

internal class ArchiveErrorDialog(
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
  }
}
