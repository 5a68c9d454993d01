/*
 * Stateless button action that dismisses whichever dialog it receives, used for the file chooser's
 * cancel button.
 */
package cyou.joiplay.joiplay.utilities

import com.afollestad.materialdialogs.MaterialDialog

internal object DismissRtpFileChooser : (MaterialDialog) -> Unit {
    override fun invoke(materialDialog: MaterialDialog) {
        materialDialog.dismiss()
    }
}
