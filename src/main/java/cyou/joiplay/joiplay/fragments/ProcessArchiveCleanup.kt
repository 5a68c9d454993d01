/*
 * Deletes the current game entry's folder recursively and ignores any exception.
 */
package cyou.joiplay.joiplay.fragments

import java.io.File

internal fun LauncherFragment.cleanupGameFolder() {
    try {
        File(gameEntry.folder).deleteRecursively()
    } catch (_: Exception) {
    }
}
