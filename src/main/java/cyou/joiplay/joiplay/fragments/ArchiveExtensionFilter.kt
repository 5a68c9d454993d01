/*
 * File-chooser predicate that passes directories and any file whose extension, lowercased, is in
 * the given list.
 */
package cyou.joiplay.joiplay.fragments

import java.io.File
import java.util.Locale

internal class ArchiveExtensionFilter(
    private val extensions: List<String>,
) : (File) -> Boolean {
    override fun invoke(file: File): Boolean {
        // Only the file side is lowercased, so list entries must be lowercase to match.
        return file.isDirectory || file.extension.lowercase(Locale.ROOT) in extensions
    }
}
