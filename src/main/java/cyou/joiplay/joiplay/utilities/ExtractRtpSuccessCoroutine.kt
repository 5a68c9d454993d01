/*
 * Runs RtpManager.extractSoundFont for its RTP, either directly through run() or as a suspend
 * block taking a CoroutineScope, in which case invoke ignores the scope and delegates to run().
 */
package cyou.joiplay.joiplay.utilities

import java.io.File
import java.util.Locale
import kotlinx.coroutines.CoroutineScope

internal class ExtractRtpSuccessCoroutine (private val archive: File, private val rtp: RtpManager) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    fun run() {
        if (!(archive.name.lowercase(Locale.getDefault()) != rtp.vxArchiveName.lowercase(
                Locale.getDefault()
            ) && archive.name.lowercase(
                Locale.getDefault()
            ) == rtp.aceArchiveName.lowercase(Locale.getDefault())
                    )
        ) {
        }

        RtpManager.extractSoundFont(rtp)
    }
}
