/*
 * Finds a game's type from its file and folder in two ways. invoke() writes the result into a
 * shared reference, and only when the picked file exists. detect() stores the result on the game
 * entry.
 */
package cyou.joiplay.joiplay.fragments

import cyou.joiplay.joiplay.utilities.FileUtils
import java.io.File
import kotlin.jvm.internal.Ref

class GameTypeDetector(
    private val fragment: LauncherFragment,
    private val gameType: Ref.ObjectRef<String?>,
    private val gameFolder: String
) {
    /**
     * No caller holds the fresh ref created here.
     */
    constructor(fragment: LauncherFragment) : this(fragment, Ref.ObjectRef(), "")

    suspend operator fun invoke() {
        val gameFile = File(fragment.gameFile)
        if (gameFile.exists()) {
            gameType.element = FileUtils.findGameTypeAsync(File(gameFolder), gameFile)
        }
    }

    suspend fun detect() {
        val executableFile = File(fragment.gameEntry.executable)
        fragment.gameEntry.type = FileUtils.findGameTypeAsync(File(fragment.gameEntry.folder), executableFile)
    }
}
