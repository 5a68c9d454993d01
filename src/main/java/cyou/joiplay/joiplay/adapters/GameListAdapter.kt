package cyou.joiplay.joiplay.adapters

import kotlinx.serialization.Required
import kotlinx.serialization.Serializable

class GameListAdapter {
    @Serializable
    data class Manifest(
        val id: String,
        val name: String,
        val version: String,
        val description: String,
        @Required val icon: String = "icon.png",
        val executable: String,
        val type: String
    )
}
