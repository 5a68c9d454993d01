/*
 * Holds one game entry, serializable by both kotlinx.serialization and Java serialization, with
 * defaults for the optional fields.
 */
package cyou.joiplay.commons.models

import kotlinx.serialization.Serializable

@Serializable
data class Game(
    var title: String,
    var id: String,
    var folder: String,
    var execFile: String? = null,
    var icon: String? = null,
    var version: String? = "",
    var type: String,
    var scoped: Boolean? = false,
    var date: Long? = 0,
    var playCount: Int? = 0,
) : java.io.Serializable
