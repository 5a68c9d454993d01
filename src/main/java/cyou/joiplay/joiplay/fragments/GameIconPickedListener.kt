/*
 * Handles a pick in the icon dialog. A chosen file becomes the fragment's icon path and label, and
 * Coil loads a rounded preview of it into the icon view.
 */
package cyou.joiplay.joiplay.fragments

import android.net.Uri
import coil.request.CachePolicy
import coil.size.Scale
import com.afollestad.materialdialogs.MaterialDialog
import coil.request.ImageRequest
import coil.transform.RoundedCornersTransformation
import java.io.File

class GameIconPickedListener(
    private val fragment: LauncherFragment,
    private val addDialog: MaterialDialog
) : (MaterialDialog, File) -> Unit {

    override fun invoke(dialog: MaterialDialog, file: File) {
        if (file.isFile) {
            fragment.gameIcon = file.path
            fragment.gameIconText.setText(file.getName())

            val imageView = fragment.gameIconImageView
            val uri = Uri.fromFile(file)
            val imageLoader = coil.Coil.imageLoader(imageView.context)
            val request = ImageRequest.Builder(imageView.context)
            request.data(uri)
            request.target(imageView)
            request.memoryCachePolicy(CachePolicy.ENABLED)
            // With no transition, the new preview replaces the old one at once. If the dialog has
            // no corner radius, the radius falls back to 0, so the corners stay square.
            request.transition(coil.transition.Transition.NONE)
            // Round the preview like the dialog's corners
            request.transformations(RoundedCornersTransformation(addDialog.cornerRadius ?: 0.0f))
            request.scale(Scale.FILL)
            // enqueue returns immediately, and the image is set on the view when loading finishes.
            imageLoader.enqueue(request.build())
        }
    }

}
