/*
 * Two chooser predicates that both pass directories: one for .rga files and one for .jgp packages.
 */
package cyou.joiplay.joiplay.fragments

import java.io.File
import java.util.Locale

internal object RgaFileFilter : (File) -> Boolean {
    override fun invoke(file: File): Boolean {
        // Exact, case-sensitive match, so Game.RGA is rejected.
        return file.isDirectory || file.extension.contentEquals("rga")
    }
}

/** The .jgp package filter (the package installer's chooser). */
object JgpFileFilter : (File) -> Boolean {
    override fun invoke(file: File): Boolean {
        if (file.isDirectory) return true
        // Lowercased first, so Pack.JGP is accepted.
        val extension = file.extension.lowercase(Locale.getDefault())
        return extension == "jgp"
    }
}
