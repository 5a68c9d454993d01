/*
 * Serves as the file chooser's filter predicate.
 */
package cyou.joiplay.joiplay.fragments

import java.io.File
import java.util.Locale

// Shows directories and files with a launchable extension.
object ExecutableFileFilter {
    operator fun invoke(file: File): Boolean {
        // The extension is lowercased with Locale.ROOT, so "GAME.EXE" passes, while a name without
        // a dot has an empty extension and fails.
        return (file.isDirectory || file.extension.lowercase(Locale.ROOT)
            .equals("exe") || file.extension.lowercase(Locale.ROOT)
            .equals("html") || file.extension.lowercase(Locale.ROOT)
            .equals("sh") || file.extension.lowercase(Locale.ROOT)
            .equals("py")) || file.extension.lowercase(Locale.ROOT)
            .equals("swf")
    }
}
