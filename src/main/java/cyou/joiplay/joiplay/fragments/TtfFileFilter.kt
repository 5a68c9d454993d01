/*
 * Filters a file picker to folders and files whose extension is "ttf", ignoring case.
 */
package cyou.joiplay.joiplay.fragments

import java.io.File
import java.util.Locale

internal object TtfFileFilter : Function1<File, Boolean> {
  override fun invoke(file: File): Boolean {
    // Folders always pass, so the user can still move through the directory tree.
    if (file.isDirectory) {
      return true
    }
    val extension = file.extension
    val currentLocale = Locale.getDefault()
    // For example, "Font.TtF" becomes "ttf" and passes, while a name with no extension gives an
    // empty string and fails.
    val lowerCase = extension.lowercase(currentLocale)
    return if (lowerCase != "ttf") false else true
  }
}
