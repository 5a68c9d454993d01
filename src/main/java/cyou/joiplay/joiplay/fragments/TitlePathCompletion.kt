/*
 * Completion callback for the path-resolution work: on success it posts DialogActionRunnable to
 * the UI thread, and on an error it does nothing. The companion dismisses the shared progress
 * dialog and opens the title dialog.
 */
package cyou.joiplay.joiplay.fragments

import android.content.Context
import com.afollestad.materialdialogs.MaterialDialog
import kotlin.jvm.internal.Ref

internal class TitlePathCompletion(
    private val fragment: LauncherFragment,
    private val progressDialog: Ref.ObjectRef<MaterialDialog>,
    private val context: Context,
) : (Throwable?) -> Unit {
    override fun invoke(error: Throwable?) {
        if (error == null) {
            fragment.requireActivity().runOnUiThread(DialogActionRunnable(progressDialog, fragment, context))
        }
    }

    companion object {
        fun dismissAndContinueLoad(
            progressDialog: Ref.ObjectRef<MaterialDialog>,
            fragment: LauncherFragment,
            context: Context,
        ) {
            progressDialog.element.dismiss()
            fragment.showTitleDialog(context)
        }
    }
}
