/*
 * A stateless singleton callback that receives a dialog and does nothing with it.
 */
package cyou.joiplay.joiplay.adapters

import com.afollestad.materialdialogs.MaterialDialog

/**
 * Does nothing, for dialog callbacks that need no action.
 */
internal object MenuNoOpCallback : Function1<MaterialDialog,Unit> {
    override fun invoke(dialog: MaterialDialog) {

    }
}
