package gamepad

import org.json.JSONObject

/**
 * The gamepad options of a game (issue [D] owns this class; the players need only what is here):
 * the key codes and the button opacity and scale from the gamepad section of the Settings JSON.
 */
class GamepadConfig {
    val keyMap = LinkedHashMap<String, Int>()
    var opacity = 50
    var scale = 100

    fun loadSettings(json: String?) {
        val gamepad = JSONObject(json ?: return).optJSONObject("gamepad") ?: return
        for (key in gamepad.keys()) {
            val value = gamepad.optJSONObject(key)?.optInt("int", -1) ?: -1
            when {
                value < 0 -> {}
                key == "btnOpacity" -> opacity = value
                key == "btnScale" -> scale = value
                else -> keyMap[key] = value
            }
        }
    }
}
