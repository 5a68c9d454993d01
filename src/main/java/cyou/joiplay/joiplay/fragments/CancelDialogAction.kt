/*
 * Click callback that cancels whatever dialog it is handed.
 */
package cyou.joiplay.joiplay.fragments

import com.afollestad.materialdialogs.MaterialDialog

val CancelDialogAction = { dialog: MaterialDialog -> dialog.cancel(); Unit }
