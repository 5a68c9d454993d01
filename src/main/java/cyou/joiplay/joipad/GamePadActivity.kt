/*
 * Builds the on-screen gamepad inside a player's layout and passes input to whatever object is set
 * as bridge. attach needs config set first, and initGame beforehand if a game's saved file should
 * apply. It inflates the pad, binds the key codes, wires the three control buttons and sizes
 * everything with resizeLayout. Touches and controller hat motion become key-down calls on a
 * KeyEventSink and key-up calls on a KeyListener, so a bridge needs both to get full presses.
 * settings, inputHandler and hostCallbacks are other names for config, input and bridge.
 */
package cyou.joiplay.joipad

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Environment
import android.view.HapticFeedbackConstants
import android.view.InputDevice
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.listeners.ActivityCloseListener
import app.listeners.KeyEventSink
import app.listeners.KeyListener
import cyou.joiplay.joiplay.utilities.ScreenTimeout
import cyou.joiplay.commons.models.Game
import cyou.joiplay.joipad.view.GamePadButton
import gamepad.GamePadInput
import gamepad.GamepadConfig
import ixviro.keymapping.SettingsDialog
import listeners.AudioListener
import java.io.File

/**
 * The on-screen gamepad that the HTML and Tyrano players lay over their WebView (not an Android
 * activity: the player is). Its buttons send their key codes to the player through bridge; Menu
 * opens the gamepad settings, Snd mutes the game, Exit closes it. A game's own gamepad.json
 * (written by the settings dialog) overrides the settings the player passes in.
 */
class GamePadActivity {
    /**
     * Only attach sets this field; width, height and host read it, so they throw before attach has
     * run.
     */
    lateinit var activity: Activity
    lateinit var config: GamepadConfig
    lateinit var input: GamePadInput
    var cheatsEnabled = false
    var game: Game? = null
    var bridge: Any? = null
    var secondaryBridge: Any? = null
    var screenTimer: ScreenTimeout? = null
    var padLayout: LinearLayout? = null
    var audioEnabled = true

    /** Gives a short vibration on a button press. */
    var feedback: Feedback? = null
    val host: Activity get() = activity
    val width: Int get() = activity.resources.displayMetrics.widthPixels
    val height: Int get() = activity.resources.displayMetrics.heightPixels
    /**
     * A null scale counts as 100 percent.
     */
    val sizeMode: Int get() = config.scale ?: 100

    var settings: GamepadConfig
        get() = config
        set(value) { config = value }
    var inputHandler: GamePadInput
        get() = input
        set(value) { input = value }
    var hostCallbacks: Any?
        get() = bridge
        set(value) { bridge = value }

    class Feedback(private val view: View) {
        fun vibrate() = view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
    }

    companion object {
        /** The game's gamepad.json: in its folder on external storage, else under JoiPlay/games/<id>. */
        @JvmStatic
        fun configFile(game: Game): File {
            val storage = Environment.getExternalStorageDirectory().absolutePath
            // This is a plain prefix test: a folder under external storage keeps its file beside
            // the game, and any other folder is looked up by game id.
            return if (game.folder.startsWith(storage)) File(game.folder, "gamepad.json")
            else File("$storage/JoiPlay/games/${game.id}/gamepad.json")
        }
    }

    fun initGame(game: Game) {
        this.game = game
        // Any exception from load is dropped, so the gamepad goes on with config as load left it.
        try {
            config.load(configFile(game))
        } catch (e: Exception) {
        }
    }

    fun loadGame(game: Game) = initGame(game)

    /** Lays the gamepad over [layout] and joins its buttons to the player. */
    @SuppressLint("ClickableViewAccessibility")
    fun attach(activity: Activity, layout: ViewGroup) {
        this.activity = activity
        // The pad is inflated with attachToRoot false and then added by hand, which appends it as
        // the layout's last child.
        val pad = LayoutInflater.from(activity).inflate(R.layout.gamepad_layout, layout, false) as LinearLayout
        padLayout = pad
        layout.addView(pad)
        feedback = Feedback(pad)
        // The four directions are fixed. The other buttons take config's key arrays as they stand
        // at attach time, and the menu's dismiss listener only resizes, so it does not rebind
        // them.
        val keys = mapOf(
            R.id.padUp to intArrayOf(KeyEvent.KEYCODE_DPAD_UP), R.id.padDown to intArrayOf(KeyEvent.KEYCODE_DPAD_DOWN),
            R.id.padLeft to intArrayOf(KeyEvent.KEYCODE_DPAD_LEFT), R.id.padRight to intArrayOf(KeyEvent.KEYCODE_DPAD_RIGHT),
            R.id.padA to config.firstKeys, R.id.padB to config.secondKeys, R.id.padC to config.thirdKeys,
            R.id.padX to config.fourthKeys, R.id.padY to config.fifthKeys, R.id.padZ to config.sixthKeys,
            R.id.padL to config.leftKeys, R.id.padR to config.rightKeys,
            R.id.padCL to config.cLeftKeys, R.id.padCR to config.cRightKeys
        )
        for ((id, codes) in keys) {
            val button = pad.findViewById<GamePadButton>(id)
            button.keys = codes
            button.setOnTouchListener { view, event -> onButtonTouch(view as GamePadButton, event) }
        }
        pad.findViewById<View>(R.id.padMenu).setOnClickListener {
            val dialog = SettingsDialog(activity, game, config).dialog
            // width and sizeMode are read when the dialog closes, so a scale changed in the dialog
            // takes effect.
            dialog.setOnDismissListener { resizeLayout(activity, pad, width, sizeMode) }
            dialog.show()
        }
        pad.findViewById<View>(R.id.padAudio).setOnClickListener {
            // Each tap flips the local flag and passes the new state on, starting from audio
            // enabled.
            audioEnabled = !audioEnabled
            (bridge as? AudioListener)?.setAudioEnabled(audioEnabled)
        }
        pad.findViewById<View>(R.id.padClose).setOnClickListener { (bridge as? ActivityCloseListener)?.closeActivity() }
        // A hidden pad is GONE and takes no space, but its buttons are still bound and sized.
        pad.visibility = if (config.hidden) View.GONE else View.VISIBLE
        resizeLayout(activity, pad, width, sizeMode)
    }

    private fun onButtonTouch(button: GamePadButton, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                feedback?.vibrate()
                button.isPressed = true
                // distinct sends a code listed twice only once, so keys [A, A, B] give two
                // key-downs, A then B.
                button.keys.distinct().forEach { (bridge as? KeyEventSink)?.sendKeyDown(it) }
            }
            // CANCEL is handled like UP, so the keys are released when the system takes the
            // gesture away.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                button.isPressed = false
                button.keys.distinct().forEach { (bridge as? KeyListener)?.sendKeyUp(it) }
            }
        }
        // Consuming every event, MOVE included, keeps the rest of the gesture on this button.
        return true
    }

    /**
     * Sizes the buttons for a screen [width] pixels wide: a button is a fourteenth of it at scale
     * 100, times [sizeMode] percent; opacity is applied with it.
     */
    fun resizeLayout(context: Context, layout: LinearLayout, width: Int, sizeMode: Int) {
        // Divides before scaling, so a width of 1080 pixels at scale 150 gives 1080/14 = 77, then
        // 77*150/100 = 115.
        val size = width / 14 * sizeMode / 100
        fun walk(view: View) {
            // Buttons and the D-pad's fixed gaps; weighted spacers keep their weight.
            if (view is GamePadButton || (view !is ViewGroup && (view.layoutParams as? LinearLayout.LayoutParams)?.weight == 0f)) {
                // Inside apply, width and height are the LayoutParams fields, not this method's
                // width parameter.
                view.layoutParams = view.layoutParams.apply { this.width = size; this.height = size }
                // A null opacity counts as 50, which gives alpha 0.5.
                view.alpha = (config.opacity ?: 50) / 100f
            }
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(layout)
    }

    /** Called before each key the player gets; the remapping itself is GamePadInput's. */
    fun onInput() {}

    fun update() = onInput()

    /** A controller's hat switch moves like the D-pad. */
    fun handleMotionEvent(event: MotionEvent): Boolean {
        // This is a bitwise test, so events from any non-joystick source are left to the caller.
        if (event.source and InputDevice.SOURCE_JOYSTICK != InputDevice.SOURCE_JOYSTICK) return false
        val sink = bridge as? KeyEventSink ?: return false
        val up = bridge as? KeyListener
        val x = event.getAxisValue(MotionEvent.AXIS_HAT_X)
        val y = event.getAxisValue(MotionEvent.AXIS_HAT_Y)
        // A hat axis counts as pressed past 0.5 in either direction; for example x = -1 sends a
        // key-down for left and a key-up for right.
        for ((pressed, key) in listOf((x < -0.5f) to KeyEvent.KEYCODE_DPAD_LEFT, (x > 0.5f) to KeyEvent.KEYCODE_DPAD_RIGHT,
                (y < -0.5f) to KeyEvent.KEYCODE_DPAD_UP, (y > 0.5f) to KeyEvent.KEYCODE_DPAD_DOWN)) {
            // Every event repeats the key-up for each direction not pressed, so a centred hat
            // sends four key-ups.
            if (pressed) sink.sendKeyDown(key) else up?.sendKeyUp(key)
        }
        return true
    }

    fun handleMotion(event: MotionEvent) = handleMotionEvent(event)
}
