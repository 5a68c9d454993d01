/*
 * Holds a private callback that cancels whichever dialog it is given.
 */
package cyou.joiplay.joiplay.fragments

import com.afollestad.materialdialogs.MaterialDialog

private val showAddGameCancel: (MaterialDialog) -> Unit = { dialog ->
    dialog.cancel()
}
