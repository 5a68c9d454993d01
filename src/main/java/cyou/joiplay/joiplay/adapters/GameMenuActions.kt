/*
 * Actions a game's menu can run from GameListAdapter. Patching opens a file chooser filtered by
 * PatchFileFilter and hands the picked file to PatchFileSelected. The shortcut path builds an
 * intent keyed by the game id and asks the launcher to pin it.
 */
package cyou.joiplay.joiplay.adapters

import android.content.Intent
import android.graphics.BitmapFactory
import android.view.View
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.files.fileChooser
import cyou.joiplay.commons.models.Game
import cyou.joiplay.joiplay.R
import cyou.joiplay.joiplay.activities.ShortcutActivity

/** Folders whose games never offer "also delete the folder"; each entry starts with "/". */
val GameListAdapter.protectedFolders: List<String> get() = reservedFolders.map { "/$it" }

/** Corner radius of the icon preview in the edit dialog. */
val GameListAdapter.cornerRadius: Float get() = spacing

/** Asks for an .rga patch archive; PatchFileSelected applies the chosen one to the game. */
fun GameListAdapter.patchGame(holder: GameViewHolder, game: Game) {
    val context = holder.itemView.context
    val dialog = MaterialDialog(context).title(R.string.patch)
    dialog.fileChooser(context, filter = PatchFileFilter, selection = PatchFileSelected(this, context, game, holder, dialog))
    dialog.show()
}

/** Pins a home-screen shortcut whose intent opens ShortcutActivity with the game's id. */
internal fun createShortcut(view: View, game: Game) {
    val context = view.context
    val intent = Intent(context, ShortcutActivity::class.java).setAction(Intent.ACTION_VIEW).putExtra("id", game.id)
    // A null icon path, or a file BitmapFactory cannot decode, leaves null, and the bundled icon
    // resource is used instead.
    val icon = game.icon?.let { BitmapFactory.decodeFile(it) }?.let { IconCompat.createWithBitmap(it) }
        ?: IconCompat.createWithResource(context, R.drawable.icon)
    // The game id is also the shortcut id, so pinning the same game again uses the same id.
    val shortcut = ShortcutInfoCompat.Builder(context, game.id).setShortLabel(game.title).setIcon(icon).setIntent(intent).build()
    ShortcutManagerCompat.requestPinShortcut(context, shortcut, null)
}
