/*
 * Click handler that only closes the dialog that invoked it.
 */
package cyou.joiplay.joiplay.fragments

import com.afollestad.materialdialogs.MaterialDialog

object DismissAction {
    operator fun invoke(dialog: MaterialDialog) {
        dialog.dismiss()
    }
}
