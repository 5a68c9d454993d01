/*
 * Takes a dialog and a chosen file and does nothing with either.
 */
package cyou.joiplay.joiplay.fragments

import com.afollestad.materialdialogs.MaterialDialog
import java.io.File

internal object FileSelectionNoOpListener : Function2<MaterialDialog, File, Unit> {
  override fun invoke(dialog: MaterialDialog, file: File) {
  }
}
