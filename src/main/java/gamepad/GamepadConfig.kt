/*
 * Holds one mutable config that three paths share. loadSettings overwrites keys, opacity, scale
 * and hidden from the settings JSON, while save and load round-trip opacity, scale, the button key
 * pairs and keyMap through a file. buttons() pairs each JSON name with the live arrays, so writing
 * into those arrays changes the config itself. hidden is read from settings but never written to
 * gamepad.json.
 */
package gamepad

import android.view.KeyEvent
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

/**
 * The on-screen gamepad's options: two key codes for each button (first to sixth are A, B, C, X,
 * Y, Z), button opacity and scale, and keyMap, the controller keys remapped to other keys. The
 * player fills it from the gamepad section of the settings JSON; the gamepad's own dialogs save it
 * per game as gamepad.json.
 */
class GamepadConfig {
    /**
     * Maps a controller key code to the key code sent in its place; LinkedHashMap keeps insertion
     * order for save.
     */
    @JvmField val keyMap: MutableMap<Int, Int> = LinkedHashMap()
    @JvmField var firstKeys = intArrayOf(KeyEvent.KEYCODE_X, KeyEvent.KEYCODE_W)
    @JvmField var secondKeys = intArrayOf(KeyEvent.KEYCODE_SHIFT_LEFT, KeyEvent.KEYCODE_A)
    @JvmField var thirdKeys = intArrayOf(KeyEvent.KEYCODE_R, KeyEvent.KEYCODE_S)
    @JvmField var fourthKeys = intArrayOf(KeyEvent.KEYCODE_Z, KeyEvent.KEYCODE_D)
    @JvmField var fifthKeys = intArrayOf(KeyEvent.KEYCODE_CTRL_LEFT, KeyEvent.KEYCODE_C)
    @JvmField var sixthKeys = intArrayOf(KeyEvent.KEYCODE_Q, KeyEvent.KEYCODE_V)
    @JvmField var leftKeys = intArrayOf(KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_ENTER)
    @JvmField var rightKeys = intArrayOf(KeyEvent.KEYCODE_ESCAPE, KeyEvent.KEYCODE_ESCAPE)
    @JvmField var cLeftKeys = intArrayOf(KeyEvent.KEYCODE_F2, KeyEvent.KEYCODE_F2)
    @JvmField var cRightKeys = intArrayOf(KeyEvent.KEYCODE_F8, KeyEvent.KEYCODE_F8)
    @JvmField var opacity: Int? = 50
    @JvmField var scale: Int? = 100
    var hidden = false

    /** The settings' key names for each button's pair of key codes. */
    private fun buttons() = listOf(
        "a" to firstKeys, "b" to secondKeys, "c" to thirdKeys, "x" to fourthKeys, "y" to fifthKeys,
        "z" to sixthKeys, "l" to leftKeys, "r" to rightKeys, "cl" to cLeftKeys, "cr" to cRightKeys
    )

    /** Reads the gamepad section of a settings JSON: {"xKeyCode": {"int": 54}, ...}. */
    fun loadSettings(json: String?) {
        val gamepad = JSONObject(json ?: return).optJSONObject("gamepad") ?: return
        // Reads {key: {"int": n}}; a missing entry or a value that is not an Int gives null and
        // leaves the field unchanged.
        fun int(key: String) = gamepad.optJSONObject(key)?.opt("int") as? Int
        for ((name, keys) in buttons()) {
            // For example {"aKeyCode": {"int": 54}} sets firstKeys[0] to 54, and "aKeyCode1" sets
            // firstKeys[1].
            int(name + "KeyCode")?.let { keys[0] = it }
            int(name + "KeyCode1")?.let { keys[1] = it }
        }
        int("btnOpacity")?.let { opacity = it }
        int("btnScale")?.let { scale = it }
        hidden = gamepad.optJSONObject("hideGamepad")?.optBoolean("boolean") ?: hidden
    }

    /** Writes this config to [file] as JSON (the game's gamepad.json). */
    fun save(file: File) {
        // A null opacity or scale makes put drop that key, so load then keeps the current value or
        // falls back to the default.
        val json = JSONObject().put("opacity", opacity).put("scale", scale)
        for ((name, keys) in buttons()) json.put(name, JSONArray(keys.toList()))
        // JSON object names are strings, so key codes are written as text and load parses them
        // back with toInt.
        json.put("keyMap", JSONObject(keyMap.mapKeys { it.key.toString() }))
        file.writeText(json.toString())
    }

    /** Reads a gamepad.json written by [save]; an absent file changes nothing. */
    fun load(file: File) {
        if (!file.exists()) return
        val json = JSONObject(file.readText())
        opacity = json.optInt("opacity", opacity ?: 50)
        scale = json.optInt("scale", scale ?: 100)
        for ((name, keys) in buttons()) {
            val saved = json.optJSONArray(name) ?: continue
            // A shorter saved array leaves the remaining codes unchanged; extra saved entries are
            // ignored.
            for (i in keys.indices) keys[i] = saved.optInt(i, keys[i])
        }
        // Without a keyMap object the current map is kept; with one, the saved map replaces it
        // entirely.
        val map = json.optJSONObject("keyMap") ?: return
        keyMap.clear()
        for (key in map.keys()) keyMap[key.toInt()] = map.getInt(key)
    }
}
