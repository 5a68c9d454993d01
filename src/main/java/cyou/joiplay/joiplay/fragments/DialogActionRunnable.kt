/*
 * Bundles a fragment and two untyped values into a Runnable whose mode picks one of three
 * follow-up UI actions. Mode 0 fills the version autocomplete, mode 1 refreshes games after
 * extraction, and any other mode dismisses a progress dialog and resumes loading. The casts in run
 * are the only check that first and second match the mode.
 */
package cyou.joiplay.joiplay.fragments

import android.content.Context
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.textfield.TextInputLayout
import cyou.joiplay.joiplay.utilities.GameEntry
import java.io.File
import kotlin.jvm.internal.Ref

class DialogActionRunnable : Runnable {
    val mode: Int
    val fragment: LauncherFragment
    val first: Any?
    val second: Any?

    constructor(fragment: LauncherFragment, first: Any?, second: Any?, mode: Int) {
        this.mode = mode
        this.fragment = fragment
        this.first = first
        this.second = second
    }

    /**
     * Fixes mode at 2. The swapped parameter order is all that separates this from the general
     * constructor, so argument order chooses the overload.
     */
    constructor(first: Ref.ObjectRef<*>, fragment: LauncherFragment, second: Context) {
        mode = 2
        this.first = first
        this.fragment = fragment
        this.second = second
    }

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (mode) {
            0 -> {
                val versions = first as List<GameEntry>
                val versionLayout = second as TextInputLayout
                addVersionAutocomplete(fragment, versions, versionLayout)
            }
            1 -> {
                val progressDialogRef = first as Ref.ObjectRef<MaterialDialog>
                val rgssaFileRef = second as Ref.ObjectRef<File>
                ExtractErrorHandler.refreshGamesAfterExtract(fragment, progressDialogRef, rgssaFileRef)
            }
            else -> {
                val progressDialogRef = first as Ref.ObjectRef<MaterialDialog>
                val context = second as Context
                TitlePathCompletion.dismissAndContinueLoad(progressDialogRef, fragment, context)
            }
        }
    }
}
