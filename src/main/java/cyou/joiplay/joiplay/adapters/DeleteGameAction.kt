/*
 * Bridges a dialog button press to the suspend function confirmGameDelete, passing the
 * confirmation dialog along with all the captured state needed to delete a game and update the
 * list.
 */
package cyou.joiplay.joiplay.adapters

import android.content.Context
import com.afollestad.materialdialogs.MaterialDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import cyou.joiplay.commons.models.Game
import java.io.File

internal class DeleteGameAction(
    private val progDialog: MaterialDialog,
    private val item: Game,
    private val gameFolder: File,
    private val adapter: GameListAdapter,
    private val ctx: Context,
    private val viewHolder: GameViewHolder
) : (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        // A fresh Main-dispatcher scope is built on each press and is linked to no lifecycle, so
        // the deletion steps run on the UI thread and nothing shown here cancels them.
        CoroutineScope(Dispatchers.Main + SupervisorJob()).launch {
            confirmGameDelete(dialog, progDialog, item, gameFolder, adapter, ctx, viewHolder)
        }
    }
}
