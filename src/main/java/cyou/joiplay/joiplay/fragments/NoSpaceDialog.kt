/*
 * Callback that dismisses the shared progress dialog and tells the user there is not enough space
 * to import, with no title and one OK button.
 */
package cyou.joiplay.joiplay.fragments

import com.afollestad.materialdialogs.MaterialDialog
import cyou.joiplay.joiplay.R
import kotlin.jvm.internal.Ref

internal class NoSpaceDialog(
  private val progressDialog: Ref.ObjectRef<MaterialDialog>,
  private val fragment: LauncherFragment
) : () -> Unit {
  override fun invoke() {
    progressDialog.element.dismiss()
    MaterialDialog(fragment.requireContext()).apply {
      message(R.string.import_no_space)
      positiveButton(R.string.ok)
      show()
    }
  }
}
