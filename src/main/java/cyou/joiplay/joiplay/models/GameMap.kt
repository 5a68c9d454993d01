/*
 * Holds a mutable map of games keyed by string, serializable through kotlinx.serialization.
 */
package cyou.joiplay.joiplay.models

import cyou.joiplay.commons.models.Game
import kotlinx.serialization.Serializable

@Serializable
data class GameMap(val map: MutableMap<String, Game>)
