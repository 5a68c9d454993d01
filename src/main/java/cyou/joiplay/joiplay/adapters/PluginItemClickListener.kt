/*
 * Opens a dialog with a plugin's name and description, whose one button flips that plugin's status
 * and is labelled disable or enable to match the current status.
 */
package cyou.joiplay.joiplay.adapters

import android.content.Context
import android.view.View
import cyou.joiplay.joiplay.R
import cyou.joiplay.joiplay.models.MVPlugin
import com.afollestad.materialdialogs.MaterialDialog

class PluginItemClickListener(
    val context: Context, val plugin: MVPlugin, val adapter: PluginAdapter, val position: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        val dialog = MaterialDialog(context)
        dialog.title(text = plugin.name)
        dialog.message(text = plugin.description)
        dialog.positiveButton(text = if (plugin.status) context.getString(R.string.disable) else context.getString(
                        R.string.enable)
        ) {
            // The write goes through the adapter's list at the position captured when the listener
            // was built, and only that row is redrawn.
            adapter.plugins[position].status = !plugin.status
            adapter.notifyItemChanged(position)
            dialog.dismiss()
        }
        dialog.show()
    }

}
