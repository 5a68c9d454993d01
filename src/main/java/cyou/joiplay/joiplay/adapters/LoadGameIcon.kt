/*
 * Chooses where a game's icon comes from and loads it into a row's image view through Coil. The
 * path is picked first, with file-system checks running on whatever dispatcher calls invoke. The
 * view's previous request is then cleared on the main thread. Finally exactly one of three
 * requests is enqueued: for a URL, a local file or the tinted fallback asset. enqueue does not
 * wait, so invoke returns before the image is shown.
 */
package cyou.joiplay.joiplay.adapters

import android.net.Uri
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatImageView
import coil.request.CachePolicy
import coil.request.ImageRequest
import coil.size.Scale
import cyou.joiplay.commons.models.Game
import cyou.joiplay.joiplay.JoiPlay
import cyou.joiplay.joiplay.R
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads a game icon into an image view.
 *
 * @property item Game to show icon for.
 * @property id Game id used to build icon paths.
 * @property icon ImageView to populate.
 * @property holder ViewHolder whose theme gives the fallback icon tint.
 */
internal class LoadGameIcon(
    private val item: Game,
    private val id: String,
    private val icon: AppCompatImageView,
    private val holder: GameViewHolder
) {
    /**
     * Picks the icon source, first match wins. A blank icon means icon.png in the game's data
     * folder, and an http prefix (https included) loads remotely. Otherwise it tries the icon as
     * given, then under item.folder, then under the data folder, and finally the data folder's
     * icon.png.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        // Every branch below assigns it; the only value that is not a file path is the http URL.
        val iconPath: String?
        if (item.icon.isNullOrBlank()) {
            // Throws if externalFilesDir is null.
            iconPath = JoiPlay.externalFilesDir!!.absolutePath +
                File.separator + id + File.separator + "icon.png"
        } else if ((item.icon ?: "").startsWith("http")) {
            iconPath = item.icon
        } else {
            val iconFile = File(item.icon ?: "")
            // Checked before the folder-relative lookups, so an icon path that exists as given
            // always wins.
            if (iconFile.exists()) {
                iconPath = item.icon ?: ""
            } else {
                // For example, folder /games/a and icon img/i.png give /games/a/img/i.png.
                val relativeIcon = item.folder + File.separator + (item.icon ?: "")
                if (File(relativeIcon).exists()) {
                    iconPath = item.folder + File.separator + (item.icon ?: "")
                } else {
                    // For example, id abc and icon img/i.png give the external files folder plus
                    // /abc/img/i.png.
                    val dataIcon = JoiPlay.externalFilesDir!!.absolutePath +
                        File.separator + id + File.separator + (item.icon ?: "")
                    if (File(dataIcon).exists()) {
                        iconPath = JoiPlay.externalFilesDir!!.absolutePath +
                            File.separator + id + File.separator + (item.icon ?: "")
                    } else {
                        // When none of the three candidates exists, the data folder's icon.png is
                        // chosen even if it is missing too. The exists and isFile test below then
                        // sends the load to the bundled asset.
                        iconPath = JoiPlay.externalFilesDir!!.absolutePath +
                            File.separator + id + File.separator + "icon.png"
                    }
                }
            }
        }
        // Drop any request still bound to the view before loading a new one
        withContext(Dispatchers.Main) {
            coil.util.CoilUtils.clear(icon)
        }
        val transitionFactory = coil.transition.Transition.NONE
        if (iconPath != null && iconPath.startsWith("http")) {
            val source = Uri.parse(iconPath)
            // Coil's app-wide loader is shared by every row, so rows also share its memory cache.
            val imageLoader = coil.Coil.imageLoader(icon.context)
            val request = ImageRequest.Builder(icon.context).apply {
                data(source)
                target(icon)
                memoryCachePolicy(CachePolicy.ENABLED)
                scale(Scale.FILL)
                transition(transitionFactory)
                placeholder(R.drawable.icon)
                // Only remote loads get this listener; the local branches attach none.
                listener(ImageRequestListener(
                    icon,
                    holder,
                    0
                ))
            }.build()
            imageLoader.enqueue(request)
        } else {
            val iconFile = File(iconPath)
            // A missing path or a directory falls back to the bundled white asset, tinted below.
            if (iconFile.exists() and iconFile.isFile) {
                val imageLoader = coil.Coil.imageLoader(icon.context)
                val request = ImageRequest.Builder(icon.context).apply {
                    data(iconFile)
                    target(icon)
                    scale(Scale.FILL)
                    transition(transitionFactory)
                    placeholder(R.drawable.icon)
                    memoryCachePolicy(CachePolicy.ENABLED)
                }.build()
                imageLoader.enqueue(request)
            } else {
                val source = Uri.parse("file:///android_asset/icon/iconwhite.png")
                val imageLoader = coil.Coil.imageLoader(icon.context)
                val request = ImageRequest.Builder(icon.context).apply {
                    data(source)
                    target(icon)
                    // Both cache policies here are DISABLED, while the file and remote loads use
                    // ENABLED.
                    diskCachePolicy(CachePolicy.DISABLED)
                    networkCachePolicy(CachePolicy.DISABLED)
                    scale(Scale.FILL)
                    transition(transitionFactory)
                    placeholder(R.drawable.icon)
                    transformations(
                        ui.ColorFilterTransformation(TypedValue().let {
                            // Read from the holder's theme on every call, so the fallback tint
                            // follows the current theme.
                            holder.itemView.context.theme.resolveAttribute(R.attr.youSecondaryColor, it, true)
                            // resolveAttribute was called with resolveRefs true, so a colour
                            // reference is followed and data holds the resolved colour value given
                            // to the filter.
                            it.data
                        })
                    )
                }.build()
                imageLoader.enqueue(request)
            }
        }
    }
}
