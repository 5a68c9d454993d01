package cyou.joiplay.joiplay.fragments

import java.io.File
import java.util.Locale

object RgaFileFilter : (File) -> Boolean {
    override fun invoke(file: File): Boolean {
        // Directories always pass so the picker can still be browsed into.
        if (file.isDirectory) return true
        // Matching ignores case, so "GAME.JGP" passes.
        val extension = file.extension.lowercase(Locale.getDefault())
        return extension == "jgp"
    }
}
