/*
 * Lists the directory at initialPath into the adapter's entries, folders first and then files,
 * each group sorted by name. It posts the redraw to the main looper, so it can run off the main
 * thread.
 */
package cyou.joiplay.joiplay.adapters

import android.os.Handler
import android.os.Looper
import java.io.File

fun FileManagerAdapter.loadCurrentDirectory() {
    val file = File(initialPath)

    currentDir = file

    val folders = mutableMapOf<String, File>()
    val files = mutableMapOf<String, File>()

    file.listFiles()?.let {
        for (item in it) {
            if (item.isDirectory) folders[item.name] = item else files[item.name] = item
        }
    }

    // String sorting is case-sensitive, so files "b" and "A" are listed as "A", "b".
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
}
