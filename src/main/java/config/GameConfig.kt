/*
 * Holds one game's web-player flags, starting from the field defaults and overwritten by each load
 * call, so the last load wins for any key it names. Both loaders pass every key through set, which
 * matches the known names and converts the value; a malformed JSON text makes the JSONObject
 * constructor throw.
 */
package config

import org.json.JSONObject
import java.io.File

/**
 * The options of an HTML or Tyrano game as the players read them: first from the "settings" extra
 * (the Settings JSON, sections app, rpg and html in that order, so html wins), then from the
 * game's configuration.json (a flat object of these names). Unknown keys are ignored.
 */
class GameConfig {
    var screenTimeout = 0
    var cheats = false
    var debug = false
    var webgl = true
    var uselocalsaves = true
    var copyText = false
    var usePIXI6 = false
    var updateCoreScript = false
    var allowExternalModules = false
    var forceUserAgent = false
    var transpile = false
    var downscaleBitmaps = true
    var useServer = false

    /** The same option as [webgl], under the name the NW.js API reads. */
    val webGL get() = webgl

    fun loadSettings(json: String?) {
        if (json.isNullOrBlank()) return
        val settings = JSONObject(json)
        for (section in listOf("app", "rpg", "html")) {
            val values = settings.optJSONObject(section) ?: continue
            for (key in values.keys()) {
                // Each entry is an object holding its value under boolean, int or string, and the
                // first non-null of these is used, so an int entry of 30 gives 30. An entry with
                // none of the three gives null, which set turns into false for a flag.
                val data = values.optJSONObject(key) ?: continue
                set(key, listOf("boolean", "int", "string").firstNotNullOfOrNull { data.opt(it)?.takeIf { v -> v != JSONObject.NULL } })
            }
        }
    }

    fun loadFile(file: File) {
        val values = JSONObject(file.readText())
        for (key in values.keys()) set(key, values.get(key))
    }

    private fun set(key: String, value: Any?) {
        // Booleans pass through unchanged; anything else counts as true only when its text equals
        // true, ignoring case, so 1 or yes give false. A screenTimeout whose text is not an
        // integer keeps the old value.
        val flag = value as? Boolean ?: value.toString().toBoolean()
        when (key) {
            "screenTimeout" -> screenTimeout = value.toString().toIntOrNull() ?: screenTimeout
            "cheats" -> cheats = flag
            "debug" -> debug = flag
            "webgl", "webGL" -> webgl = flag
            "uselocalsaves" -> uselocalsaves = flag
            "copyText" -> copyText = flag
            "usePIXI6" -> usePIXI6 = flag
            "updateCoreScript" -> updateCoreScript = flag
            "allowExternalModules" -> allowExternalModules = flag
            "forceUserAgent" -> forceUserAgent = flag
            "transpile" -> transpile = flag
            "downscaleBitmaps" -> downscaleBitmaps = flag
            "useServer" -> useServer = flag
        }
    }
}
