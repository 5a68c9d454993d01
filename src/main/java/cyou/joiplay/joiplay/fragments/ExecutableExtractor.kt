/*
 * Unpacks a game executable into the game entry's folder by trying extractors in turn: zip, then
 * EnigmaVB, then a projector extractor that writes a .swf, and last a cab-archive extraction for
 * large files. The executable reference is shared with the caller, and a successful projector step
 * points both it and the entry's executable at the new .swf. An asar file found in the folder is
 * then unpacked as well.
 */
package cyou.joiplay.joiplay.fragments

import android.util.Log
import cyou.joiplay.joiplay.enigma.EnigmaVB
import cyou.joiplay.joiplay.utilities.FileUtils
import cyou.joiplay.joiplay.utilities.GameLauncher
import java.io.File
import java.io.FileInputStream
import kotlin.jvm.internal.Ref

class ExecutableExtractor(
    private val executableFile: Ref.ObjectRef<File>,
    private val fragment: LauncherFragment
) {
    suspend fun extract() {
        // A missing executable returns at once, skipping every extractor and the asar step.
        if (!executableFile.element.exists()) return

        val filePath = executableFile.element.absolutePath
        val enigma = EnigmaVB(filePath)
        var targetPath: String

        // Short-circuit order: EnigmaVB runs only if zip extraction returned false, and the
        // projector step is reached only when both return false.
        if (!FileUtils.extractZip(executableFile.element.absolutePath, fragment.gameEntry.folder) &&
            !enigma.extract(fragment.gameEntry.folder)
        ) {
            // For example, folder "/g" and executable "Game.exe" give "/g/Game.swf".
            targetPath = fragment.gameEntry.folder + "/" + executableFile.element.nameWithoutExtension + ".swf"
            if (!FileUtils.extractProjector(executableFile.element.absolutePath, targetPath)) {
                val stream = FileInputStream(executableFile.element)
                // Only executables larger than 15 MiB are tried with 7z
                if (stream.available() > 15 * 1024 * 1024) {
                    try {
                        FileUtils.extractCabArchive(executableFile.element, File(fragment.gameEntry.folder))
                    } catch (e: Exception) {
                        Log.d("JoiPlay", "7z error " + Log.getStackTraceString(e))
                    }
                }
                stream.close()
            } else {
                // The caller reads the replaced reference, so it sees the .swf rather than the
                // original file.
                executableFile.element = File(targetPath)
                fragment.gameEntry.executable = targetPath
            }
        }

        // The asar step runs whatever the earlier steps returned, and its errors are only logged.
        val asarFile = GameLauncher.findAsarFile(File(fragment.gameEntry.folder))
        Log.d("LauncherFragment", "Asar File: $asarFile")
        if (asarFile != null) {
            try {
                FileUtils.extractAsar(asarFile.absolutePath, fragment.gameEntry.folder)
            } catch (e: Exception) {
                Log.d("JoiPlay", "Asar error " + Log.getStackTraceString(e))
            }
        }
    }
}
