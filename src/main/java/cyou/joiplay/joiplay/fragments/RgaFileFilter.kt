package cyou.joiplay.joiplay.fragments

import java.io.File

internal object RgaFileFilter : (File) -> Boolean {
    override fun invoke(it: File): Boolean {
        // Directories pass. Files pass only with the exact lowercase extension "rga".
        return it.isDirectory || it.extension.contentEquals("rga")
    }
}
