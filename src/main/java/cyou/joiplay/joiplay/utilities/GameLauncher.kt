/*
 * Starting a game runs through launchIntent and launch: launchIntent picks the built-in HTML or
 * Tyrano activity or an engine app's package, then adds the game and its settings as JSON extras.
 * launch starts that intent and turns a missing target into the engine-not-installed dialog. Many
 * members are aliases that forward to one implementation, so behaviour lives in launch,
 * idFromTitle, findRgssa, launchRgssa, showSnackbar and prepareActivity. The top-level functions
 * read the game map and the game database file, and showRgaExtractProgress unpacks an .rga archive
 * and records its game in the map.
 */
package cyou.joiplay.joiplay.utilities

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.snackbar.Snackbar
import cyou.joiplay.commons.models.Game
import cyou.joiplay.commons.theme.ThemeManager
import cyou.joiplay.joiplay.R
import cyou.joiplay.joiplay.models.GameMapLoader
import cyou.joiplay.joiplay.models.SettingsFactory
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.google.android.material.progressindicator.LinearProgressIndicator
import cyou.joiplay.joiplay.models.GameMapKt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.lingala.zip4j.ZipFile
import java.io.File
import java.util.Locale
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/** True in the Play Store build, which has no title suggestions. */
const val IS_GOOGLE_BUILD = false

/** The games of games.json, in their saved order. */
fun createGameList(): ArrayList<Game> = ArrayList(GameMapLoader.getGameMap().map.values)

/** The game database (<dataDir>/gamedb.json, a list of GameEntry); empty when absent or unreadable. */
fun Context.getGameIdList(): List<GameEntry> = try {
    // Any failure reading or decoding the file is logged and gives an empty list, so callers never
    // get an exception from here.
    val file = File(GameMapLoader.getDataDir(), "gamedb.json")
    if (file.exists()) GameDBJsonConfig.decodeFromString<List<GameEntry>>(file.readText()) else emptyList()
} catch (e: Exception) {
    LogUtils.log("GameDB : " + e.message)
    emptyList()
}

/** Applies the app theme to a screen. */
fun Activity.prepareActivity() = ThemeManager.applyTheme(this, GameMapLoader.getSettings().themeConfig)

/**
 * Starts games in their engine's player and holds the small helpers the add-game steps share.
 */
object GameLauncher {
    /** Engines that run in the built-in HTML player. */
    val htmlEngines = listOf("html", "rpgmmv", "rpgmmz", "construct", "twine")

    /** Package of the engine app that runs each other engine. */
    fun enginePackage(type: String): String = "cyou.joiplay." + when (type) {
        "renpy", "renpy7", "renpy8", "legacyrenpy" -> "renpy"
        "rpgmxp", "rpgmvx", "rpgmvxace", "mkxp-z" -> "rpgm"
        "flash" -> "ruffle"
        "nscripter", "onscripter" -> "onscripter"
        else -> type
    }

    /** The intent that starts the game: the game and its settings go along as JSON extras. */
    @JvmStatic
    fun launchIntent(context: Context, game: Game, extras: Bundle? = null, flags: Int = 0): Intent {
        // The HTML check comes first: "rpgmmv" opens HTMLActivity, "renpy8" targets package
        // cyou.joiplay.renpy, and an unlisted type such as "foo" targets cyou.joiplay.foo.
        val intent = when (game.type) {
            in htmlEngines -> Intent().setClassName(context, "cyou.joiplay.joiplay.html.HTMLActivity")
            "tyrano" -> Intent().setClassName(context, "cyou.joiplay.joiplay.html.TyranoActivity")
            else -> Intent(Intent.ACTION_MAIN).setPackage(enginePackage(game.type))
        }
        // Per-game settings win; without them the global settings are sent.
        val settings = SettingsFactory.load(game) ?: GameMapLoader.getSettings()
        intent.putExtra("game", Json.encodeToString(game))
        intent.putExtra("settings", Json.encodeToString(settings))
        // Caller extras are added last, so a key named game or settings replaces the JSON put
        // above.
        if (extras != null) intent.putExtras(extras)
        // Starting an activity from a service or application context needs a new task.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return intent.addFlags(flags)
    }

    // Logs the launch, then starts the intent; if no activity matches, for example when the engine
    // app is missing, the dialog naming the type is shown instead of a crash.
    @JvmStatic
    @JvmOverloads
    fun launch(context: Context, game: Game, extras: Bundle? = null, flags: Int = 0) {
        LogUtils.log("Launcher : Launching ${game.title} (${game.type})")
        try {
            context.startActivity(launchIntent(context, game, extras, flags))
        } catch (e: ActivityNotFoundException) {
            showUnsupportedGameType(context, game.type)
        }
    }

    // launchGame and start simply forward to launch; @JvmStatic makes them callable from Java as
    // static methods.
    @JvmStatic
    @JvmOverloads
    fun launchGame(context: Context, game: Game, extras: Bundle? = null, flags: Int = 0) = launch(context, game, extras, flags)

    @JvmStatic
    fun start(context: Context, game: Game) = launch(context, game)

    @JvmStatic
    fun showUnsupportedGameType(context: Context, type: String) {
        // The message inserts the raw type id, such as "renpy8", into engine_not_installed.
        MaterialDialog(context).show {
            title(R.string.error)
            message(text = context.getString(R.string.engine_not_installed, type))
            positiveButton(R.string.ok)
        }
    }

    @JvmStatic
    fun showUnknownGameTypeError(context: Context, type: String) = showUnsupportedGameType(context, type)

    /**
     * Whether the game folder's own actions (plugins, scripts, patch, decrypt) can work on it: a
     * folder on the device's shared storage ("/sdcard") the app can write, unlike a removable card's.
     */
    @JvmStatic
    fun isSdcardFolder(folder: File): Boolean = folder.isDirectory && folder.canWrite()

    /** The game id made from a title: lower-case letters and digits only, or a random id. */
    @JvmStatic
    fun idFromTitle(title: String): String =
        title.lowercase(Locale.ROOT).filter { it in 'a'..'z' || it in '0'..'9' }.ifEmpty { randomId() }

    // generateId, sanitizeName and resolveGamePath all return idFromTitle: "My Game 2!" gives
    // "mygame2", and a title with no ASCII letters or digits gives a random id.
    @JvmStatic
    fun generateId(title: String) = idFromTitle(title)

    @JvmStatic
    fun sanitizeName(title: String) = idFromTitle(title)

    @JvmStatic
    fun resolveGamePath(title: String) = idFromTitle(title)

    // Twelve characters, each drawn from the 36 lowercase letters and digits.
    fun randomId(): String = (1..12).map { "abcdefghijklmnopqrstuvwxyz0123456789".random() }.joinToString("")

    /** The first .asar archive in the folder or below it. */
    @JvmStatic
    fun findAsarFile(folder: File): File? = folder.walkTopDown().firstOrNull { it.isFile && it.extension.equals("asar", true) }

    /** The RGSS archive (.rgssad, .rgss2a, .rgss3a) in the game folder. */
    @JvmStatic
    fun findRgssa(folder: File): File? =
        folder.listFiles()?.firstOrNull { it.isFile && it.extension.lowercase(Locale.ROOT) in listOf("rgssad", "rgss2a", "rgss3a") }

    // findRgssa looks only at the folder's direct files, unlike findAsarFile's recursive walk. It
    // compares the extension case-insensitively and returns null for an unreadable folder; both
    // aliases return its result.
    @JvmStatic
    fun findRgssaFile(folder: File) = findRgssa(folder)

    @JvmStatic
    fun extractRgssaFile(folder: File) = findRgssa(folder)

    /** Asks whether to unpack the game's RGSS archive, then unpacks it with progress. */
    @JvmStatic
    fun launchRgssa(file: File, context: Context) {
        // Only Yes starts the unpacking; No just closes the prompt.
        MaterialDialog(context).show {
            message(text = context.getString(R.string.rgssa_extract_prompt, file.name))
            positiveButton(R.string.yes) { FileUtils.extractRgssaWithProgress(file, context) }
            negativeButton(R.string.no)
        }
    }

    @JvmStatic
    fun showRgssaPrompt(file: File, context: Context) = launchRgssa(file, context)

    @JvmStatic
    fun openRgssaArchive(file: File, context: Context) = launchRgssa(file, context)

    @JvmStatic
    fun showSnackbar(context: Context, view: View, stringId: Int) {
        Snackbar.make(view, context.getString(stringId), Snackbar.LENGTH_LONG).show()
    }

    @JvmStatic
    fun showMessage(context: Context, view: View, stringId: Int) = showSnackbar(context, view, stringId)

    // Like showSnackbar but with a caller-chosen duration; because it lacks @JvmStatic, Java
    // reaches it through INSTANCE.
    fun showMessage(context: Context, view: View, text: Int, duration: Int = Snackbar.LENGTH_LONG) {
        Snackbar.make(view, context.getString(text), duration).show()
    }

    @JvmStatic
    fun showError(context: Context, view: View, stringId: Int) = showSnackbar(context, view, stringId)

    // prepare, prepareActivity, setupActivity and initialize all apply the theme the same way.
    @JvmStatic
    fun prepare(activity: Activity) = activity.prepareActivity()

    @JvmStatic
    fun prepareActivity(activity: Activity) = activity.prepareActivity()

    @JvmStatic
    fun setupActivity(activity: Activity) = activity.prepareActivity()

    @JvmStatic
    fun initialize(activity: Activity) = activity.prepareActivity()

    /** Imports an .rga game: reads its game.cfg, unpacks it into the game's folder with a
     * progress dialog, adds it to the game map, then runs done (the list refresh). */
    @JvmStatic
    fun showRgaExtractProgress(context: Context, view: View, zip: ZipFile, done: () -> Unit) {
        // The dialog cannot be cancelled, so the user cannot dismiss it while the archive is being
        // unpacked.
        val dialog = MaterialDialog(context).customView(R.layout.dialog_progress).cancelable(false)
        val bar = dialog.getCustomView().findViewById<LinearProgressIndicator>(R.id.dialogProgressBar)
        dialog.show()
        CoroutineScope(Dispatchers.Main).launch {
            val game = RGA.getGameAsync(zip)
            // If no game is read from the archive, or unpacking into game.folder reports failure,
            // the dialog closes, the error snackbar shows and the map is left alone.
            if (game == null || !RGA.unrgaAsync(context, zip, File(game.folder), bar)) {
                dialog.dismiss()
                showSnackbar(context, view, R.string.dialog_archive_could_not_detect)
                return@launch
            }
            val gameMap = GameMapLoader.getGameMap()
            // Entries are keyed by game id, so an existing game with the same id is replaced.
            gameMap.map[game.id] = game
            // Saving runs on the IO dispatcher; the coroutine then resumes on Main to dismiss the
            // dialog and refresh.
            withContext(Dispatchers.IO) { GameMapKt.save(gameMap) }
            dialog.dismiss()
            // done runs only after the map holds the new game and has been saved.
            done()
            showSnackbar(context, view, R.string.archive_extracted)
        }
    }

    /** The lock screen hides the toolbar until it is unlocked. */
    @JvmStatic
    fun enterLockScreen(activity: Activity) {
        (activity as? AppCompatActivity)?.supportActionBar?.hide()
    }
}
