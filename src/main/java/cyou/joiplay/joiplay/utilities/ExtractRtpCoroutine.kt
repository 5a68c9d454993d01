/*
 * Waits until the extraction service is bound, makes sure the output folder under rootPath for the
 * current RTP type exists, then picks an extraction route by matching the archive's name
 * case-insensitively against the XP, VX and Ace archive names. An XP archive goes straight to the
 * service. For VX and Ace zips, the Setup.exe installer is first unpacked into filesDir, and that
 * file is handed to the service. Results arrive only through the given callback, never as a return
 * value.
 */
package cyou.joiplay.joiplay.utilities

import java.io.File
import java.util.Locale
import net.lingala.zip4j.ZipFile

internal class ExtractRtpCoroutine (private val rtp: RtpManager, private val archive: File, private val callback: InnoExtractCallback){
    fun run(){

        // Wait until the extract service is connected
        while(!rtp.bound){
            // Polls on the worker thread and keeps looping as long as the service stays unbound.
            Thread.sleep(100)
        }
        val outDataDir = File(rtp.rootPath + File.separator + rtp.typeNames[rtp.rtpType])

        if (!outDataDir.exists()) {
            outDataDir.mkdirs()
        }

        // A name matching none of the three archives leaves the folder created, starts no
        // extraction and never calls the callback.
        if (archive.name.lowercase(
                Locale.getDefault()
            ) == rtp.xpArchiveName.lowercase(
                Locale.getDefault()
            )
        ) {
            if (archive.exists() && archive.canRead() && archive.isFile) {
                rtp.extractService?.extract(archive, outDataDir, callback)
            }
        } else if (archive.name.lowercase(
                Locale.getDefault()
            ) == rtp.vxArchiveName.lowercase(
                Locale.getDefault()
            )
        ) {
            val zipFile = ZipFile(archive)
            // Extracts synchronously, so setupFile already exists when it is checked below.
            zipFile.isRunInThread = false
            val setupFile = File(rtp.context.filesDir.absolutePath + "/RPGVX_RTP/Setup.exe")
            zipFile.extractFile("RPGVX_RTP/Setup.exe", rtp.context.filesDir.absolutePath)
            if (setupFile.exists() && setupFile.canRead() && setupFile.isFile) {
                rtp.extractService?.extract(setupFile, outDataDir, callback)
            }
        } else if (archive.name.lowercase(
                Locale.getDefault()
            ) == rtp.aceArchiveName.lowercase(
                Locale.getDefault()
            )
        ) {
            val zipFile = ZipFile(archive)
            zipFile.isRunInThread = false
            val setupFile = File(rtp.context.filesDir.absolutePath + "/RTP100/Setup.exe")
            zipFile.extractFile("RTP100/Setup.exe", rtp.context.filesDir.absolutePath)
            // Setup-1.bin is unpacked into the same RTP100 folder, next to Setup.exe, before the
            // service reads the installer.
            zipFile.extractFile("RTP100/Setup-1.bin", rtp.context.filesDir.absolutePath)
            if (setupFile.exists() && setupFile.canRead() && setupFile.isFile) {
                rtp.extractService?.extract(setupFile, outDataDir, callback)
            }
        }

    }
}
