/*
 * Callback that dismisses the shared progress dialog and reports that the archive's contents could
 * not be detected, offering only an OK button.
 */
package cyou.joiplay.joiplay.fragments

import com.afollestad.materialdialogs.MaterialDialog
import cyou.joiplay.joiplay.R
import kotlin.jvm.internal.Ref

internal class CouldNotDetectDialog(
  private val progressDialog: Ref.ObjectRef<MaterialDialog>,
  private val fragment: LauncherFragment
) : () -> Unit {
  override fun invoke() {
    progressDialog.element.dismiss()
    MaterialDialog(fragment.requireContext()).apply {
      title(R.string.error)
      message(R.string.dialog_archive_could_not_detect)
      positiveButton(R.string.ok)
      show()
    }
  }
}
