/*
 * Next button of the version dialog, which moves on to the icon step through showIconDialog with
 * the constructor's context.
 */
package cyou.joiplay.joiplay.fragments

import android.content.Context
import com.afollestad.materialdialogs.MaterialDialog

internal class VersionDialogNextAction(
    private val fragment: LauncherFragment,
    private val context: Context,
) : (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        fragment.showIconDialog(context)
    }
}
