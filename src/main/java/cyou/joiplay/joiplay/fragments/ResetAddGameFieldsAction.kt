/*
 * Dialog callback that empties the add-game form: the title, version, icon and file fields. The
 * dialog passed in is not used.
 */
package cyou.joiplay.joiplay.fragments

import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.textfield.TextInputLayout

internal class ResetAddGameFieldsAction(
    private val fragment: LauncherFragment,
    private val gameVersionLay: TextInputLayout
) : (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        fragment.gameTitleLay.editText?.editableText?.clear()
        gameVersionLay.editText?.editableText?.clear()
        fragment.gameIconText.setText("")
        fragment.gameFileText.setText("")
    }
}
