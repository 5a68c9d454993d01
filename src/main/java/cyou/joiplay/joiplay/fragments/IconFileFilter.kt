/*
 * Decides which entries the icon chooser shows: all directories, and files whose extension is png,
 * jpg, ico or webp.
 */
package cyou.joiplay.joiplay.fragments

import java.io.File

object IconFileFilter : (File) -> Boolean {
    override fun invoke(file: File): Boolean {
        // Directories are kept so the user can browse into them. Extensions are lowercased, so
        // "Icon.PNG" passes but "icon.jpeg" does not.
        return (file.isDirectory
                || file.extension.lowercase() == "png"
                || file.extension.lowercase() == "jpg"
                || file.extension.lowercase() == "ico"
                || file.extension.lowercase() == "webp")
    }
}
