/*
 * A coroutine that opens a single flash file as a game and then closes the activity. It builds a
 * Game of type "flash" from the file's name and parent folder and passes it to GameLauncher.
 */
package cyou.joiplay.joiplay.activities

import cyou.joiplay.commons.models.Game
import cyou.joiplay.joiplay.utilities.GameLauncher
import kotlinx.coroutines.CoroutineScope
import java.io.File

class LaunchSwfFile(
    private val file: File,
    private val activity: MainActivity,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // For /sdcard/a/intro.swf, the first two arguments are intro, the third /sdcard/a and
            // the fourth intro.swf. A file with no parent throws here, and the catch below takes
            // it.
            val game = Game(
                file.nameWithoutExtension,
                file.nameWithoutExtension,
                file.parentFile.absolutePath,
                file.name,
                null,
                null,
                "flash",
                false,
            )

            GameLauncher.launch(activity, game)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Outside the try, so the activity closes whether or not the launch worked.
        activity.finish()
    }
}
