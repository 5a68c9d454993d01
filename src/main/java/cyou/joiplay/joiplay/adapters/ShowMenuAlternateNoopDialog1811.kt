/*
 * Dialog callback that accepts the dialog it is given and does nothing with it.
 */
package cyou.joiplay.joiplay.adapters

import com.afollestad.materialdialogs.MaterialDialog

object ShowMenuAlternateNoopDialog1811 : (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {}
}
