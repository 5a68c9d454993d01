package cyou.joiplay.joiplay.installer

import kotlinx.serialization.Serializable

/** manifest.json of a .jgp package; every key must be present (description may be null). */
@Serializable
data class Manifest(
    @JvmField val id: String,
    val name: String,
    val version: String,
    val description: String?,
    val icon: String,
    val executable: String,
    val type: String
)
