/*
 * A cancel-button callback for file chooser dialogs: it closes whichever dialog it is passed and
 * does nothing else.
 */
package cyou.joiplay.joiplay.fragments

import com.afollestad.materialdialogs.MaterialDialog

/**
 * Dismisses the dialog its button belongs to; holds no state, so one instance serves every dialog.
 */
internal object FileChooserCancelAction : (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        dialog.dismiss()
    }
}
