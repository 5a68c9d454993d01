package cyou.joiplay.joiplay.adapters

import com.afollestad.materialdialogs.MaterialDialog

/**
 * Does nothing, for dialog callbacks that need no action.
 */
internal object MenuNoOpCallback1 : Function1<MaterialDialog,Unit> {
    override fun invoke(dialog: MaterialDialog) {

    }
}
