/*
 * Robolectric tests for FileManagerActivity over a temporary game folder. They cover browsing into
 * a folder and back, making a folder, deleting a file, exporting into a picked document tree and
 * importing a picked content document. PickedFileProvider answers the display-name query for
 * imported uris, and the shadow content resolver supplies their bytes. File work completes
 * asynchronously, so the tests poll with waitFor, which idles the main looper between checks, and
 * find dialogs through ShadowDialog.
 */
package cyou.joiplay.joiplay.activities

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.OpenableColumns
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.input.getInputField
import com.afollestad.materialdialogs.list.getRecyclerView
import cyou.joiplay.joiplay.R
import java.io.File
import java.nio.file.Files
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** A picked document whose display name is the uri's last segment. */
class PickedFileProvider : ContentProvider() {
    override fun onCreate() = true
    /**
     * The projection and selection are ignored: every query returns one row holding only
     * DISPLAY_NAME, taken from the decoded last segment. A segment built from ../escaped.txt
     * therefore reports that whole text as its name.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) =
        MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME)).apply { addRow(arrayOf(uri.lastPathSegment)) }
    override fun getType(uri: Uri) = "text/plain"
    /**
     * Writes are not supported: insert returns null, and delete and update report zero rows.
     */
    override fun insert(uri: Uri, values: ContentValues?) = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
}

@RunWith(RobolectricTestRunner::class)
class FileManagerActivityTest {
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Up to 200 rounds of idle, check and a 25 ms sleep, about five seconds, before failing with
     * "timed out".
     */
    private fun waitFor(what: () -> Boolean) {
        repeat(200) { idle(); if (what()) return; Thread.sleep(25) }
        throw AssertionError("timed out")
    }

    private fun open(folder: File): FileManagerActivity =
        Robolectric.buildActivity(FileManagerActivity::class.java, Intent().putExtra("gameFolder", folder.absolutePath)).setup().get()

    private fun RecyclerView.names(): List<String> {
        // A RecyclerView makes child views only when laid out, so it is measured and laid out at
        // 1080x1920 first; only children attached to it are listed.
        measure(0, 0); layout(0, 0, 1080, 1920)
        return (0 until childCount).map { getChildAt(it).findViewById<TextView>(R.id.cardFileNameView).text.toString() }
    }

    @Test
    fun browsesMakesAFolderAndDeletesAFile() {
        val folder = Files.createTempDirectory("game").toFile()
        File(folder, "www/js").mkdirs()
        File(folder, "a.txt").writeText("a")
        val activity = open(folder)
        val list = activity.findViewById<RecyclerView>(R.id.fileManagerList)
        waitFor { list.adapter?.itemCount == 2 }
        // Folders are expected before files: www comes before a.txt even though a.txt sorts first
        // by name.
        assertEquals(listOf("www", "a.txt"), list.names())

        // Clicking the www row opens it, and back then returns to the game folder instead of
        // leaving the activity.
        list.getChildAt(0).performClick()
        waitFor { list.names() == listOf("js") }
        activity.onBackPressed()
        waitFor { list.names() == listOf("www", "a.txt") }

        // export: a folder is picked and the file copied into it
        list.getChildAt(1).performLongClick()
        val actions = (ShadowDialog.getLatestDialog() as MaterialDialog).getRecyclerView()
        actions.measure(0, 0); actions.layout(0, 0, 1080, 1920)
        actions.getChildAt(0).performClick()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        val out = Files.createTempDirectory("out").toFile()
        // The pick result is fed back as if the document picker had returned the tree uri of out.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivity, Activity.RESULT_OK,
            Intent().setData(cyou.joiplay.joiplay.fragments.FolderDocumentsProvider.treeUri(out)))
        val copying = ShadowDialog.getLatestDialog()
        // Copying is over when its progress dialog closes; the last assertion shows that no other
        // dialog was opened after it on success.
        waitFor { !copying.isShowing }
        assertEquals("a", File(out, "a.txt").readText())
        assertEquals(copying, ShadowDialog.getLatestDialog())

        // The folder is checked right after the click without waiting, so it is created before
        // performClick returns.
        activity.toolbar.menu.performIdentifierAction(R.id.fileManagerNewFolder, 0)
        val name = ShadowDialog.getLatestDialog() as MaterialDialog
        name.getInputField().setText("saves")
        name.getActionButton(WhichButton.POSITIVE).performClick()
        assertTrue(File(folder, "saves").isDirectory)

        // The test expects the second row to still be a.txt here, and action row 1 to delete it
        // without a further confirmation.
        list.getChildAt(1).performLongClick()
        val menu = (ShadowDialog.getLatestDialog() as MaterialDialog).getRecyclerView()
        menu.measure(0, 0); menu.layout(0, 0, 1080, 1920)
        menu.getChildAt(1).performClick()
        waitFor { !File(folder, "a.txt").exists() }
    }

    @Test
    fun exportIntoAFolderThatTakesNoFileClosesTheProgressWithTheFailure() {
        val folder = Files.createTempDirectory("game").toFile()
        File(folder, "a.txt").writeText("a")
        val activity = open(folder)
        val list = activity.findViewById<RecyclerView>(R.id.fileManagerList)
        waitFor { list.adapter?.itemCount == 1 }
        // names() is called only for its layout pass, so the row views exist before the long
        // click.
        list.names()
        list.getChildAt(0).performLongClick()
        val actions = (ShadowDialog.getLatestDialog() as MaterialDialog).getRecyclerView()
        actions.measure(0, 0); actions.layout(0, 0, 1080, 1920)
        actions.getChildAt(0).performClick()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        // the picked folder is gone by the time the file is made in it
        val out = Files.createTempDirectory("out").toFile().apply { delete() }
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivity, Activity.RESULT_OK,
            Intent().setData(cyou.joiplay.joiplay.fragments.FolderDocumentsProvider.treeUri(out)))
        val copying = ShadowDialog.getLatestDialog()
        waitFor { !copying.isShowing }
        // The failure appears as a message dialog whose text is operation_is_failed, shown after
        // the progress has closed.
        assertEquals(activity.getString(R.string.operation_is_failed),
            ShadowDialog.getLatestDialog().findViewById<TextView>(com.afollestad.materialdialogs.R.id.md_text_message).text.toString())
    }

    @Test
    fun importCopiesThePickedFileButRefusesANameLeavingTheFolder() {
        val folder = Files.createTempDirectory("game").toFile()
        // Registers the provider under the test.picked authority, so display-name queries for
        // picked uris resolve.
        Robolectric.setupContentProvider(PickedFileProvider::class.java, "test.picked")
        val activity = open(folder)
        // Each pick opens Import from the toolbar, registers the bytes "data" for the uri, and
        // returns the uri as the picker's result.
        fun pick(name: String) {
            activity.toolbar.menu.performIdentifierAction(R.id.fileManagerImport, 0)
            val uri = Uri.Builder().scheme("content").authority("test.picked").appendPath(name).build()
            shadowOf(activity.contentResolver).registerInputStream(uri, "data".byteInputStream())
            shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivity, Activity.RESULT_OK, Intent().setData(uri))
        }
        pick("notes.txt")
        waitFor { File(folder, "notes.txt").exists() && File(folder, "notes.txt").readText() == "data" }

        // appendPath encodes the slash, so the uri has one segment whose decoded name is
        // ../escaped.txt; a file named after it would land in the game folder's parent.
        pick("../escaped.txt")
        // Waits until at least three dialogs in all have been shown and the latest is still
        // showing. The sleep and idle that follow give any late write time to appear before the
        // check.
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true && ShadowDialog.getShownDialogs().size >= 3 }
        Thread.sleep(200); idle()
        assertFalse(File(folder.parentFile, "escaped.txt").exists())
    }

    @Test
    fun aCopyThatFailsClosesTheProgressAndSaysSo() {
        val folder = Files.createTempDirectory("game").toFile()
        Robolectric.setupContentProvider(PickedFileProvider::class.java, "test.picked")
        val activity = open(folder)
        activity.toolbar.menu.performIdentifierAction(R.id.fileManagerImport, 0)
        // no stream stands behind this document, so reading it fails
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivity, Activity.RESULT_OK,
            Intent().setData(Uri.parse("content://test.picked/gone.txt")))
        val progress = ShadowDialog.getLatestDialog()
        waitFor { !progress.isShowing }
        // The check is that a different dialog is showing once the progress has closed, the one
        // that reports the failed read.
        assertTrue(ShadowDialog.getLatestDialog() != progress && ShadowDialog.getLatestDialog().isShowing)
    }
}
