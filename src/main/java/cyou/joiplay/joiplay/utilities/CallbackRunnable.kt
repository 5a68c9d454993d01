/*
 * Runs a UI step picked by callType: it finishes an RTP copy, shows a banner, or sets a progress
 * indicator. RGA posts it to the main looper with type 2 and a FloatRef percentage.
 */
package cyou.joiplay.joiplay.utilities

import android.widget.RelativeLayout
import com.google.android.material.progressindicator.LinearProgressIndicator
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt

class CallbackRunnable(private val target: Any?, private val callType: Int, private val data: Any?): Runnable {

    // 0: show banner, 1: finish RTP copy, otherwise: update progress bar
    override fun run() {
        when (callType) {
            1 -> {
                CopyOldRtpCallback.finishCopy(target as Throwable?, data as RtpManager)
            }
            0 -> {
                @Suppress("UNCHECKED_CAST")
                BannerLoadCallback.showBanner(target as RelativeLayout, data as Ref.ObjectRef<AdBanner>)
            }
            else -> {
                val progressBar = target as LinearProgressIndicator?
                val percent = data as Ref.FloatRef
                if (progressBar != null) {
                    try {
                        // Rounds to the nearest int, so 42.6 becomes 43. Any exception thrown by
                        // the indicator is swallowed.
                        progressBar.setProgress(percent.element.roundToInt())
                    }
                    catch (e: Exception) { }
                }
            }
        }
    }

}
