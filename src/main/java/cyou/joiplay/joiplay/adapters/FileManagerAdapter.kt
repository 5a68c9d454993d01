/*
 * Shows the entries of a file map in a RecyclerView, one card per entry, and turns taps and long
 * presses into file actions. entries is filled by FileManagerAttachBlock, which is launched on the
 * IO dispatcher once the adapter attaches. Binding reads entries in key-iteration order, so row
 * positions follow the map's order. A long press opens a menu whose choice goes to
 * ContextMenuItemSelected. copyItem feeds that same handler the export choice directly, so the
 * menu and direct export share one path.
 */
package cyou.joiplay.joiplay.adapters

import android.content.Context
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import coil.clear
import coil.load
import coil.size.Scale
import coil.transition.Transition
import com.afollestad.materialdialogs.list.listItems
import com.google.android.material.textview.MaterialTextView
import cyou.joiplay.joiplay.R
import com.afollestad.materialdialogs.MaterialDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

class FileManagerAdapter(val initialPath: String) : RecyclerView.Adapter<FileViewHolder>() {
    /**
     * Only the values matter for display, and each must be a File or null because onBindViewHolder
     * casts it.
     */
    var entries = mutableMapOf<Any?, Any?>()
    var currentDir: File? = null
    /**
     * fileMap is an alias of entries, so assigning either one replaces the same map.
     */
    var fileMap: MutableMap<Any?, Any?> get() = entries; set(value) { entries = value }

    fun openContextMenu(file: File?, context: Context) {
        val fileDialog = MaterialDialog(context)
        // Folders get only a delete choice, while files get export and then delete, so the index
        // of delete differs between the two lists.
        val items = if (file?.isDirectory == true) listOf(context.resources.getString(R.string.delete))
        else listOf(context.resources.getString(R.string.export), context.resources.getString(R.string.delete))
        fileDialog.listItems(items = items, selection = ContextMenuItemSelected(context, file, this))
        fileDialog.show()
    }

    /** A tapped file is copied out as the menu's export does: a folder is picked, the file copied into it. */
    fun copyItem(file: File?, context: Context) =
        ContextMenuItemSelected(context, file, this)(MaterialDialog(context), 0, context.getString(R.string.export))

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // The attach block runs on the IO dispatcher, off the main thread.
        CoroutineScope(Dispatchers.IO).launch(
            block = FileManagerAttachBlock(
                this
            )
        )
    }

    override fun getItemCount(): Int {
        return entries.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FileViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.card_file, parent, false)
        return FileViewHolder(view)
    }

    override fun onBindViewHolder(holder: FileViewHolder, position: Int) {
        // elementAt walks the key set on every bind, so the cost grows with position: position 50
        // steps over 50 keys.
        val file = entries[entries.keys.elementAt(position)] as File?
        val context = holder.itemView.context
        val name = holder.itemView.findViewById<MaterialTextView>(R.id.cardFileNameView)
        val icon = holder.itemView.findViewById<AppCompatImageView>(R.id.cardFileIconView)
        name.text = file?.name
        val iconTypes = listOf("png", "jpg", "jpeg", "ico", "webp", "gif", "bmp")
        // Clearing first cancels any pending load left from the card's previous file, so a
        // recycled card does not show a stale image.
        icon.clear()
        // The match is case-sensitive and a null file has no extension, so "photo.PNG" and null
        // both fall to the stock icons.
        if (iconTypes.contains(file?.extension)) {
            // DST keeps the thumbnail's own colours, while SRC_IN below tints the stock folder and
            // file drawables.
            icon.imageTintMode = PorterDuff.Mode.DST
            icon.load(file) {
                scale(Scale.FILL)
                transition(Transition.NONE)
                placeholder(R.drawable.file)
            }
        } else {
            icon.imageTintMode = PorterDuff.Mode.SRC_IN
            if (file?.isDirectory == true) icon.setImageResource(R.drawable.folder)
            else icon.setImageResource(R.drawable.file)
        }
        holder.itemView.setOnClickListener(ViewClickListener(file, this, context, 0))
        holder.itemView.setOnLongClickListener(FileLongClickListener(this, context, file))
    }
}
