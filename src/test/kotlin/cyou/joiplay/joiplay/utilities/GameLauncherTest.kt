/*
 * Starts GameLauncher.launch with a Game of each engine type from a bare Robolectric activity,
 * then checks the class or package of the intent it started, including the extras handed to the
 * Tyrano player. A second test checks how GameLauncher.idFromTitle turns a title into an id.
 * launched builds a fresh activity on every call, so each intent it returns comes from that one
 * launch.
 */
package cyou.joiplay.joiplay.utilities

import androidx.appcompat.app.AppCompatActivity
import cyou.joiplay.commons.models.Game
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GameLauncherTest {
    private fun launched(type: String): android.content.Intent {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        GameLauncher.launch(activity, Game("My Game", "mygame", "/sdcard/games/mygame", "Game.exe", null, "1", type))
        // Takes the intent the launch started. A type that starts nothing leaves no intent here,
        // and the test fails.
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun eachEngineTypeGetsItsPlayer() {
        for (type in listOf("html", "rpgmmv", "rpgmmz", "construct", "twine")) {
            assertEquals("cyou.joiplay.joiplay.html.HTMLActivity", launched(type).component!!.className)
        }
        val tyrano = launched("tyrano")
        assertEquals("cyou.joiplay.joiplay.html.TyranoActivity", tyrano.component!!.className)
        // The game extra carries the Game as JSON, so decoding it with the same serializer must
        // give back the id mygame.
        assertEquals("mygame", Json.decodeFromString(Game.serializer(), tyrano.getStringExtra("game")!!).id)
        // Only checks that the quoted word app appears somewhere in the settings text, not what
        // that text holds.
        assertTrue(tyrano.getStringExtra("settings")!!.contains("\"app\""))
        // For these three types only the target package is checked, not the class.
        assertEquals("cyou.joiplay.rpgm", launched("rpgmvxace").`package`)
        assertEquals("cyou.joiplay.renpy", launched("renpy8").`package`)
        assertEquals("cyou.joiplay.ruffle", launched("flash").`package`)
    }

    @Test
    fun idFromTitleKeepsLettersAndDigitsOnly() {
        // Case is lowered and the spaces and the exclamation mark are dropped, leaving
        // supermario64.
        assertEquals("supermario64", GameLauncher.idFromTitle("Super Mario 64!"))
        assertEquals("abc", GameLauncher.idFromTitle("A-B c"))
        // ??? keeps no letters or digits, yet an id of 12 characters still comes back; its
        // characters are not checked.
        assertEquals(12, GameLauncher.idFromTitle("???").length)
    }
}
