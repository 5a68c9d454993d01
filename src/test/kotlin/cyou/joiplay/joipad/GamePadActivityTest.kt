/*
 * Robolectric tests for the on-screen gamepad of HTMLActivity. launch writes a minimal game folder
 * and starts the activity with a serialized Game and settings in its intent. It then installs a
 * recorder, so every key the pad sends is added to sent as "down N" or "up N". The tests drive the
 * pad buttons, the settings dialog and the controller mapping dialog, then read the results back
 * from gamepad.json in the game folder. JUnit makes a new instance for each test, so sent starts
 * empty every time.
 */
package cyou.joiplay.joipad

import cyou.joiplay.joiplay.options.toPrimitiveData
import android.app.Dialog
import android.content.Intent
import android.os.Environment
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.ListView
import android.widget.Spinner
import app.listeners.KeyEventSink
import app.listeners.KeyListener
import cyou.joiplay.commons.models.Game
import cyou.joiplay.joipad.view.KeyCodeSpinner
import cyou.joiplay.joiplay.html.HTMLActivity
import cyou.joiplay.joiplay.models.SettingsFactory
import cyou.joiplay.commons.models.PrimitiveData
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File

@RunWith(RobolectricTestRunner::class)
class GamePadActivityTest {
    /**
     * The game folder sits under external storage, and saved() reads gamepad.json from here.
     */
    private val folder = File(Environment.getExternalStorageDirectory(), "games/Pad")
    private val sent = mutableListOf<String>()

    private fun launch(): HTMLActivity {
        File(folder, "www").mkdirs()
        // Gives the rpgmmv game a page under www; its content is never checked.
        File(folder, "www/index.html").writeText("<html></html>")
        val game = Game(title = "Pad", id = "pad1", folder = folder.absolutePath, type = "rpgmmv")
        val settings = SettingsFactory.loadDefault()
        // Binding X to KEYCODE_Q, whose value is 45, is why the first key in the first test's
        // expected list is 45.
        settings.gamepad["xKeyCode"] = KeyEvent.KEYCODE_Q.toPrimitiveData()
        val intent = Intent(RuntimeEnvironment.getApplication(), HTMLActivity::class.java)
            .putExtra("game", Json.encodeToString(game)).putExtra("settings", Json.encodeToString(settings))
        val activity = Robolectric.buildActivity(HTMLActivity::class.java, intent).setup().get()
        // Main-thread work queued during launch runs before the recorder is installed.
        ShadowLooper.idleMainLooper()
        // Stands for the player's bridge, which sends the keys into the WebView.
        val recorder = object : KeyEventSink, KeyListener {
            override fun sendKeyDown(keyCode: Int) { sent += "down $keyCode" }
            override fun sendKeyUp(keyCode: Int) { sent += "up $keyCode" }
        }
        // Both ixviRo and its input get the same recorder, so a key is recorded whichever of the
        // two sends it.
        activity.ixviRo.bridge = recorder
        activity.ixviRo.input.bridge = recorder
        return activity
    }

    /**
     * Each event is at (1, 1) with no meta state, which is inside the view's bounds; down and up
     * go out as separate events.
     */
    private fun touch(view: View, action: Int) =
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 1f, 1f, 0))

    private fun saved() = JSONObject(File(folder, "gamepad.json").readText())

    @Test
    fun padButtonsSendTheirKeysAndTheSettingsDialogSavesKeysOpacityAndScale() {
        val activity = launch()
        val x = activity.findViewById<View>(R.id.padX)
        touch(x, MotionEvent.ACTION_DOWN)
        touch(x, MotionEvent.ACTION_UP)
        // One touch down on X gives downs for both of its bound keys in order, and the touch up
        // gives ups in the same order.
        assertEquals(listOf("down 45", "down 32", "up 45", "up 32"), sent)

        activity.findViewById<View>(R.id.padMenu).performClick()
        val dialog = ShadowDialog.getLatestDialog() as Dialog
        // The test expects opacity position 8 to be saved as 80 and applied as alpha 0.8, and size
        // position 10 to be saved as a scale of 150.
        dialog.findViewById<Spinner>(R.id.opacitySpinner).setSelection(8)
        dialog.findViewById<Spinner>(R.id.sizeSpinner).setSelection(10)
        // The fourth key spinner sets the first key of the x button, as the check on x[0] in the
        // saved JSON shows.
        dialog.findViewById<KeyCodeSpinner>(R.id.fourthSpinner).setKey(KeyEvent.KEYCODE_W)
        // Spinner selections are delivered through the main looper, so the looper is idled before
        // save is clicked.
        ShadowLooper.idleMainLooper()
        dialog.findViewById<View>(R.id.saveButton).performClick()
        ShadowLooper.idleMainLooper()

        val json = saved()
        assertEquals(80, json.getInt("opacity"))
        assertEquals(150, json.getInt("scale"))
        assertEquals(KeyEvent.KEYCODE_W, json.getJSONArray("x").getInt(0))
        // The alpha check shows the new opacity is applied to the live button as well as written
        // to the file.
        assertEquals(0.8f, x.alpha, 0.01f)
    }

    @Test
    fun controllerKeyMappedInTheMappingDialogIsSavedAndSentAsTheChosenKey() {
        val activity = launch()
        activity.findViewById<View>(R.id.padMenu).performClick()
        (ShadowDialog.getLatestDialog() as Dialog).findViewById<View>(R.id.controllerMappingButton).performClick()
        val mapping = ShadowDialog.getLatestDialog() as Dialog
        // Pressing a controller button while the mapping dialog is open gives the list the row
        // read below at position 0.
        mapping.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A))
        val list = mapping.findViewById<ListView>(R.id.mapListView)
        val row = list.adapter.getView(0, null, list)
        val spinner = row.findViewById<KeyCodeSpinner>(R.id.mappingKeyBindSpinner)
        val position = KeyCodeSpinner.names.indexOf("Z")
        // Calling the listener directly, instead of setSelection, makes the choice take effect at
        // once without idling the looper.
        spinner.onItemSelectedListener!!.onItemSelected(spinner, null, position, 0)

        // keyMap is keyed by the controller keycode written as a string, and its value is the
        // chosen key.
        assertEquals(KeyEvent.KEYCODE_Z, saved().getJSONObject("keyMap").getInt(KeyEvent.KEYCODE_BUTTON_A.toString()))
        // After mapping, BUTTON_A reaches the bridge as KEYCODE_Z, value 54. Only a down is
        // recorded because no key up is dispatched.
        activity.onKeyDown(KeyEvent.KEYCODE_BUTTON_A, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A))
        assertEquals(listOf("down 54"), sent)
    }
}
