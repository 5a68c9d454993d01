/*
 * Checks that the default settings survive a JSON round trip unchanged, and that a key label
 * passed through SettingsHelpers.getKeyCode is stored as the Android key code integer.
 */
package cyou.joiplay.joiplay.fragments

import android.view.KeyEvent
import app.core.SettingsHelpers
import cyou.joiplay.commons.models.Settings
import cyou.joiplay.joiplay.models.SettingsFactory
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingsRulesTest {
    @Test
    fun defaultSettingsDecodeWithEveryKeyAndValue() {
        val defaults = SettingsFactory.loadDefault()
        // Encodes and decodes with the same serializer; equality with the defaults shows that no
        // key or value type is lost on the way.
        val decoded = Json.decodeFromString(Settings.serializer(), Json.encodeToString(Settings.serializer(), defaults))
        assertEquals(defaults, decoded)
        assertEquals(54, decoded.gamepad["xKeyCode"]!!.intValue)
        assertEquals(true, decoded.essentials["pokefix"]!!.booleanValue)
    }

    @Test
    fun keyLabelIsStoredAsItsIntKeyCode() {
        val settings = SettingsFactory.loadDefault()
        // The prefix "KEYCODE_" plus the label "Q" selects the constant, so the stored entry's
        // intValue must equal KeyEvent.KEYCODE_Q.
        settings.gamepad["aKeyCode"] = SettingsHelpers.getKeyCode("KEYCODE_", "Q")
        assertEquals(KeyEvent.KEYCODE_Q, settings.gamepad["aKeyCode"]!!.intValue)
    }
}
