/*
 * Unpacks a chosen game file into its game folder by trying formats in turn: zip, then EnigmaVB,
 * then a projector with an embedded swf, then a 7z cab attempt for large files. When the swf is
 * pulled out, the shared file reference and the entry's executable are repointed to it. After that
 * cascade, any asar archive found in the game folder is unpacked as well.
 */
package cyou.joiplay.joiplay.fragments

import android.util.Log
import cyou.joiplay.joiplay.enigma.EnigmaVB
import cyou.joiplay.joiplay.utilities.FileUtils
import cyou.joiplay.joiplay.utilities.GameLauncher
import java.io.File
import java.io.FileInputStream
import kotlin.jvm.internal.Ref

/**
 * gameFile is a shared Ref, so swapping in the extracted swf is seen by the caller.
 */
class GameArchiveExtractor(
    private val gameFile: Ref.ObjectRef<File>,
    private val gameFolder: String,
    private val fragment: LauncherFragment
) {
    /**
     * Each extraction step runs only when the one before it returned false, but the asar step runs
     * on every call. The returned value comes straight from the asar branch.
     */
    suspend operator fun invoke(): Any {
        val enigma = EnigmaVB(gameFile.element.absolutePath)
        //check if it is an archive
        if (!FileUtils.extractZip(gameFile.element.absolutePath, gameFolder)) {
            if (!enigma.extract(gameFolder)) {
                val swfName = fragment.gameEntry.folder + "/" + gameFile.element.nameWithoutExtension + ".swf"

                if (!FileUtils.extractProjector(
                        gameFile.element.absolutePath,
                        swfName
                    )
                ) {
                    val stream = FileInputStream(gameFile.element)
                    // Only files above 15 MiB are handed to 7z
                    if (stream.available() > 15 * 1024 * 1024) {
                        try {
                            FileUtils.extractCabArchive(gameFile.element, File(fragment.gameEntry.folder))
                        } catch (e: Exception) {
                            Log.d("JoiPlay", "7z error " + Log.getStackTraceString(e))
                        }
                    }
                    stream.close()
                } else {
                    // Repointing both values makes the caller and the launcher use the extracted
                    // swf instead of the projector file.
                    gameFile.element = File(swfName)
                    fragment.gameEntry.executable = swfName
                }
            }
        }

        val asarFile = GameLauncher.findAsarFile(File(gameFolder))
        Log.d("LauncherFragment", "Asar File: " + asarFile)
        return try {
            if (asarFile != null) FileUtils.extractAsar(asarFile.absolutePath, gameFolder) else Unit
        } catch (e: Exception) {
            Log.d("JoiPlay", "Asar error " + Log.getStackTraceString(e))
        }
    }
}
