/*
 * Empties the title and version inputs when the dialog calls it, and ignores the dialog. An input
 * without an EditText is skipped.
 */
package cyou.joiplay.joiplay.fragments

import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.textfield.TextInputLayout

internal class ClearAddGameFieldsCallback(
    private val gameTitleLay: TextInputLayout,
    private val gameVersionLay: TextInputLayout
) : (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        gameTitleLay.editText?.editableText?.clear()
        gameVersionLay.editText?.editableText?.clear()
    }
}
