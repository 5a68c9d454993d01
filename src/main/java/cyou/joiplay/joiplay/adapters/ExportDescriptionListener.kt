/*
 * A text-input callback that stores the dialog field's text in GameListAdapter.exportDescription,
 * replacing any earlier value.
 */
package cyou.joiplay.joiplay.adapters

import com.afollestad.materialdialogs.MaterialDialog

/**
 * Copies the dialog's input text into the adapter's exportDescription.
 */
internal class ExportDescriptionListener(private val adapter: GameListAdapter) : (MaterialDialog, CharSequence) -> Unit {
    override fun invoke(dialog: MaterialDialog, text: CharSequence) {
        adapter.exportDescription = text.toString()
    }
}
