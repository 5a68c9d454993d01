/*
 * Lets a chooser show folders, so the user can browse into them, and files whose extension is
 * exactly lowercase "rga".
 */
package cyou.joiplay.joiplay.adapters

import java.io.File

object PatchFileFilter : (File) -> Boolean {
    override fun invoke(file: File): Boolean {
        return file.isDirectory || file.extension.equals("rga")
    }

}
