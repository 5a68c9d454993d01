/*
 * Lets the user view and edit the plugin list of a game whose folder comes from the "gameFolder"
 * intent extra. onCreate reads plugins.js on an IO coroutine, trying www/js first and then js, and
 * records which one it found in useAltPluginPath. On success it shows the parsed MVPlugin list in
 * the RecyclerView through PluginAdapter, on the UI thread. loadPlugins and savePlugins convert
 * between the file's JavaScript assignment, which wraps a JSON array, and MVPlugin objects.
 * savePluginList later reads gameFolder and useAltPluginPath to write the list back to the same
 * file.
 */
package cyou.joiplay.joiplay.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.launch
import androidx.appcompat.app.AppCompatActivity
import cyou.joiplay.joiplay.R
import cyou.joiplay.joiplay.adapters.PluginAdapter
import cyou.joiplay.joiplay.models.MVPlugin
import cyou.joiplay.joiplay.utilities.GameLauncher
import com.afollestad.materialdialogs.MaterialDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import org.json.JSONArray
import org.json.JSONObject
import cyou.joiplay.joiplay.models.GameMapLoader
import cyou.joiplay.commons.theme.ThemeManager
import java.io.File

@Suppress("SuspiciousIndentation")
class PluginEditorActivity : AppCompatActivity() {
    /**
     * Parent Job of uiScope; cancelling it in onDestroy cancels every coroutine started in
     * uiScope.
     */
    private val scope = Job()
    private val uiScope = CoroutineScope(Dispatchers.Main + scope)
    /**
     * Stays null when the extra is missing, and the plugin paths below are then built from the
     * text "null".
     */
    var gameFolder: String? = null
    lateinit var pListView: RecyclerView
    lateinit var saveBtn: AppCompatButton
    lateinit var cancelBtn: AppCompatButton
    /**
     * True when the plugins came from js/plugins.js instead of www/js/plugins.js; savePluginList
     * reads it to pick the file to overwrite.
     */
    var useAltPluginPath = false

    companion object {
        const val DEFAULT_RESULT_CODE = 0
        const val requestCode = 0

        @JvmStatic
        fun loadPlugins(activity: PluginEditorActivity, path: String): ArrayList<MVPlugin> {
            val file = File(path)
            if (!file.exists()) {
                return ArrayList()
            }

            var fileContents = ""
            // Only lines whose very first characters are "//" are dropped; indented or trailing
            // comments stay and reach the JSON parser.
            file.readLines().forEach { line ->
                // Skip the lines that start with comments.
                if (!line.startsWith("//")) {
                    // Lines are joined with no separator, e.g. "var $plugins =" and "[" become
                    // "var $plugins =[", which the bracket search below still handles.
                    fileContents += line
                }
            }
            // Keep only the JSON array between the first '[' and the last ']'.
            val bracketIndex = fileContents.lastIndexOf("]")
            val startBracketIndex = fileContents.indexOf("[")
            // With no '[' in the text, startBracketIndex is -1 and substring throws
            // StringIndexOutOfBoundsException.
            val jsonContents = fileContents.substring(startBracketIndex, bracketIndex + 1)
            val json = JSONArray(jsonContents)
            val mvPluginList = ArrayList<MVPlugin>()
            for (i in 0 until json.length()) {
                val plugin = json.getJSONObject(i)
                val name = plugin.getString("name")
                val status = plugin.getBoolean("status")
                val description = plugin.getString("description")
                val params = plugin.getJSONObject("parameters")
                val mvPlugin = MVPlugin(name, status, description, params)
                mvPluginList.add(mvPlugin)
            }
            return mvPluginList
        }

        @JvmStatic
        fun savePlugins(activity: PluginEditorActivity, path: String, plugins: List<MVPlugin>) {
            val file = File(path)
            if (!file.exists()) {
                throw Exception("plugins.js does not exist.")
            }

            file.readText()

            val json = JSONArray()
            for (plugin in plugins) {
                val pluginJSON = JSONObject()
                pluginJSON.put("name", plugin.name)
                pluginJSON.put("status", plugin.status)
                pluginJSON.put("description", plugin.description)
                pluginJSON.put("parameters", plugin.parameters)

                json.put(pluginJSON)
            }

            // The escaped dollar writes a literal "$plugins"; the array is indented by 4 spaces
            // and the assignment ends with ";".
            val content = "var \$plugins = \r\n" + json.toString(4) + ";"
            file.writeText(content)
        }
    }

    /**
     * The dialog cannot be dismissed. OK finishes this activity and starts MainActivity with
     * CLEAR_TOP, leaving the editor for the main screen.
     */
    fun showError(activity: Activity, resId: Int) {
        val errorDialog = MaterialDialog(activity)
        errorDialog.title(R.string.error)
        errorDialog.message(resId)
        errorDialog.cancelable(false)
        errorDialog.positiveButton(R.string.ok) {
            val i = Intent(activity, MainActivity::class.java)
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_ANIMATION)
            activity.finish()
            startActivity(i)
        }
        errorDialog.show()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        // Preparation and theming happen before super.onCreate and setContentView so the inflated
        // layout uses the chosen theme.
        GameLauncher.prepareActivity(this)
        ThemeManager.applyTheme(this, GameMapLoader.getSettings().themeConfig)
        super.onCreate(savedInstanceState)


        setContentView(R.layout.activity_plugineditor)

        setSupportActionBar(findViewById<Toolbar>(R.id.pluginToolbar))
        title = getString(R.string.app_name)

        pListView = findViewById(R.id.pluginList)
        saveBtn = findViewById(R.id.pluginSaveButton)
        cancelBtn = findViewById(R.id.pluginCloseButton)



        // After an error dialog, onCreate carries on, so the load below still runs with gameFolder
        // null.
        if (intent != null) {
            if (intent.hasExtra("gameFolder")) {
                gameFolder = intent.getStringExtra("gameFolder")
            } else {
                showError(this, R.string.edit_plugins_intent_error)
            }
        } else {
            showError(this, R.string.edit_plugins_intent_error)
        }


        // The IO coroutine writes this and the completion handler reads it; it stays empty when
        // neither file exists, giving the adapter an empty list.
        var pList: List<MVPlugin> = ArrayList()

        CoroutineScope(Dispatchers.IO).launch(LogExceptionHandler(3)) {
            val wwwPluginsFile = File("$gameFolder/www/js/plugins.js")
            val pluginsFile = File("$gameFolder/js/plugins.js")
            if (wwwPluginsFile.exists()) {
                pList = loadPlugins(this@PluginEditorActivity, wwwPluginsFile.absolutePath)
                useAltPluginPath = false
            } else if (pluginsFile.exists()) {
                pList = loadPlugins(this@PluginEditorActivity, pluginsFile.absolutePath)
                useAltPluginPath = true
            }
        }.invokeOnCompletion { error ->
            if (error == null) {
                Log.d("PluginEditorActivity", "Plugin count = ${pList.size}")
                runOnUiThread {
                    pListView.layoutManager = LinearLayoutManager(this).apply {
                        orientation = LinearLayoutManager.VERTICAL
                    }
                    pListView.adapter = PluginAdapter(pList)
                }
            } else {
                Log.d("PluginEditorActivity", Log.getStackTraceString(error))
            }
        }


        saveBtn.setOnClickListener(ActivityClickListener(this, 0))
        cancelBtn.setOnClickListener(ActivityClickListener(this, 1))

    }

    override fun onDestroy() {
        scope.cancel(null)
        super.onDestroy()
    }

    /**
     * Because super is not called, the back key does not close the editor.
     */
    override fun onBackPressed() {
        // Do nothing.
    }
}
