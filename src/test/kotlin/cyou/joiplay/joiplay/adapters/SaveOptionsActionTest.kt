/*
 * Runs the per-game settings save path directly. An Options object for a Ren'Py game is filled
 * from the catalog's Ren'Py options, and one option is changed through its check listener. The
 * save action is then run on a MaterialDialog, and SettingsFactory.load reads the game's settings
 * back to compare.
 */
package cyou.joiplay.joiplay.adapters

import org.robolectric.RuntimeEnvironment
import catalog.OptionCatalog
import com.afollestad.materialdialogs.MaterialDialog
import cyou.joiplay.commons.models.Game
import cyou.joiplay.joiplay.models.SettingsFactory
import cyou.joiplay.joiplay.options.OptionCheckListener
import cyou.joiplay.joiplay.options.Options
import cyou.joiplay.joiplay.options.value
import java.nio.file.Files
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SaveOptionsActionTest {
    /** A per-game option changed in the settings dialog is saved and read back as the game's value. */
    @Test
    fun perGameSettingSavesAndReloads() {
        val folder = Files.createTempDirectory("game").toFile()
        val game = Game("Game", "g1", folder.absolutePath, type = "renpy")
        val options = Options(game)
        // Every Ren'Py option from the catalog is put in the map, so the save covers untouched
        // options as well as the changed one.
        OptionCatalog().renpyOptions.forEach { options.optionMap[it.name] = it }
        val autosave = options.optionMap.getValue("renpy_autosave")
        // The button argument is null here; the listener gets only the new checked state.
        OptionCheckListener(options, autosave).onCheckedChanged(null, true)

        saveOptionsAction(options)(MaterialDialog(RuntimeEnvironment.getApplication()))

        val saved = SettingsFactory.load(game)!!
        assertEquals(true, saved.renpy.getValue("renpy_autosave").value())
        // renpy_hw_video was never touched, yet it comes back saved as true.
        assertEquals(true, saved.renpy.getValue("renpy_hw_video").value())
        // A saved value comes back as the plain value the option rows show, not as PrimitiveData.
        assertEquals("1", SettingsFactory.loadDefault().rpg.getValue("speedUp").value())
    }
}
