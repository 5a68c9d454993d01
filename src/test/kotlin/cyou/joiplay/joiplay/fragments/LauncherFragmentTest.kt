/*
 * Robolectric tests of the launcher list and the flows that add or import games. launcher writes
 * games.json, reloads it into JoiPlay.gameMap and attaches a fresh LauncherFragment to a bare
 * AppCompatActivity; list and titles lay out the RecyclerView and read its row titles. The add
 * tests drive the fragment's dialogs in order through latestDialog, type and press, or call its
 * file callbacks directly in place of choosers. They then poll, sleeping and idling the main
 * looper, until background work shows up in the adapter or in games.json.
 */
package cyou.joiplay.joiplay.fragments

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cyou.joiplay.commons.models.Game
import cyou.joiplay.joiplay.JoiPlay
import cyou.joiplay.joiplay.R
import cyou.joiplay.joiplay.models.GameMap
import cyou.joiplay.joiplay.models.GameMapKt
import cyou.joiplay.joiplay.models.GameMapLoader
import cyou.joiplay.joiplay.models.SettingsFactory
import cyou.joiplay.joiplay.views.GridListManager
import androidx.work.Configuration
import androidx.work.WorkManager
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import cyou.joiplay.joiplay.adapters.GameItemTouchCallback
import kotlin.jvm.internal.Ref
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.customview.getCustomView
import com.afollestad.materialdialogs.list.getRecyclerView
import java.io.File

@RunWith(RobolectricTestRunner::class)
class LauncherFragmentTest {
    /**
     * Every game points at the app's files directory as its folder, with date 0; plays sets the
     * starting play count.
     */
    private fun game(id: String, title: String, type: String, plays: Int = 0) =
        Game(title, id, JoiPlay.appContext.filesDir.absolutePath, "index.html", null, "1.0", type, false, 0, plays)

    /** Writes games.json, reloads it as the app does, and shows the launcher in an activity. */
    private fun launcher(vararg games: Game): LauncherFragment {
        GameMapKt.save(GameMap(linkedMapOf(*games.map { it.id to it }.toTypedArray())))
        JoiPlay.gameMap = GameMapLoader.load()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = LauncherFragment()
        // commitNow attaches the fragment and its view at once, so requireView works right away;
        // idling then runs the list loading posted to the main looper.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return fragment
    }

    private fun LauncherFragment.list(): RecyclerView = requireView().findViewById(R.id.gameListView)

    private fun RecyclerView.titles(): List<String> {
        // Rows exist only after measuring and layout, and only children that fit the 1080 by 1920
        // bounds are read.
        measure(0, 0); layout(0, 0, 1080, 1920)
        return (0 until childCount).map { getChildAt(it).findViewById<TextView>(R.id.gameTitle).text.toString() }
    }

    @Test
    fun listsGamesOfGamesJsonInGridAndListModeAndKeepsTheMode() {
        val fragment = launcher(game("a", "Alpha", "renpy", 3), game("b", "Beta", "html"))
        assertTrue(fragment.list().layoutManager is GridListManager)
        // on the phone-wide screen a small-grid cell gives its texts more width than its menu button
        val cell = fragment.list().getChildAt(0)
        assertTrue(cell.findViewById<TextView>(R.id.gameTitle).width > cell.findViewById<android.view.View>(R.id.gameMoreButton).width)
        assertEquals(listOf("Alpha", "Beta"), fragment.list().titles())
        // Switching to list mode replaces the grid manager but keeps the games in the same order.
        fragment.refreshLayout(LauncherFragment.LayoutMode.List)
        assertFalse(fragment.list().layoutManager is GridLayoutManager)
        assertEquals(listOf("Alpha", "Beta"), fragment.list().titles())
        val playCount = fragment.list().getChildAt(0).findViewById<TextView>(R.id.gamePlayCount).text
        // The play count of 3 given to "Alpha" is shown as "Played 3 times".
        assertEquals("Played 3 times", playCount.toString())
        // Gives saving the new layout mode time to finish before the settings are read back.
        Thread.sleep(300)
        assertEquals("List", SettingsFactory.load().app["layoutMode"]!!.stringValue)
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    fun aGameWithoutIconShowsTheDefaultIconInTheThemeColour() {
        // Calling titles() lays out the list first, so the first row's icon view exists.
        val icon = launcher(game("a", "Alpha", "renpy")).list().apply { titles() }.getChildAt(0).findViewById<android.widget.ImageView>(R.id.gameIcon)
        val color = android.util.TypedValue().also { icon.context.theme.resolveAttribute(R.attr.youSecondaryColor, it, true) }.data
        // the default icon is a square, the placeholder shown before it a circle: a corner tells them apart
        fun corner() = (icon.drawable as? android.graphics.drawable.BitmapDrawable)?.bitmap?.getPixel(0, 0) ?: 0
        // Polls up to 50 times, 100 ms apart, while the corner pixel is 0, which is also what
        // corner() returns while the drawable is not yet a bitmap.
        for (i in 1..50) if (corner() == 0) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idle() }
        assertTrue(android.graphics.Color.alpha(color) > 0)
        // Compares hex strings so a mismatch prints readable colours.
        assertEquals(Integer.toHexString(color), Integer.toHexString(corner()))
    }

    @Test
    fun typeFilterSearchAndSortChangeWhatTheListShows() {
        val fragment = launcher(game("a", "Super Mario", "renpy"), game("b", "Zelda", "html"), game("c", "Mario Kart", "html"))
        val context = fragment.requireActivity()
        val search = TextInputLayout(context).apply { addView(TextInputEditText(context)) }
        val progress = Ref.ObjectRef<MaterialDialog>().apply { element = MaterialDialog(context) }
        fragment.showFilterDialog()
        // The type at position 7 of the types array leaves only the two html games, and sort order
        // position 1 lists them as "Mario Kart" then "Zelda". Both fields are set after the dialog
        // opens and still take effect when its filter button is pressed.
        fragment.selectedTypes = mutableListOf(context.resources.getStringArray(R.array.types)[7])
        fragment.sortOrder = context.resources.getStringArray(R.array.sort_list)[1]
        latestDialog().getCustomView().findViewById<android.view.View>(R.id.dialog_filter_filter_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("Mario Kart", "Zelda"), fragment.adapter.games.map { it.title })

        search.editText!!.setText("mario")
        fragment.selectedTypes.clear()
        // Calls applyFilter directly with a standalone search field and progress holder. With no
        // type selected, the search "mario" matches across types, case-insensitively, keeping
        // "Super Mario" and "Mario Kart".
        applyFilter(MaterialCheckBox(context), fragment, search, progress)
        assertEquals(setOf("Super Mario", "Mario Kart"), fragment.adapter.games.map { it.title }.toSet())

        // Sort order position 2 puts "Super Mario" before "Mario Kart".
        fragment.adapter.sortGames(context, context.resources.getStringArray(R.array.sort_list)[2])
        assertEquals(listOf("Super Mario", "Mario Kart"), fragment.adapter.games.map { it.title })
    }

    @Test
    fun dragReorderIsSavedToGamesJson() {
        val context = JoiPlay.appContext
        // The startup provider does not run WorkManager's initializer under Robolectric yet
        if (!WorkManager.isInitialized()) WorkManager.initialize(context, Configuration.Builder().setExecutor(java.util.concurrent.Executors.newSingleThreadExecutor()).build())
        val fragment = launcher(game("a", "Alpha", "renpy"), game("b", "Beta", "html"), game("c", "Gamma", "html"))
        val list = fragment.list()
        list.titles()
        val callback = GameItemTouchCallback(fragment.adapter)
        val first = list.findViewHolderForAdapterPosition(0)!!
        // Selecting, moving and clearing the first holder walks through a whole drag: item 0 ends
        // at position 2, giving the order b, c, a.
        callback.onSelectedChanged(first, androidx.recyclerview.widget.ItemTouchHelper.ACTION_STATE_DRAG)
        callback.onMove(list, first, list.findViewHolderForAdapterPosition(2)!!)
        callback.clearView(list, first)
        shadowOf(Looper.getMainLooper()).idle()
        // WorkManager starts the worker from the main thread, so the main looper is idled while waiting
        for (i in 1..100) if (GameMapLoader.load().map.keys.first() != "b") { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100) }
        assertEquals(listOf("b", "c", "a"), GameMapLoader.load().map.keys.toList())
    }

    private fun latestDialog() = ShadowDialog.getLatestDialog() as MaterialDialog

    private fun MaterialDialog.type(id: Int, text: String) =
        getCustomView().findViewById<TextInputLayout>(id).editText!!.setText(text)

    private fun MaterialDialog.press(button: WhichButton) {
        getActionButton(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun anEmptyTitleKeepsTheTitleDialogOpen() {
        val fragment = launcher()
        fragment.showTitleDialog(fragment.requireActivity())
        val titleDialog = latestDialog()
        // With the title left empty, the positive press must neither close the dialog nor open
        // another one.
        titleDialog.press(WhichButton.POSITIVE)
        assertTrue(titleDialog.isShowing)
        assertEquals(titleDialog, latestDialog())
    }

    /** Add game: Choose, the picked file, title, version, then the icon dialog's default. */
    private fun addThroughTheDialogs(fragment: LauncherFragment, file: File, title: String, version: String) {
        fragment.showFileDialog()
        // The positive button of the file dialog opens the chooser.
        latestDialog().press(WhichButton.POSITIVE)
        val chooser = latestDialog()
        // Hands the file to the chooser's callback as if it had been picked there.
        FileChosenCallback(fragment, chooser)(chooser, file)
        latestDialog().apply { type(R.id.dialog_addgame_title_textinput, title) }.press(WhichButton.POSITIVE)
        latestDialog().apply { type(R.id.dialog_addgame_version_textinput, version) }.press(WhichButton.POSITIVE)
        // The last press accepts the icon dialog's default.
        latestDialog().press(WhichButton.POSITIVE)
    }

    @Test
    fun aGameIsAddedFromAPickedFileThroughTheDialogs() {
        shadowOf(JoiPlay.appContext as android.app.Application).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE)
        val fragment = launcher(game("a", "Alpha", "renpy"))
        val index = File(JoiPlay.appContext.getExternalFilesDir(null), "Some Game/index.html")
        index.parentFile!!.mkdirs()
        index.writeText("<html></html>")

        addThroughTheDialogs(fragment, index, "My Game", "1.2")

        for (i in 1..50) if (fragment.adapter.games.size < 2) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idle() }
        // The id is derived from the title: "My Game" is saved under "mygame".
        val saved = GameMapLoader.load().map["mygame"]!!
        // The game's folder is the picked file's parent, execFile is its name, and an index.html
        // game is typed html.
        assertEquals(listOf("My Game", "1.2", "html", index.absolutePath), listOf(saved.title, saved.version, saved.type, saved.folder + "/" + saved.execFile))
        assertEquals(listOf("Alpha", "My Game"), fragment.list().titles())
    }

    @Test
    fun aFlashProjectorIsSavedWithItsSwfAndLaunchedWithIt() {
        shadowOf(JoiPlay.appContext as android.app.Application).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE)
        val fragment = launcher()
        val exe = File(JoiPlay.appContext.getExternalFilesDir(null), "Flashy/Flashy.exe")
        exe.parentFile!!.mkdirs()
        // The executable is "MZ projector" followed by the SWF bytes and an 8-byte little-endian
        // trailer: a fixed 4-byte value, then the SWF's length.
        val swf = "FWS\u000Amovie".toByteArray()
        val trailer = java.nio.ByteBuffer.allocate(8).order(java.nio.ByteOrder.LITTLE_ENDIAN).putInt(0xFA123456.toInt()).putInt(swf.size).array()
        exe.writeBytes("MZ projector".toByteArray() + swf + trailer)

        addThroughTheDialogs(fragment, exe, "Flashy", "1")

        for (i in 1..50) if (fragment.adapter.games.isEmpty()) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idle() }
        val saved = GameMapLoader.load().map["flashy"]!!
        // The game is saved as flash with the extracted SWF, named after the executable, as its
        // execFile; its bytes must equal the embedded SWF.
        assertEquals(listOf("flash", "Flashy.swf"), listOf(saved.type, saved.execFile))
        assertTrue(File(saved.folder, saved.execFile).readBytes().contentEquals(swf))
        fragment.list().apply { titles(); getChildAt(0).performClick() }
        var started: android.content.Intent? = null
        for (i in 1..50) if (started == null) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idle(); started = shadowOf(fragment.requireActivity()).nextStartedActivity }
        // The URI of the started intent must name the SWF; that URI also serves as the failure
        // message.
        assertTrue(started!!.toUri(0), started.toUri(0).contains("Flashy.swf"))
    }

    @Test
    fun anOpenedFileFillsTheTitleDialogFromTheGamesConfig() {
        val fragment = launcher()
        val exe = File(JoiPlay.appContext.getExternalFilesDir(null), "RPG/Game.exe")
        exe.parentFile!!.mkdirs()
        exe.writeText("MZ")
        // The title dialog should take "Dragon Tale" from the [Game] section of Game.ini beside
        // the executable.
        File(exe.parentFile, "Game.ini").writeText("[Game]\nTitle=Dragon Tale\n")
        fragment.showTitleDialogWithIntent(fragment.requireActivity(), android.net.Uri.fromFile(exe))
        // The title is filled in the background, so this polls until gameEntry.title is set.
        for (i in 1..50) if (fragment.gameEntry.title.isEmpty()) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idle() }
        val title = latestDialog().getCustomView().findViewById<TextInputLayout>(R.id.dialog_addgame_title_textinput)
        assertEquals("Dragon Tale", title.editText!!.text.toString())
        assertEquals(exe.absolutePath, fragment.gameEntry.executable)
    }

    /** Scoped add: a picked tree holding a VX Ace game, the icon dialog skipped, title and version, Add. */
    private fun addPickedTree(fragment: LauncherFragment, target: File, title: String, version: String) {
        // The scoped copy goes through JoiPlay.fileHelper, so it is set to a JoiFile for this
        // activity.
        JoiPlay.fileHelper = cyou.joiplay.joiplay.file.JoiFile(fragment.requireActivity())
        val picked = File(JoiPlay.appContext.cacheDir, "Picked/Dragon")
        File(picked, "Data").mkdirs()
        File(picked, "Game.exe").writeText("MZ")
        File(picked, "Data/System.rvdata2").writeText("system")
        // The provider's tree URI stands in for the folder the system picker would return.
        fragment.showIconSelectionDialog(target, fragment.requireActivity(), FolderDocumentsProvider.treeUri(picked))
        // The negative button skips choosing an icon.
        latestDialog().press(WhichButton.NEGATIVE)
        val addDialog = latestDialog().apply { type(R.id.joiAddGameScopedViewTitleLay, title); type(R.id.joiAddGameScopedViewVersionLay, version) }
        addDialog.getCustomView().findViewById<android.view.View>(R.id.joiAddGameScopedViewAddGameButton).performClick()
    }

    @Test
    fun aPickedFolderTreeIsCopiedAndAddedOnScopedStorage() {
        val fragment = launcher()
        val target = File(JoiPlay.appContext.getExternalFilesDir(null), "games/abcdefghijkl")
        addPickedTree(fragment, target, "Dragon Tale", "2.0")

        for (i in 1..50) if (fragment.adapter.games.isEmpty()) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idle() }
        val saved = GameMapLoader.load().map["dragontale"]!!
        // The copied VX Ace game is saved scoped, with the target folder as its folder and its
        // files copied into it.
        assertEquals(listOf("Dragon Tale", "2.0", "rpgmvxace", true, target.absolutePath), listOf(saved.title, saved.version, saved.type, saved.scoped, saved.folder))
        assertEquals("system", File(target, "Data/System.rvdata2").readText())
    }

    @Test
    fun aCopiedFolderTreeLeavesNoPickedFileOpen() {
        val picked = File(JoiPlay.appContext.cacheDir, "Picked/Open").apply { mkdirs() }
        val exe = File(picked, "Game.exe").apply { writeText("MZ") }
        val target = File(JoiPlay.appContext.cacheDir, "Copied")
        cyou.joiplay.joiplay.file.JoiFile(launcher().requireActivity()).copyFolderNIO(FolderDocumentsProvider.treeUri(picked), target)

        assertEquals("MZ", File(target, "Game.exe").readText())
        // Each open descriptor of the process appears under /proc/self/fd; none may still resolve
        // to the picked executable once the copy returns.
        assertFalse(File("/proc/self/fd").listFiles()!!.any { runCatching { it.canonicalPath }.getOrNull() == exe.canonicalPath })
    }

    @Test
    fun anSdCardBesideTheInternalStorageIsOfferedAsAStorage() {
        val fragment = launcher()
        val context = fragment.requireActivity()
        // Activity that reports two external files directories: internal storage and a second
        // storage volume.
        val twoStorages = object : android.app.Activity() {
            override fun getExternalFilesDirs(type: String?) = arrayOf("/storage/emulated/0", "/storage/1234-5678")
                .map { File("$it/Android/data/cyou.joiplay.joiplay/files") }.toTypedArray()
        }
        // Calls the folder listener directly; the storage list it opens must offer both
        // directories.
        folderSelectedListener(MaterialDialog(context), cyou.joiplay.joiplay.file.JoiFile(twoStorages), context, fragment)(android.net.Uri.EMPTY)
        assertEquals(2, latestDialog().getRecyclerView().adapter!!.itemCount)
    }

    @Test
    fun aScopedAddWhoseSaveFailsSaysSo() {
        val fragment = launcher()
        // a folder stands where games.json would be written
        File(GameMapLoader.getDataDir(), "games.json").apply { delete(); mkdirs() }
        addPickedTree(fragment, File(JoiPlay.appContext.getExternalFilesDir(null), "games/abcdefghijkl"), "Dragon Tale", "2.0")
        val progress = latestDialog()
        // Polls until a dialog other than the progress dialog is the latest one.
        for (i in 1..50) if (latestDialog() == progress) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idle() }
        assertFalse(progress.isShowing)
        // The progress dialog has closed and a different dialog is showing in its place.
        assertTrue(latestDialog() != progress && latestDialog().isShowing)
    }

    @Test
    fun aZipArchiveIsImportedAndAdded() {
        shadowOf(JoiPlay.appContext as android.app.Application).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE)
        // Registers StatFs figures of 1000 blocks total, free and available for the data
        // directory, so its free space can be read.
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getDataDirectory(), 1000, 1000, 1000)
        val fragment = launcher()
        val zip = File(JoiPlay.appContext.cacheDir, "quest.zip")
        // Every entry sits under a single top folder, Quest.
        java.util.zip.ZipOutputStream(zip.outputStream()).use { out ->
            for ((name, text) in listOf("Quest/Game.exe" to "MZ", "Quest/Game.ini" to "[Game]\nTitle=Zip Quest\n", "Quest/Data/System.rvdata2" to "system")) {
                out.putNextEntry(java.util.zip.ZipEntry(name)); out.write(text.toByteArray())
            }
        }

        fragment.showImportArchiveDialog()
        val chooser = latestDialog()
        // Hands the archive to the import handler directly, in place of a pick in the chooser.
        ImportArchiveFileHandler(fragment)(chooser, zip)
        // Waits until the chooser has been replaced and the title from Game.ini has been read.
        for (i in 1..50) if (latestDialog() == chooser || fragment.gameEntry.title.isEmpty()) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idle() }
        // Three positive presses accept the dialogs that follow, with their filled-in values.
        latestDialog().press(WhichButton.POSITIVE)
        latestDialog().press(WhichButton.POSITIVE)
        latestDialog().press(WhichButton.POSITIVE)

        for (i in 1..50) if (fragment.adapter.games.isEmpty()) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idle() }
        val saved = GameMapLoader.load().map["zipquest"]!!
        // execFile stays relative to the extracted game folder, and the folder holds the archive's
        // files.
        assertEquals(listOf("Zip Quest", "rpgmvxace", "Game.exe"), listOf(saved.title, saved.type, saved.execFile))
        assertEquals("system", File(saved.folder, "Data/System.rvdata2").readText())
    }

    @Test
    fun aTapCountsThePlayAndStartsTheEngine() {
        val fragment = launcher(game("a", "Alpha", "renpy", 3))
        val list = fragment.list()
        list.titles()
        // A tap on a row launches the game; the Ren'Py game must start the Ren'Py engine package.
        list.getChildAt(0).performClick()
        val activity = shadowOf(fragment.requireActivity())
        var started: android.content.Intent? = null
        for (i in 1..50) if (started == null) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idle(); started = activity.nextStartedActivity }
        assertEquals("cyou.joiplay.renpy", started!!.`package`)
        val saved = GameMapLoader.load().map["a"]!!
        // The play count goes from 3 to 4, and the date is set to a positive value.
        assertEquals(4, saved.playCount)
        assertTrue(saved.date!! > 0)
    }
    /**
     * Grants read storage permission and writes the given name and text pairs as entries of a zip
     * in the cache directory.
     */
    private fun zipOf(name: String, vararg entries: Pair<String, String>) = File(JoiPlay.appContext.cacheDir, name).also { f ->
        shadowOf(JoiPlay.appContext as android.app.Application).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE)
        java.util.zip.ZipOutputStream(f.outputStream()).use { out ->
            for ((n, text) in entries) { out.putNextEntry(java.util.zip.ZipEntry(n)); out.write(text.toByteArray()) }
        }
    }

    @Test
    fun aPickedPackageStartsTheInstallerWithItsUri() {
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getDataDirectory(), 1000, 1000, 1000)
        val fragment = launcher()
        val jgp = zipOf("game.jgp", "game.cfg" to "title=Pack\n")
        fragment.showPackageInstallDialog()
        // Hands the package to PackageSizeChecker directly; it must start InstallerActivity with
        // the package's file URI as data.
        PackageSizeChecker(fragment)(latestDialog(), jgp)
        val started = shadowOf(fragment.requireActivity()).nextStartedActivity
        assertEquals(cyou.joiplay.joiplay.installer.InstallerActivity::class.java.name, started.component!!.className)
        assertEquals(android.net.Uri.fromFile(jgp), started.data)
    }

    @Test
    fun anRgaArchiveIsImportedAndListed() {
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getDataDirectory(), 1000, 1000, 1000)
        val fragment = launcher()
        // game.cfg supplies the id, title, type and execFile, so the game is saved under the key
        // "rgaquest" with Game.exe inside its folder.
        val rga = zipOf("quest.rga", "game.cfg" to "id=rgaquest\ntitle=Rga Quest\ntype=rpgmvxace\nexecFile=Game.exe\n", "Game.exe" to "MZ")
        fragment.showImportRGADialog()
        ImportRgaFileHandler(fragment)(latestDialog(), rga)
        for (i in 1..50) if (fragment.adapter.games.isEmpty()) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idle() }
        val saved = GameMapLoader.load().map["rgaquest"]!!
        assertEquals(listOf("Rga Quest", "rpgmvxace"), listOf(saved.title, saved.type))
        assertEquals("MZ", File(saved.folder, "Game.exe").readText())
        assertEquals(listOf("Rga Quest"), fragment.list().titles())
    }
}
