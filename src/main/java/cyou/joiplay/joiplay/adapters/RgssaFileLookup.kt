/*
 * Returns GameLauncher's RGSSA lookup for the game's folder, which may be null.
 */
package cyou.joiplay.joiplay.adapters

import cyou.joiplay.commons.models.Game
import cyou.joiplay.joiplay.utilities.GameLauncher
import java.io.File

internal fun rgssaFileOf(item: Game): File? {
    return GameLauncher.findRgssa(File(item.folder))
}
