/*
 * Robolectric tests of the per-game menu in the launcher list. Each test writes games.json,
 * reloads it into JoiPlay.gameMap, starts MainActivity, lays out its list and taps an entry of the
 * first row's popup menu. It then checks the saved game map, files on disk, started intents or
 * dialogs. The helpers run in order: game makes a game in a temp folder, row saves and shows the
 * games, and menu and click open the popup and pick an entry by title resource. idle and waitFor
 * let main-looper and background work finish, and saved rereads games.json as the shared state
 * every test checks.
 */
package cyou.joiplay.joiplay.adapters

import android.content.Intent
import android.content.pm.ShortcutManager
import android.net.Uri
import android.os.Looper
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.checkbox.getCheckBoxPrompt
import com.afollestad.materialdialogs.customview.getCustomView
import com.afollestad.materialdialogs.input.getInputField
import com.google.android.material.textfield.TextInputLayout
import cyou.joiplay.commons.models.Game
import cyou.joiplay.commons.models.PrimitiveData
import cyou.joiplay.joiplay.models.SettingsFactory
import cyou.joiplay.joiplay.JoiPlay
import cyou.joiplay.joiplay.R
import cyou.joiplay.joiplay.activities.MainActivity
import cyou.joiplay.joiplay.activities.ShortcutActivity
import cyou.joiplay.joiplay.installer.InstallerActivity
import cyou.joiplay.joiplay.models.GameMap
import cyou.joiplay.joiplay.models.GameMapKt
import cyou.joiplay.joiplay.models.GameMapLoader
import cyou.joiplay.joiplay.models.GameMenuItem
import java.io.File
import java.nio.file.Files
import net.lingala.zip4j.ZipFile
import net.lingala.zip4j.model.ZipParameters
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowListPopupWindow

@RunWith(RobolectricTestRunner::class)
class GameMenuTest {
    private lateinit var activity: MainActivity

    /**
     * The title is the id in upper case, so "alpha" starts as "ALPHA". Date 7 and play count 5 are
     * fixed so the edit test can see they survive. index.html gives the export, patch and file
     * manager tests a real file in the folder.
     */
    private fun game(id: String, type: String = "html") =
        Game(id.uppercase(), id, Files.createTempDirectory(id).toFile().absolutePath, "index.html", null, "1.0", type, false, 7, 5)
            .also { File(it.folder, "index.html").writeText("<html></html>") }

    /** games.json holds the games; the launcher of MainActivity shows them; the row of the first is returned. */
    private fun row(vararg games: Game): GameViewHolder {
        // The linked map keeps argument order, so the first game passed becomes the row at adapter
        // position 0.
        GameMapKt.save(GameMap(linkedMapOf(*games.map { it.id to it }.toTypedArray())))
        // The in-memory map is replaced from the saved file, so the activity shows exactly what
        // was written.
        JoiPlay.gameMap = GameMapLoader.load()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        // the start-up permission requests are not the menu's
        while (shadowOf(activity).nextStartedActivity != null) Unit
        val list = activity.findViewById<RecyclerView>(R.id.gameListView)
        // RecyclerView creates no view holders until it is measured and laid out; the 1080 by 1920
        // bounds leave room for the first row.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        return list.findViewHolderForAdapterPosition(0) as GameViewHolder
    }

    /** The row's menu as a tap on its button opens it. */
    private fun menu(holder: GameViewHolder): android.widget.ListView {
        holder.itemView.findViewById<android.view.View>(R.id.gameMoreButton).performClick()
        // The popup is found through Robolectric's record of the latest ListPopupWindow shown.
        return ShadowListPopupWindow.getLatestListPopupWindow().listView!!
    }

    private fun entries(holder: GameViewHolder) = menu(holder).adapter.let { a -> (0 until a.count).map { a.getItem(it) as GameMenuItem } }

    /** Taps the entry of the row's menu that has [title]; it must be offered. */
    private fun click(holder: GameViewHolder, title: Int): MaterialDialog? {
        val list = menu(holder)
        // single fails the test if no entry, or more than one, has the title; this is how the
        // entry is required to be offered.
        val position = (0 until list.adapter.count).single { (list.adapter.getItem(it) as GameMenuItem).title == title }
        // Calls the list's click listener directly with a freshly built row view, as a tap on that
        // entry would.
        list.onItemClickListener!!.onItemClick(list, list.adapter.getView(position, null, list), position, 0)
        idle()
        // Returns the most recent dialog shown; for an entry that opens none, this can be an
        // earlier dialog or null.
        return ShadowDialog.getLatestDialog() as MaterialDialog?
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitFor(what: () -> Boolean) {
        // Polls up to 200 times, 25 ms apart, for about 5 s of sleep in all. The main looper is
        // idled before each check so results posted back from background work are delivered.
        repeat(200) { idle(); if (what()) return; Thread.sleep(25) }
        throw AssertionError("timed out")
    }

    /**
     * Reads games.json again rather than the in-memory map, so only what was saved counts.
     */
    private fun saved(id: String) = GameMapLoader.load().map[id]

    @Test
    fun editChangesTitleAndKeepsPlayCount() {
        val holder = row(game("alpha"))
        val dialog = click(holder, R.string.edit)!!
        dialog.getCustomView().findViewById<TextInputLayout>(R.id.joiEditGameViewTitleLay).editText!!.setText("Renamed")
        dialog.getCustomView().findViewById<Button>(R.id.joiEditGameViewSaveGameButton).performClick()
        idle()
        assertEquals("Renamed", saved("alpha")!!.title)
        // Play count 5 and date 7 come from game(); saving an edit must carry them over.
        assertEquals(5, saved("alpha")!!.playCount)
        assertEquals(7L, saved("alpha")!!.date)
    }

    @Test
    fun editClosedWithoutSaveKeepsTheGameAndAnEmptyTitleIsSavedEmpty() {
        val holder = row(game("alpha"))
        // Closing the edit dialog without saving must leave the upper-case title from game() in
        // place.
        click(holder, R.string.edit)!!.dismiss()
        idle()
        assertEquals("ALPHA", saved("alpha")!!.title)

        val dialog = click(holder, R.string.edit)!!
        dialog.getCustomView().findViewById<TextInputLayout>(R.id.joiEditGameViewTitleLay).editText!!.setText("")
        dialog.getCustomView().findViewById<Button>(R.id.joiEditGameViewSaveGameButton).performClick()
        idle()
        // An empty title is accepted and stored as an empty string, and the version stays
        // untouched.
        assertEquals("", saved("alpha")!!.title)
        assertEquals("1.0", saved("alpha")!!.version)
    }

    @Test
    fun deleteRemovesTheGameAndItsFolderOnlyWhenAsked() {
        val kept = game("kept")
        val gone = game("gone")
        // The first row is "kept". Confirming without ticking the prompt removes it from
        // games.json but leaves its folder on disk.
        click(row(kept, gone), R.string.delete)!!.getActionButton(WhichButton.POSITIVE).performClick()
        waitFor { saved("kept") == null }
        assertTrue(File(kept.folder).exists())

        val dialog = click(row(gone), R.string.delete)!!
        // Ticking the prompt makes the delete also remove the game's folder.
        dialog.getCheckBoxPrompt().isChecked = true
        dialog.getActionButton(WhichButton.POSITIVE).performClick()
        waitFor { saved("gone") == null && !File(gone.folder).exists() }
    }

    @Test
    fun exportWritesAJgpThatInstallsTheGameBack() {
        // Grants read storage permission so the export runs with that permission held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE")
        val game = game("alpha")
        val holder = row(game)
        val input = click(holder, R.string.export)!!
        // The text typed into the export dialog's input field later comes back as the installed
        // manifest's description.
        input.getInputField().setText("A test game")
        input.getActionButton(WhichButton.POSITIVE).performClick()
        idle()
        val out = Files.createTempDirectory("out").toFile()
        // Skips the folder chooser by calling its handler with out as the chosen folder; the
        // package is named after the game id with a .jgp extension.
        ExportFileSelectedHandler(activity, input, game, holder.adapter)(input, out)
        val jgp = File(out, "alpha.jgp")
        fun message() = ShadowDialog.getLatestDialog().findViewById<TextView>(com.afollestad.materialdialogs.R.id.md_text_message)?.text.toString()
        // Waits for either result message, so a failure ends the wait at once instead of timing
        // out; the next line then requires success.
        waitFor { message() in listOf(R.string.exported, R.string.export_failed).map(activity::getString) }
        assertEquals(activity.getString(R.string.exported), message())
        assertTrue(ZipFile(jgp).getFileHeader("icon.png") != null)

        // Empties the game map so installing from the package is seen as adding the game anew.
        GameMapKt.save(GameMap(linkedMapOf()))
        JoiPlay.gameMap = GameMapLoader.load()
        val installer = Robolectric.buildActivity(InstallerActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.fromFile(jgp))).setup().get()
        // The installer reads the manifest in the background and shows the install button only
        // afterwards.
        waitFor { installer.manifest != null && installer.installButton.visibility == android.view.View.VISIBLE }
        assertEquals("A test game", installer.manifest!!.description)
        installer.installButton.performClick()
        waitFor { saved("alpha") != null }
        // The reinstalled game has its exported title and its files back in its folder.
        assertEquals("ALPHA", saved("alpha")!!.title)
        assertTrue(File(saved("alpha")!!.folder, "index.html").exists())
    }

    @Test
    fun exportOfAGameWhoseFolderIsGoneClosesTheProgressWithTheFailure() {
        val game = game("alpha")
        val holder = row(game)
        // The folder is deleted only after the row is shown, so only the export meets the missing
        // folder.
        File(game.folder).deleteRecursively()
        val dialog = MaterialDialog(activity)
        ExportFileSelectedHandler(activity, dialog, game, holder.adapter)(dialog, Files.createTempDirectory("out").toFile())
        fun message() = ShadowDialog.getLatestDialog().findViewById<TextView>(com.afollestad.materialdialogs.R.id.md_text_message)?.text.toString()
        waitFor { message() == activity.getString(R.string.export_failed) }
        // The progress dialog is recognised by its dialogProgressBar view; none may still be
        // showing after the failure.
        assertFalse(ShadowDialog.getShownDialogs().any { it.isShowing && it.findViewById<android.view.View>(R.id.dialogProgressBar) != null })
    }

    @Test
    fun rgaPatchUpdatesTheGameAndItsFiles() {
        val game = game("alpha")
        val holder = row(game)
        // game.cfg goes in at the root of the archive and carries the new title and version;
        // data/new.txt is a file the game does not have yet.
        val cfg = File(Files.createTempDirectory("cfg").toFile(), "game.cfg").apply { writeText("title=Alpha\nversion=2.0\n") }
        val rga = File(Files.createTempDirectory("rga").toFile(), "patch.rga")
        ZipFile(rga).apply {
            addFile(cfg)
            addStream("new".byteInputStream(), ZipParameters().apply { fileNameInZip = "data/new.txt" })
        }
        val dialog = MaterialDialog(activity)
        // Calls the file chooser's handler directly with the patch file.
        PatchFileSelected(holder.adapter, activity, game, holder, dialog)(dialog, rga)
        // Version 2.0 from game.cfg marks the patch as applied, and its title "Alpha" replaces
        // "ALPHA".
        waitFor { saved("alpha")?.version == "2.0" }
        assertEquals("Alpha", saved("alpha")!!.title)
        assertEquals("new", File(game.folder, "data/new.txt").readText())

        // For an rpgmxp game, the same patch puts its files under patch/ in the game folder
        // instead of over the game's own files.
        val xp = game("xp", "rpgmxp")
        val xpRow = row(xp)
        PatchFileSelected(xpRow.adapter, activity, xp, xpRow, dialog)(dialog, rga)
        waitFor { File(xp.folder, "patch/data/new.txt").exists() }
        assertFalse(File(xp.folder, "data/new.txt").exists())
    }

    @Test
    fun shortcutIntentStartsShortcutActivityWhichLaunchesTheGame() {
        val holder = row(game("alpha"))
        click(holder, R.string.create_shortcut)
        // The menu entry pins a shortcut through ShortcutManager, labelled with the game's title.
        val pinned = activity.getSystemService(ShortcutManager::class.java).pinnedShortcuts.single()
        assertEquals("ALPHA", pinned.shortLabel)
        // The shortcut's intent opens ShortcutActivity, which must start the engine for the html
        // game and then finish.
        val shortcut = Robolectric.buildActivity(ShortcutActivity::class.java, pinned.intent).setup().get()
        val launched = shadowOf(shortcut).nextStartedActivity
        assertTrue(launched.component!!.className.contains("html", ignoreCase = true))
        assertTrue(shortcut.isFinishing)
    }

    @Test
    fun scriptToolsLaunchWithTheirScriptOrCopyTheRenPyScript() {
        val rgss = row(game("xp", "rpgmxp"))
        click(rgss, R.string.decompile_scripts)
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals("rv.rb", shadowOf(activity).nextStartedActivity.getStringExtra("customScript"))

        // The game subfolder must exist, because the Ren'Py tool scripts are copied into it.
        val renpy = game("rp", "renpy").also { File(it.folder, "game").mkdirs() }
        click(row(renpy), R.string.unpack_repack_scripts)
        waitFor { File(renpy.folder, "game/xde.rpy").exists() }
        // The archive unpack entry is not offered for the rpgmxp game.
        assertFalse(entries(row(game("xp", "rpgmxp"))).any { it.title == R.string.unpack_archives })
        click(row(renpy), R.string.unpack_archives)
        // Waits for both the copied xun.rpy script and the started activity; the script must call
        // renpy.list_files() and the launch must go to the Ren'Py engine package.
        waitFor { File(renpy.folder, "game/xun.rpy").exists() && shadowOf(activity).peekNextStartedActivity() != null }
        assertTrue(File(renpy.folder, "game/xun.rpy").readText().contains("renpy.list_files()"))
        assertEquals("cyou.joiplay.renpy", shadowOf(activity).nextStartedActivity.`package`)
    }

    @Test
    fun decryptOfAnXpGameExtractsItsRgssArchive() {
        val xp = game("xp", "rpgmxp")
        val files = mapOf("Data\\Scripts.rxdata" to "scripts!", "Graphics\\t.png" to "png")
        // Builds a version 1 rgssad archive through the FileUtilsTest helper; entry names use
        // backslashes, as the archive stores them.
        File(xp.folder, "Game.rgssad").writeBytes(cyou.joiplay.joiplay.utilities.FileUtilsTest().rgssadV1(files))
        click(row(xp), R.string.decrypt)
        // The archive is removed once extracted, and the backslash paths end up as real
        // subfolders.
        waitFor { !File(xp.folder, "Game.rgssad").exists() }
        assertEquals("scripts!", File(xp.folder, "Data/Scripts.rxdata").readText())
        assertEquals("png", File(xp.folder, "Graphics/t.png").readText())
    }

    @Test
    fun fileManagerOpensOnTheGamesFolder() {
        val game = game("alpha")
        click(row(game), R.string.file_manager)
        val started = shadowOf(activity).nextStartedActivity
        // The file manager gets the game's folder in the gameFolder extra; started with that
        // intent, it lists one item, the index.html written by game().
        assertEquals(game.folder, started.getStringExtra("gameFolder"))
        val manager = Robolectric.buildActivity(cyou.joiplay.joiplay.activities.FileManagerActivity::class.java, started).setup().get()
        waitFor { manager.adapter?.itemCount == 1 }
    }

    @Test
    fun perGameSettingsShowTheSavedValueAndSaveTheChange() {
        val game = game("rp", "renpy")
        // Autosave is saved as true for this game before the dialog opens, so the switch must show
        // the saved value.
        val settings = SettingsFactory.loadDefault().apply { renpy["renpy_autosave"] = PrimitiveData(null, null, true) }
        SettingsFactory.save(settings, game)
        val dialog = click(row(game), R.string.game_menu_settings_title)!!
        val container = dialog.getCustomView().findViewById<LinearLayout>(R.id.dialog_settings_container)
        // Finds the settings row whose switch title reads "Autosave".
        val autosave = (0 until container.childCount).map { container.getChildAt(it) }
            .single { it.findViewById<TextView>(R.id.item_settings_switch_title)?.text == "Autosave" }
            .findViewById<Switch>(R.id.item_settings_switch_switch)
        assertTrue(autosave.isChecked)
        autosave.isChecked = false
        dialog.getActionButton(WhichButton.POSITIVE).performClick()
        // The positive button saves at once; the saved value is read back without idling the
        // looper.
        assertEquals(false, SettingsFactory.load(game)!!.renpy.getValue("renpy_autosave").booleanValue)
    }

    @Test
    fun aboutShowsTheGamesTitleAndFolder() {
        val game = game("alpha")
        val holder = row(game)
        val texts = entries(holder).map { activity.getString(it.text) }
        // No two menu entries may share the same label.
        assertEquals(texts.distinct(), texts)
        // Opens the app-wide About dialog first; the game's About, opened from the menu
        // afterwards, must still show the game's own title and folder.
        activity.showAbout()
        val appAbout = (ShadowDialog.getLatestDialog() as MaterialDialog).getCustomView().let { it as android.view.ViewGroup }.getChildAt(0) as TextView
        assertFalse(appAbout.text.toString() == texts[0])
        val view = click(holder, R.string.about)!!.getCustomView()
        assertEquals("Title: ALPHA", view.findViewById<TextView>(R.id.game_about_title).text.toString())
        assertTrue(view.findViewById<TextView>(R.id.game_about_path).text.contains(game.folder))
    }
}
