/*
 * Hosts the file browser. onCreate sets up the launcher and theme, then creates the JoiFile helper
 * before super.onCreate, keeps it and also publishes it as JoiPlay.fileHelper. It then builds a
 * vertical list whose adapter is rooted at the "gameFolder" intent extra. The adapter and joiFile
 * are public, so other handlers reach into them. Back navigation rebuilds the adapter's map for
 * the parent folder and posts a redraw to the main looper. Activity results are forwarded to
 * joiFile before the base class sees them.
 */
package cyou.joiplay.joiplay.activities

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.app.AppCompatActivity
import cyou.joiplay.commons.theme.ThemeManager
import cyou.joiplay.joiplay.JoiPlay
import cyou.joiplay.joiplay.R
import cyou.joiplay.joiplay.adapters.FileManagerAdapter
import cyou.joiplay.joiplay.adapters.RunnableTask
import cyou.joiplay.joiplay.file.JoiFile
import cyou.joiplay.joiplay.utilities.GameLauncher
import cyou.joiplay.joiplay.models.GameMapLoader
import java.io.File

class FileManagerActivity : AppCompatActivity() {
    companion object {
        const val DEFAULT_CODE = 0
    }

    lateinit var toolbar: Toolbar
    lateinit var fileListView: RecyclerView
    /**
     * Stays null when the intent has no "gameFolder" extra, so every use goes through ?.
     */
    var adapter: FileManagerAdapter? = null
    var gameFolder = ""
    lateinit var joiFile: JoiFile

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        joiFile.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // Go up one folder unless the adapter already shows its starting folder
        if (adapter?.currentDir?.absolutePath?.contentEquals(adapter!!.initialPath) != true) {
            adapter?.let { fileAdapter ->
                val parentFile = fileAdapter.currentDir?.parentFile
                fileAdapter.currentDir = parentFile
                // A fresh map replaces the old listing rather than merging into it.
                fileAdapter.fileMap = LinkedHashMap()
                val fileEntries = LinkedHashMap<String, File>()
                val folderEntries = LinkedHashMap<String, File>()
                parentFile?.listFiles()?.forEach { file ->
                    if (file.isDirectory) {
                        folderEntries[file.name] = file
                    } else {
                        fileEntries[file.name] = file
                    }
                }
                // Folders first, then files, each sorted by name
                for (name in folderEntries.keys.toList().sorted()) {
                    fileAdapter.fileMap[name] = folderEntries[name]
                }
                for (name in fileEntries.keys.toList().sorted()) {
                    fileAdapter.fileMap[name] = fileEntries[name]
                }
                // Posting to the main looper keeps the adapter's redraw on the UI thread.
                Handler(Looper.getMainLooper()).post(RunnableTask(fileAdapter, 2))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        GameLauncher.setupActivity(this)

        ThemeManager.applyTheme(this, GameMapLoader.getSettings().themeConfig)

        joiFile = JoiFile(this).also { JoiPlay.fileHelper = it }

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_filemanager)


        toolbar = findViewById(R.id.fileManagerToolbar)
        fileListView = findViewById(R.id.fileManagerList)

        if (intent != null) {
            if (intent.hasExtra("gameFolder")) {
                gameFolder = intent.getStringExtra("gameFolder") ?: ""
                val layoutManager = LinearLayoutManager(this@FileManagerActivity)
                layoutManager.orientation = LinearLayoutManager.VERTICAL
                fileListView.layoutManager = layoutManager

                adapter = FileManagerAdapter(gameFolder)
                fileListView.adapter = adapter
            }
        }

        // Toolbar menu clicks are routed to ActivityCallbackHandler.
        toolbar.setOnMenuItemClickListener(ActivityCallbackHandler(this, 2))
    }

}
