/*
 * A Json instance that skips unknown keys instead of failing to decode.
 */
package cyou.joiplay.joiplay.utilities

import kotlinx.serialization.json.Json

val GameDBJsonConfig = Json {
    ignoreUnknownKeys = true
}
