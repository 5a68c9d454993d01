/*
 * Checks that with no settings or games files present, the application object is JoiPlay and falls
 * back to defaults: lockscreen off, X bound to keycode 54, a 640x480 RPG window and an empty game
 * map.
 */
package cyou.joiplay.joiplay

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class JoiPlayStartTest {
    @Test
    fun applicationLoadsDefaultsWhenFilesAreAbsent() {
        assertTrue(RuntimeEnvironment.getApplication() is JoiPlay)
        assertEquals(false, JoiPlay.settings.app["lockscreen"]!!.booleanValue)
        assertEquals(54, JoiPlay.settings.gamepad["xKeyCode"]!!.intValue)
        assertEquals("640x480", JoiPlay.settings.rpg["windowSize"]!!.stringValue)
        assertTrue(JoiPlay.gameMap.map.isEmpty())
    }
}
