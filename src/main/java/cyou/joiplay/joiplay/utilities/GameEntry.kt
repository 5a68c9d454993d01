package cyou.joiplay.joiplay.utilities

import kotlinx.serialization.Serializable

/**
 * An entry of the game database that the add-game dialogs offer as title suggestions.
 */
@Serializable
data class GameEntry(
    @JvmField val id: Int? = null,
    @JvmField val title: String = "",
    @JvmField val version: String = "",
    @JvmField val developer: String = "",
)
