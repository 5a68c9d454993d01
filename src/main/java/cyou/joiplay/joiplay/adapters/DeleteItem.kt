/*
 * Deletes a local file or, recursively, a folder, after setting the progress text to match.
 */
package cyou.joiplay.joiplay.adapters

import android.content.Context
import androidx.appcompat.widget.AppCompatTextView
import cyou.joiplay.joiplay.R
import java.io.File

fun deleteItem(item: File?, progressText: AppCompatTextView, context: Context) {
    // A null item takes the else branch and deletes nothing.
    if (item?.isDirectory == true) {
        progressText.setText(context.resources.getString(R.string.deleting_folder))
        item.deleteRecursively()
    } else {
        progressText.setText(context.resources.getString(R.string.deleting_file))
        item?.delete()
    }
}
