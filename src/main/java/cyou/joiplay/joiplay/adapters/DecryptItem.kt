/*
 * Decrypts a game's folder through AppUtils, keyed by its type, returning its Boolean outcome.
 */
package cyou.joiplay.joiplay.adapters

import cyou.joiplay.commons.models.Game
import cyou.joiplay.joiplay.utilities.AppUtils

internal fun decryptItem(item: Game): Boolean {
    return AppUtils.decryptGame(item.folder, item.type)
}
