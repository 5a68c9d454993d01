/*
 * Dismisses the progress dialog held in the reference, then shows a one-button archive error
 * dialog. The reference must already hold a dialog.
 */
package cyou.joiplay.joiplay.fragments

import com.afollestad.materialdialogs.MaterialDialog

import cyou.joiplay.joiplay.R

import kotlin.jvm.internal.Ref

internal fun LauncherFragment.showProcessArchiveError(progressDialog: Ref.ObjectRef<MaterialDialog?>) {
    progressDialog.element!!.dismiss()
    MaterialDialog(requireContext()).show {
        title(R.string.error)
        message(R.string.dialog_archive_error)
        positiveButton(R.string.ok)
    }
}
