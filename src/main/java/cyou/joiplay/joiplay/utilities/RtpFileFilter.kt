/*
 * File chooser filter that accepts every directory, so the user can keep navigating, and any file
 * whose name equals the XP, VX or Ace archive name, compared in lowercase under the default
 * locale.
 */
package cyou.joiplay.joiplay.utilities

import java.io.File
import java.util.Locale

internal class RtpFileFilter(private val rtp: RtpManager) : (File) -> Boolean {
    override fun invoke(file: File): Boolean {
        // Uses non-short-circuit `or`, so every name comparison runs even for directories; the
        // result is the same as with `||`.
        return file.isDirectory or file.name.lowercase(
            Locale.getDefault()
        ).contentEquals(
            rtp.xpArchiveName.lowercase(
                Locale.getDefault()
            )
        ) or (file.name.lowercase(
            Locale.getDefault()
        ).contentEquals(
            rtp.vxArchiveName.lowercase(
                Locale.getDefault()
            )
        ) or file.name.lowercase(
            Locale.getDefault()
        ).contentEquals(
            rtp.aceArchiveName.lowercase(
                Locale.getDefault()
            )
        ))
    }
}
