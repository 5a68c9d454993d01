/*
 * Hosts SettingsFragment inside a bare, themed AppCompatActivity and checks that choices made
 * through its switches, list dialogs and game selector reach SettingsFactory storage and are shown
 * again on reopen. pick() clicks a button, takes the newest MaterialDialog and checks an item
 * through its adapter, as if a user had chosen and confirmed it. save() clicks Save and waits for
 * the confirmation text, because saving finishes asynchronously. Every assertion reads through
 * SettingsFactory.load(), so each save must finish before the checks that follow it.
 */
package cyou.joiplay.joiplay.fragments

import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.getListAdapter
import com.afollestad.materialdialogs.internal.list.DialogAdapter
import cyou.joiplay.joiplay.JoiPlay
import cyou.joiplay.joiplay.R
import cyou.joiplay.joiplay.models.SettingsFactory
import cyou.joiplay.joiplay.utilities.GamepadOptions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SettingsFragmentTest {
    private fun open(): SettingsFragment {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set before setup() creates the window, because AppCompat and Material
        // widgets in the fragment require an AppCompat theme.
        controller.get().setTheme(R.style.AppTheme)
        val activity = controller.setup().get()
        val fragment = SettingsFragment()
        // commitNow attaches the fragment synchronously to the content view, so its views exist
        // when open() returns.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return fragment
    }

    @Suppress("UNCHECKED_CAST")
    private fun pick(button: Button, index: Int) {
        button.performClick()
        // Assumes the click has just opened a MaterialDialog; any other kind of dialog makes this
        // cast throw.
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        val adapter = dialog.getListAdapter() as DialogAdapter<*, *>
        // Checking one item and then pressing the positive button together act like confirming a
        // single-choice pick.
        adapter.checkItems(intArrayOf(index))
        adapter.positiveButtonClicked()
    }

    private fun waitFor(condition: () -> Boolean) {
        // Polls for about eight seconds (400 × 20 ms), idling the looper each round so main-thread
        // callbacks from background work can run; on timeout it returns silently and leaves the
        // next assertion to fail.
        repeat(400) {
            if (condition()) return
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** Clicks Save and waits for the message that the fragment shows once the save has returned. */
    private fun save(fragment: SettingsFragment) {
        fragment.requireView().findViewById<View>(R.id.saveBtn).performClick()
        val saved = fragment.getString(R.string.settings_saved)
        val found = ArrayList<View>()
        waitFor {
            // findViewsWithText appends matches to found, so the list only grows, and the first
            // match ends the wait.
            fragment.requireActivity().window.decorView.findViewsWithText(found, saved, View.FIND_VIEWS_WITH_TEXT)
            found.isNotEmpty()
        }
    }

    @Test
    fun changedSettingsAreSavedAndShownAfterRestart() {
        val fragment = open()
        // The default has cheats on, so turning them off shows that a non-default value survives
        // the round trip.
        assertTrue(fragment.cheatsSwitch.isChecked)
        fragment.cheatsSwitch.isChecked = false
        // The index of "1280x720" in the resolution list selects that entry in the dialog.
        pick(fragment.windowSizeButton, JoiPlay.appConstants.resolutions.indexOf("1280x720"))
        fragment.storagePath = "/sdcard/Games"
        save(fragment)

        // Reloads the global settings from storage, so the reopened fragment shows what was saved
        // rather than the copy held in memory.
        JoiPlay.settings = SettingsFactory.load()
        val reopened = open()
        // Waits because the reopened fragment fills its controls asynchronously.
        waitFor { reopened.windowSizeButton.text == "1280x720" }
        assertFalse(reopened.cheatsSwitch.isChecked)
        assertEquals("1280x720", reopened.windowSizeButton.text)
        assertEquals("/sdcard/Games", reopened.storagePath)

        // Reset must restore the defaults both on screen and in storage, which the test checks by
        // comparing load() with loadDefault().
        reopened.requireView().findViewById<Button>(R.id.resetSettingsButton).performClick()
        waitFor { reopened.cheatsSwitch.isChecked }
        assertTrue(reopened.cheatsSwitch.isChecked)
        assertEquals(SettingsFactory.loadDefault(), SettingsFactory.load())
    }

    @Test
    fun theClKeyChoiceSavesTheKeyItShows() {
        val fragment = open()
        // ClKeyCodeChoice takes the settings in a Kotlin Ref.ObjectRef, so the test can read back
        // the element that the callback replaces.
        val settings = kotlin.jvm.internal.Ref.ObjectRef<cyou.joiplay.commons.models.Settings>().apply { element = SettingsFactory.loadDefault() }
        // Invokes the choice callback directly with index 0 of keyCodes; the assertions expect
        // that entry to be stored as KEYCODE_A and shown as "A" on clButton.
        ClKeyCodeChoice(fragment, settings, GamepadOptions.keyCodes)(MaterialDialog(fragment.requireContext()), 0, GamepadOptions.keyCodes[0])
        waitFor { settings.element.gamepad["clKeyCode"]?.intValue == KeyEvent.KEYCODE_A }
        assertEquals(KeyEvent.KEYCODE_A, settings.element.gamepad["clKeyCode"]!!.intValue)
        assertEquals("A", fragment.clButton.text)
    }

    @Test
    fun savingForAGameWithoutItsOwnSettingsLeavesTheGlobalOnesAlone() {
        val folder = java.nio.file.Files.createTempDirectory("game").toFile()
        // The game's folder is a fresh temporary directory, so the game starts without settings of
        // its own.
        val game = cyou.joiplay.commons.models.Game("Alpha", "a", folder.absolutePath, "index.html", null, "1.0", "html", false, 0, 0)
        val fragment = open()
        // Selecting position 1 switches the fragment to editing the settings of the given game, so
        // the next save targets that game.
        GameSelectListener(fragment, listOf(game)).onItemClick(null, null, 1, 0)
        shadowOf(Looper.getMainLooper()).idle()
        fragment.cheatsSwitch.isChecked = false
        save(fragment)

        // The game's own settings now hold cheats off, while the global settings in memory keep
        // the default of true.
        assertEquals(false, SettingsFactory.load(game)!!.app["cheats"]!!.booleanValue)
        assertEquals(true, JoiPlay.settings.app["cheats"]!!.booleanValue)
    }

    @Test
    fun keyMappingOpacityAndScaleChoicesAreSavedAsInts() {
        val fragment = open()
        // Key, opacity and scale are chosen by their labels, and the assertions expect the stored
        // values to be KEYCODE_Q, 80 and 150 as ints.
        pick(fragment.xButton, GamepadOptions.keyCodes.indexOf("Q"))
        pick(fragment.btnOpacityButton, GamepadOptions.opacities.indexOf("80"))
        pick(fragment.btnScaleButton, GamepadOptions.scales.indexOf("150"))
        save(fragment)

        val gamepad = SettingsFactory.load().gamepad
        assertEquals(KeyEvent.KEYCODE_Q, gamepad["xKeyCode"]!!.intValue)
        assertEquals(80, gamepad["btnOpacity"]!!.intValue)
        assertEquals(150, gamepad["btnScale"]!!.intValue)
    }
}
