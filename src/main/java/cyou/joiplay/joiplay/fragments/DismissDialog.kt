/*
 * Builds a click callback that dismisses the captured dialog and ignores its argument.
 */
package cyou.joiplay.joiplay.fragments

import com.afollestad.materialdialogs.MaterialDialog

internal fun dismissDialog(dialog: MaterialDialog): (MaterialDialog) -> Unit = {
    dialog.dismiss()
}
