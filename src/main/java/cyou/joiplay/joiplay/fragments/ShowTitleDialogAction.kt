/*
 * Callback that dismisses the shared progress dialog, then has the fragment show its title dialog
 * using the fragment's own context.
 */
package cyou.joiplay.joiplay.fragments

import kotlin.jvm.internal.Ref
import com.afollestad.materialdialogs.MaterialDialog

internal class ShowTitleDialogAction(
  private val progressDialog: Ref.ObjectRef<MaterialDialog>,
  private val fragment: LauncherFragment
) : () -> Unit {
  override fun invoke() {
    progressDialog.element.dismiss()
    fragment.showTitleDialog(fragment.requireContext())
  }
}
