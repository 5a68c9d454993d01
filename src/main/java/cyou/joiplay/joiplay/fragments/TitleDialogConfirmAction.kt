/*
 * Confirm handler for the title dialog that opens the next step, a version dialog prefilled from
 * gameEntry.version. That dialog's next button leads on to the icon dialog, and its cancel button
 * resets the pending intent entry.
 */
package cyou.joiplay.joiplay.fragments

import android.content.Context
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.google.android.material.textfield.TextInputLayout
import cyou.joiplay.joiplay.R

internal class TitleDialogConfirmAction(
    private val fragment: LauncherFragment,
    private val dialog: MaterialDialog,
    private val context: Context,
) : (MaterialDialog) -> Unit {
    override fun invoke(clickedDialog: MaterialDialog) {
        // An empty title changes nothing and opens no version dialog.
        if (fragment.gameEntry.title.isEmpty()) return

        dialog.dismiss()
        // Checked after dismissing because requireContext below throws when the fragment is no
        // longer attached.
        if (!fragment.isAdded || fragment.isDetached) return

        val versionDialog = MaterialDialog(fragment.requireContext())
            .customView(R.layout.dialog_addgame_version)

        val versionInputLayout = versionDialog
            .getCustomView()
            .findViewById<TextInputLayout>(R.id.dialog_addgame_version_textinput)
        versionInputLayout.editText?.text?.append(fragment.gameEntry.version)
        versionInputLayout.editText?.addTextChangedListener(GameSearchWatcher(fragment, 2))

        // Back presses and outside taps cannot close it, so the user must choose next or cancel.
        versionDialog.cancelable(false)
        versionDialog.positiveButton(R.string.next, click = VersionDialogNextAction(fragment, context))
        versionDialog.negativeButton(R.string.cancel, click = IntentGameEntryReset(fragment))
        versionDialog.show()
    }
}
