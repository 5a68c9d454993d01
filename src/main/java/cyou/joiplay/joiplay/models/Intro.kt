/*
 * Serializable record with a single Boolean flag, finished, and nothing else.
 */
package cyou.joiplay.joiplay.models

import kotlinx.serialization.Serializable

@Serializable
data class Intro(val finished: Boolean)
