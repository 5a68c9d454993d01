package cyou.joiplay.joipad

import android.app.Activity
import android.view.MotionEvent
import android.view.ViewGroup
import com.google.android.gms.measurement.internal.q5_2
import cyou.joiplay.commons.models.Game
import gamepad.GamePadInput
import gamepad.GamepadConfig

/**
 * The on-screen gamepad that the players attach over their WebView. Issue [D] writes the module;
 * this holds only the members the HTML and Tyrano players set and call, under both their names.
 */
class GamePadActivity {
    lateinit var activity: Activity
    lateinit var config: GamepadConfig
    lateinit var input: GamePadInput
    var cheatsEnabled = false
    var game: Game? = null
    var bridge: Any? = null
    var secondaryBridge: Any? = null
    var screenTimer: q5_2? = null

    var settings: GamepadConfig
        get() = config
        set(value) { config = value }
    var inputHandler: GamePadInput
        get() = input
        set(value) { input = value }
    var hostCallbacks: Any?
        get() = bridge
        set(value) { bridge = value }

    fun initGame(game: Game) { this.game = game }

    fun loadGame(game: Game) = initGame(game)

    fun attach(activity: Activity, layout: ViewGroup) { this.activity = activity }

    fun onInput() {}

    fun update() = onInput()

    fun handleMotionEvent(event: MotionEvent): Boolean = false

    fun handleMotion(event: MotionEvent) = handleMotionEvent(event)
}
