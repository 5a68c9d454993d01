/*
 * Clears the launcher fragment's pending intentGameEntry when a MaterialDialog callback invokes
 * it.
 */
package cyou.joiplay.joiplay.fragments

import com.afollestad.materialdialogs.MaterialDialog

internal class IntentGameEntryReset internal constructor(private val fragment: LauncherFragment) :
    Function1<MaterialDialog, Unit> {
    override fun invoke(dialog: MaterialDialog) {
        fragment.intentGameEntry = null
    }
}
