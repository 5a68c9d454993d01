/*
 * Predicate that accepts a file only when it is a directory.
 */
package cyou.joiplay.joiplay.adapters

import java.io.File

object DirectoryFileFilter : Function1<File,Boolean> {
    override fun invoke(file: File): Boolean {
        return file.isDirectory
    }
}
