/*
 * Callback for failed extraction: it dismisses the shared progress dialog, then shows the
 * could-not-extract message on the fragment's view.
 */
package cyou.joiplay.joiplay.fragments

import com.afollestad.materialdialogs.MaterialDialog
import cyou.joiplay.joiplay.R
import cyou.joiplay.joiplay.utilities.GameLauncher
import kotlin.jvm.internal.Ref

class ExtractFailureAction(
    private val progressDialog: Ref.ObjectRef<MaterialDialog>,
    private val fragment: LauncherFragment
) : () -> Unit {
    override fun invoke() {
        progressDialog.element.dismiss()
        GameLauncher.showMessage(fragment.requireContext(), fragment.requireView(), R.string.could_not_extract_game_files)
    }
}
