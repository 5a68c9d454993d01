package cyou.joiplay.joiplay.adapters

import com.afollestad.materialdialogs.MaterialDialog

/**
 * Copies the dialog's input text into the adapter's filter.
 */
internal class PreExportFilterListener(private val adapter: GameListAdapter) : (MaterialDialog, CharSequence) -> Unit {
    override fun invoke(dialog: MaterialDialog, text: CharSequence) {
        adapter.filter = text.toString()
    }
}
