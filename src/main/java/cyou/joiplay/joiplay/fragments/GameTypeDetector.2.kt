package cyou.joiplay.joiplay.fragments

import cyou.joiplay.joiplay.utilities.FileUtils
import java.io.File

class GameTypeDetector(private val fragment: LauncherFragment) {
    suspend fun detect() {
        // Reads the executable at call time, so a path set before this call is the one used.
        val executableFile = File(fragment.gameEntry.executable)
        fragment.gameEntry.type = FileUtils.findGameTypeAsync(File(fragment.gameEntry.folder), executableFile)
    }
}
