/*
 * Thin wrapper whose run() calls RtpManager.extractSoundFont for its RTP.
 */
package cyou.joiplay.joiplay.utilities

internal class ExtractSoundFontCoroutine (private val rtp : RtpManager) {
    fun run() {
        RtpManager.extractSoundFont(rtp)
    }
}
