package cyou.joiplay.joiplay.fragments

import java.io.File
import java.util.Locale

// Shows directories and files with a launchable extension.
object ExecutableFileFilter {
    /**
     * The extension check ignores case, so "GAME.EXE" is shown. Files with no extension are
     * hidden, but directories are always shown.
     */
    operator fun invoke(it: File): Boolean {
        return (it.isDirectory || it.extension.lowercase(Locale.ROOT)
            .equals("exe") || it.extension.lowercase(Locale.ROOT)
            .equals("html") || it.extension.lowercase(Locale.ROOT)
            .equals("sh") || it.extension.lowercase(Locale.ROOT)
            .equals("py")) || it.extension.lowercase(Locale.ROOT)
            .equals("swf")
    }
}
