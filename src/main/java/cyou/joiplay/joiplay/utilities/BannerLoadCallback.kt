/*
 * Handles the end of an ad load. If there is no error and the shared holder has an ad, it builds a
 * clickable banner image with rounded corners; otherwise it hides the container. Both outcomes are
 * posted to the main looper, because view changes must run there. The holder must be filled before
 * invoke is called.
 */
package cyou.joiplay.joiplay.utilities

import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import coil.load
import coil.size.Scale
import coil.transform.RoundedCornersTransformation
import cyou.joiplay.joiplay.JoiPlay
import cyou.joiplay.joiplay.R
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt

class BannerLoadCallback(
    private val ad: Ref.ObjectRef<AdBanner>,
    private val banner: RelativeLayout
) : (Throwable?) -> Unit {

    override fun invoke(throwable: Throwable?) {
        // A clean load that found no matching ad still takes the hide branch.
        if (throwable == null && ad.element != null) {
            val handler = Handler(Looper.getMainLooper())
            handler.post { showBanner(banner, ad) }
        } else {
            try {
                val handler = Handler(Looper.getMainLooper())
                handler.post { hideBanner(banner) }
            } catch (e: java.lang.Exception) {
            }
        }
    }

    companion object {
        fun showBanner(banner: RelativeLayout, ad: Ref.ObjectRef<AdBanner>) {
            val width = banner.width
            // The banner uses a fixed 5:1 ratio, so a width of 1000 px gives a height of 200. A
            // container that has not been measured yet has width 0 and gives a 0×0 image.
            val height = width / 5

            val imageView = ImageView(banner.context)

            val layoutParams =
                RelativeLayout.LayoutParams(
                    width,
                    height
                )

            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
            layoutParams.setMargins(0, 0, 0, 0)
            imageView.layoutParams = layoutParams
            imageView.scaleType = ImageView.ScaleType.FIT_CENTER

            // targetUrl is read from the holder when the banner is clicked, and any failure to
            // open it is ignored.
            imageView.setOnClickListener {
                try {
                    val intent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(ad.element?.targetUrl)
                    )
                    banner.context.startActivity(intent)
                } catch (e: java.lang.Exception) {
                }
            }

            imageView.load(ad.element?.bannerImage) {
                // The corner radius comes from the _6sdp dimen, found by reflection and rounded to
                // pixels. Any lookup failure gives 0, which means square corners.
                transformations(RoundedCornersTransformation(try {
                    JoiPlay.appContext!!.resources.getDimension(R.dimen::class.java.getDeclaredField("_6sdp")
                        .getInt(R.dimen::class.java.getDeclaredField("_6sdp"))).roundToInt()
                } catch (e: java.lang.Exception) {
                    0
                }.toFloat()))
                scale(Scale.FIT)
                crossfade(false)
            }
            // Each call adds another ImageView to the container.
            banner.addView(imageView)
        }

        fun hideBanner(banner: RelativeLayout) {
            banner.visibility = View.GONE
        }
    }
}
