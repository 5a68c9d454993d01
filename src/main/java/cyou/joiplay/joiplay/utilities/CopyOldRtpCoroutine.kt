/*
 * Moves the current type's RTP folder from installPath into getTypeRoot() by copying it
 * recursively and only then deleting the source.
 */
package cyou.joiplay.joiplay.utilities

import java.io.File

internal class CopyOldRtpCoroutine (private val rtp : RtpManager){

    fun run() {

        val oldDataDir = File(rtp.installPath + File.separator + rtp.typeNames[rtp.rtpType])

        oldDataDir.copyRecursively(File(rtp.getTypeRoot()))
        oldDataDir.deleteRecursively()
    }
}
