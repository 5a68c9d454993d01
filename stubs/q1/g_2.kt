// Stand-in for the shrunk name of coil's ImageRequest.Builder (coil 1.x) as the app's Java and
// Kotlin files call it: fields c (data), r (transition), z (network cache policy), e (listener);
// f target, b memory cache, c disk cache, d placeholder, e scale, g transformations, a build.
package q1

import android.content.Context
import android.widget.ImageView
import coil.request.CachePolicy
import coil.request.ImageRequest
import coil.size.Scale
import coil.transform.Transformation
import coil.transition.Transition

class g_2(context: Context) {
    private val builder = ImageRequest.Builder(context)
    @JvmField var c: Any? = null
    @JvmField var r: Transition? = null
    @JvmField var z: CachePolicy? = null
    @JvmField var e: ImageRequest.Listener? = null

    fun f(view: ImageView) = apply { builder.target(view) }
    fun b(policy: CachePolicy) = apply { builder.memoryCachePolicy(policy) }
    fun c(policy: CachePolicy) = apply { builder.diskCachePolicy(policy) }
    fun d(placeholder: Int) = apply { builder.placeholder(placeholder) }
    fun e(scale: Scale) = apply { builder.scale(scale) }
    fun g(vararg transformations: Transformation) = apply { builder.transformations(transformations.toList()) }

    fun a(): ImageRequest {
        builder.data(c)
        r?.let { builder.transition(it) }
        z?.let { builder.networkCachePolicy(it) }
        e?.let { builder.listener(it) }
        return builder.build()
    }
}
