package cyou.joiplay.joiplay.fragments

import com.afollestad.materialdialogs.MaterialDialog
import java.io.File

/**
 * No-op callback for folder selection; does nothing.
 */
internal object FolderNoopCallback : Function2<MaterialDialog, File, Unit> {
    /**
     * Both arguments are ignored, so choosing a folder changes no state.
     */
    override fun invoke(dialog: MaterialDialog, file: File) {
	// no-op
    }
}
