/*
 * Reads, builds and writes the app's Settings as JSON in a file named settings.json. The
 * no-argument load reads the global file from the data directory returned by GameMapLoader and
 * falls back to built-in defaults. load(game) reads a per-game file from the game folder, then
 * from a copy under external storage at JoiPLay/games/<id>, and otherwise returns null.
 * loadDefault writes each default section as an ordered map of JsonElement values, and settingsOf
 * and primitives turn those maps into the PrimitiveData sections of Settings. save picks the
 * per-game or global location by rules that match those reads, then writes the encoded Settings.
 */
package cyou.joiplay.joiplay.models

import android.os.Build
import android.os.Environment
import cyou.joiplay.commons.models.Game
import cyou.joiplay.commons.models.PrimitiveData
import cyou.joiplay.commons.models.Settings
import cyou.joiplay.joiplay.utilities.FileUtils
import java.io.File
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonPrimitive

@Serializable
object SettingsFactory {
  /**
   * The leading slash lets this be appended directly to folder paths that have no trailing
   * separator.
   */
  private val relativePath = "/settings.json"

    fun load(): Settings {
        val file = File(GameMapLoader.getDataDir().absolutePath + relativePath)
        return try {
            // A missing global file is a normal first-run case and gives defaults rather than an
            // error.
            if (!file.exists()) {
                loadDefault()
            } else {
                // ignoreUnknownKeys makes keys that Settings does not declare get skipped, so they
                // do not fail the decode and push the result to defaults.
                Json { ignoreUnknownKeys = true }.decodeFromString<Settings>(
                    file.readText()
                )
            }
        } catch (e: Exception) {
            // A read failure or malformed JSON also yields defaults, so this overload never throws
            // and never returns null.
            loadDefault()
        }
    }

    fun load(game: Game): Settings? {
        val file = File(game.folder + relativePath)
        // This is the same external-storage location that save uses for a game folder it cannot
        // access.
        val fallbackFile = File(Environment.getExternalStorageDirectory().absolutePath + "/JoiPLay/games/" + game.id + relativePath)
        return try {
            // The file in the game's own folder wins when both copies exist.
            if (file.exists()) {
                Json { ignoreUnknownKeys = true }.decodeFromString<Settings?>(
                    file.readText()
                )
            } else if (fallbackFile.exists()) {
                Json { ignoreUnknownKeys = true }.decodeFromString<Settings?>(
                    fallbackFile.readText()
                )
            } else {
                // Null tells the caller the game has no settings of its own. A decode or read
                // failure below gives the same result.
                null
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Each call builds new maps, so changes to one returned Settings do not reach another.
     */
    fun loadDefault(): Settings = settingsOf(
        general = LinkedHashMap<String, JsonElement>().apply {
            put("cheats", JsonPrimitive(true))
            put("defFolder", JsonPrimitive(Environment.getExternalStorageDirectory().absolutePath))
            put("followsystemtheme", JsonPrimitive(false))
            put("language", JsonPrimitive("en"))
            put("scopedstorage", JsonPrimitive(false))
            put("lockscreen", JsonPrimitive(false))
            put("experimental", JsonPrimitive(false))
            put("contentFilter", JsonPrimitive(false))
        },
        keyMap = LinkedHashMap<String, JsonElement>().apply {
            put("xKeyCode", JsonPrimitive(54))
            put("yKeyCode", JsonPrimitive(113))
            put("zKeyCode", JsonPrimitive(45))
            put("aKeyCode", JsonPrimitive(52))
            put("bKeyCode", JsonPrimitive(59))
            put("cKeyCode", JsonPrimitive(46))
            put("lKeyCode", JsonPrimitive(66))
            put("rKeyCode", JsonPrimitive(111))
            put("clKeyCode", JsonPrimitive(132))
            put("crKeyCode", JsonPrimitive(138))
            put("xKeyCode1", JsonPrimitive(32))
            put("yKeyCode1", JsonPrimitive(31))
            put("zKeyCode1", JsonPrimitive(50))
            put("aKeyCode1", JsonPrimitive(51))
            put("bKeyCode1", JsonPrimitive(29))
            put("cKeyCode1", JsonPrimitive(47))
            put("lKeyCode1", JsonPrimitive(66))
            put("rKeyCode1", JsonPrimitive(111))
            put("clKeyCode1", JsonPrimitive(132))
            put("crKeyCode1", JsonPrimitive(138))
            put("btnOpacity", JsonPrimitive(50))
            put("btnScale", JsonPrimitive(100))
        },
        renpySettings = LinkedHashMap<String, JsonElement>().apply {
            put("cheats", JsonPrimitive(true))
            put("renpy_autosave", JsonPrimitive(false))
            put("renpy_hw_video", JsonPrimitive(true))
            put("renpy_phonesmallvariant", JsonPrimitive(false))
        },
        engineSettings = LinkedHashMap<String, JsonElement>().apply {
            put("uselocalsaves", JsonPrimitive(true))
            put("webgl", JsonPrimitive(true))
            put("useServer", JsonPrimitive(false))
            put("desktopMode", JsonPrimitive(false))
        },
        rubySettings = LinkedHashMap<String, JsonElement>().apply {
            put("cheats", JsonPrimitive(true))
            put("useRuby18", JsonPrimitive(true))
            put("copyText", JsonPrimitive(false))
            put("debug", JsonPrimitive(false))
            put("smoothScaling", JsonPrimitive(true))
            put("vsync", JsonPrimitive(false))
            put("frameSkip", JsonPrimitive(false))
            put("solidFonts", JsonPrimitive(false))
            put("pathCache", JsonPrimitive(false))
            put("prebuiltPathCache", JsonPrimitive(true))
            put("customFont", JsonPrimitive("")) // String
            put("windowSize", JsonPrimitive("640x480")) // String
            // speedUp and fontScale are held as JSON strings, so primitives stores "1" and "0.75"
            // as string data. As JSON numbers, 0.75 would reach primitive.int and fail.
            put("speedUp", JsonPrimitive("1")) // String
            put("fontScale", JsonPrimitive("0.75")) // String
            put("usePIXI6", JsonPrimitive(false))
            put("animateAutotiles", JsonPrimitive(false))
        },
        pokemonSettings = LinkedHashMap<String, JsonElement>().apply {
            put("pokefix", JsonPrimitive(true))
            put("inorifix", JsonPrimitive(true))
            put("pokeinput", JsonPrimitive(false))
            put("disableautotiles", JsonPrimitive(true))
        },
        rendering = LinkedHashMap<String, JsonElement>().apply {
            put("backend", JsonPrimitive("opengl"))
            put("quality", JsonPrimitive("high"))
            put("scaleMode", JsonPrimitive("showall"))
            put("letterbox", JsonPrimitive("on"))
            put("loadBehavior", JsonPrimitive("streaming"))
        },
        cordovaSettings = LinkedHashMap<String, JsonElement>()
    )

    /** Builds Settings from the default sections, each under its settings.json section name. */
    private fun settingsOf(
        general: Map<String, JsonElement>,
        keyMap: Map<String, JsonElement>,
        renpySettings: Map<String, JsonElement>,
        engineSettings: Map<String, JsonElement>,
        rubySettings: Map<String, JsonElement>,
        pokemonSettings: Map<String, JsonElement>,
        rendering: Map<String, JsonElement>,
        cordovaSettings: Map<String, JsonElement>
    ) = Settings(
        app = primitives(general),
        gamepad = primitives(keyMap),
        renpy = primitives(renpySettings),
        html = primitives(engineSettings),
        rpg = primitives(rubySettings),
        essentials = primitives(pokemonSettings),
        ruffle = primitives(rendering),
        others = primitives(cordovaSettings)
    )

    /**
     * Maps each value into the one PrimitiveData slot that matches its JSON type, keeping key
     * order. Every value must be a JSON primitive, and any value that is neither a string nor a
     * boolean must be an integer, or the conversion throws.
     */
    private fun primitives(section: Map<String, JsonElement>): MutableMap<String, PrimitiveData> =
        section.mapValuesTo(LinkedHashMap()) { (_, value) ->
            val primitive = value.jsonPrimitive
            // isString is checked first because booleanOrNull also parses the text of a string.
            // With this order, JsonPrimitive("true") stays the string "true", JsonPrimitive(true)
            // becomes a boolean, and JsonPrimitive(50) becomes the int 50.
            when {
                primitive.isString -> PrimitiveData(null, primitive.content, null)
                primitive.booleanOrNull != null -> PrimitiveData(null, null, primitive.boolean)
                else -> PrimitiveData(primitive.int, null, null)
            }
        }

    fun save(settings: Settings, game: Game?) {
        val path = if (game != null) {
            // On Android 11 (API 30) and later, the game folder is always used. Earlier, an
            // inaccessible game folder sends the write to external storage at JoiPLay/games/<id>,
            // which load(game) checks second.
            if (FileUtils.canAccessPath(game.folder) || Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                game.folder
            } else {
                Environment.getExternalStorageDirectory().absolutePath + "/JoiPLay/games/" + game.id
            }
        } else {
            // With no game, the write goes to the global file that the no-argument load reads.
            GameMapLoader.getDataDir().absolutePath
        }

        val file = File(path + relativePath)

        try {
            // The parent directory is created first, so the first save into a new folder does not
            // fail.
            if (!file.parentFile.exists()) {
               file.parentFile.mkdirs()
            }

            // Encoding uses the default Json configuration, while reading ignores unknown keys.
            file.writeText(Json.encodeToString(settings))
        } catch (e: Exception) {
            // A failed write is only printed, so the caller gets no signal and the file on disk
            // stays as it was or partly written.
            e.printStackTrace()
        }

    }
}
