/*
 * Lookups made before that assignment find nothing, since the map starts empty.
 */
package cyou.joiplay.joiplay.utilities

/** Game type id to the label the edit dialog shows; filled by AppDefaults.loadGameTypes. */
object GameTypes {
    var labels: Map<String, String> = emptyMap()
}
