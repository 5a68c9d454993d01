/*
 * Opens an item from the list. A directory becomes currentDir and its listing replaces entries,
 * folders before files and each group sorted by name. Any other item, including null, is handed to
 * copyItem on the main looper.
 */
package cyou.joiplay.joiplay.adapters

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.io.File

fun FileManagerAdapter.loadOrCopyItem(ctx: Context, item: File?) {
    if (item?.isDirectory == true) {
        currentDir = item
        // A fresh map drops the previous folder's entries before the new ones are added in order.
        entries = LinkedHashMap()

        val folders = mutableMapOf<String, File>()
        val files = mutableMapOf<String, File>()

        item.listFiles()?.let {
            for (child in it) {
                if (child.isDirectory) folders[child.name] = child else files[child.name] = child
            }
        }

        val sortedFolders = folders.keys.toList().sorted()
        val sortedFiles = files.keys.toList().sorted()
        for (folder in sortedFolders) {
            entries[folder] = folders[folder]
        }
        for (name in sortedFiles) {
            entries[name] = files[name]
        }

        val handler = Handler(Looper.getMainLooper())

        handler.post(Runnable { notifyDataSetChanged() })
    } else {
        val handler = Handler(Looper.getMainLooper())

        handler.post(Runnable { copyItem(item, ctx) })
    }
}
