package cyou.joiplay.joiplay.fragments

import com.afollestad.materialdialogs.MaterialDialog
import kotlin.jvm.internal.Ref

class UnsupportedGameDialogRunnable(
    val dialog: MaterialDialog,
    val fragment: LauncherFragment,
    val ref: Ref.ObjectRef<*>,
    val mode: Int
) : Runnable {

    /**
     * Mode 0 handles the add-game dialog, and any other value shows the engine-not-supported
     * dialog.
     */
    override fun run() {
        when (mode) {
            0 -> {
                AddGameTypeCheckTask.showGameTypeNotSupported(dialog, fragment)
            }
            else -> {
                AddGameTypeCheckTask.showEngineNotSupported(dialog, fragment, ref)
            }
        }
    }
}
