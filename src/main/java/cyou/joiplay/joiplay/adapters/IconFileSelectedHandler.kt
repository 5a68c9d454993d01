/*
 * Handles an icon pick. For a regular file, it stores the path in the shared reference so the
 * caller holding that reference can read the choice, shows the file name, and previews the image
 * with Coil. Directories and other non-regular entries are ignored.
 */
package cyou.joiplay.joiplay.adapters

import android.net.Uri
import android.widget.ImageView
import android.widget.TextView
import coil.load
import coil.request.CachePolicy
import coil.size.Scale
import coil.transform.RoundedCornersTransformation
import coil.transition.Transition
import com.afollestad.materialdialogs.MaterialDialog
import kotlin.jvm.internal.Ref
import java.io.File

class IconFileSelectedHandler(private val gameIcon: Ref.ObjectRef<String?>,  private val gameIconText: TextView, private val gameIconImageView: ImageView, private val chooserDialog: MaterialDialog) :  Function2<MaterialDialog,File,Unit> {
    override fun invoke(dialog: MaterialDialog, file: File) {
        if (file.isFile) {
            gameIcon.element = file.path
            gameIconText.text = file.name
            // Load the image using Coil
            gameIconImageView.load(Uri.fromFile(file)) {

                memoryCachePolicy(CachePolicy.ENABLED)
                transition(Transition.NONE)
                // A null corner radius on the chooser gives 0f, which means square corners.
                transformations(RoundedCornersTransformation(chooserDialog.cornerRadius ?: 0f))

                scale(Scale.FILL)

            }
        }

    }
}
