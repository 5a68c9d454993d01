/*
 * Adds a game to the launcher from a coroutine on LauncherFragment, in a fixed order: copy, engine
 * detection, support check, then registration. Each of the first three steps can end the call
 * early: it dismisses progDialog, shows an error on the main thread and returns. Only a failed
 * copy deletes folder; the two detection failures leave the copied files in place. The final IO
 * block writes marker files and saves the entry to the stored map. It then replaces
 * JoiPlay.gameMap and rebuilds the fragment's games list.
 */
package cyou.joiplay.joiplay.fragments

import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.afollestad.materialdialogs.MaterialDialog
import cyou.joiplay.commons.models.Game
import cyou.joiplay.joiplay.JoiPlay
import cyou.joiplay.joiplay.R
import cyou.joiplay.joiplay.models.GameMapKt
import cyou.joiplay.joiplay.utilities.AppUtils
import cyou.joiplay.joiplay.utilities.FileUtils
import cyou.joiplay.joiplay.utilities.GameLauncher
import engine.detect.GameEngineDetector
import cyou.joiplay.joiplay.models.GameMapLoader
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Copies the picked tree into folder, checks its engine, and registers it under pendingGameId.
 * Results come back through the gameType and rgssaFile holders, which callers read afterwards.
 */
internal suspend fun LauncherFragment.copyAndRegisterGame(
    folder: File,
    uri: Uri,
    gameType: Ref.ObjectRef<String?>,
    progDialog: MaterialDialog,
    customGameName: String,
    customGameIcon: String?,
    customGameVersion: String,
    rgssaFile: Ref.ObjectRef<File?>
) {
    // mkdirs also creates missing parent folders, so the copy has a destination.
    if (!folder.exists()) {
        folder.mkdirs()
    }
    try {
        val copyStartTime = System.currentTimeMillis()
        // Pick the copy strategy by API level
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            // If JoiPlay.fileHelper is null, no copy runs and no exception is thrown, so
            // detection below sees whatever folder already holds.
            JoiPlay.fileHelper?.copyFolderNIO(uri, folder)
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            // Covers API 24 and 25 only, because API 26 and above took the branch before.
            JoiPlay.fileHelper?.copyFolderParallel(uri, folder)
        } else {
            // API 23 and below fall back to the plain copy.
            JoiPlay.fileHelper?.copyFolder(uri, folder)
        }
        // Integer division truncates, so 2500 ms is logged as 2 seconds.
        val copyElapsed = (System.currentTimeMillis() - copyStartTime) / 1000
        Log.d("JoiFile", "Copying took $copyElapsed seconds")
    } catch (e: Exception) {
        Log.d("JoiFile", "Could not copy files\n${Log.getStackTraceString(e)}")
        try {
            // Removes the partial copy; a failure to delete is ignored so the error dialog still
            // appears.
            FileUtils.deleteDirectory(folder)
        } catch (e: Exception) {
        }
        // The dialogs are posted to the main looper because this coroutine may be running on
        // another thread.
        Handler(Looper.getMainLooper()).post {
            try {
                // The dismiss is guarded because the dialog may already be gone.
                progDialog.dismiss()
            } catch (e: Exception) {
                Log.d("JoiPlay", "Dialog is already dismissed.")
            }
            val errorDialog = MaterialDialog(requireContext())
            errorDialog.message(R.string.could_not_copy_files)
            errorDialog.positiveButton(R.string.ok) { errorDialog.dismiss() }
            errorDialog.show()
        }
        // Returning here leaves gameType and rgssaFile unchanged.
        return
    }
    // The Game.exe path is built from folder; the file does not have to exist.
    gameType.element = FileUtils.findGameTypeAsync(folder, File(folder.absolutePath + "/Game.exe"))
    // A null or empty result means no engine was recognised.
    if (gameType.element.isNullOrEmpty()) {
        requireActivity().runOnUiThread {
            progDialog.dismiss()
            GameLauncher.showSnackbar(
                requireContext(),
                requireView(),
                R.string.joiaddgameview_gametype_not_supported
            )
        }
        return
    }
    // The engine was recognised but is not supported; the `!!` below cannot fail because the null
    // case returned above.
    if (gameType.element !in GameEngineDetector.supportedEngines) {
        requireActivity().runOnUiThread {
            progDialog.dismiss()
            val unsupportedDialog = MaterialDialog(requireContext())
            unsupportedDialog.message(
                text = requireContext().resources.getString(
                    R.string.joiaddgameview_engine_not_supported,
                    GameEngineDetector.engineDisplayName(gameType.element!!)
                )
            )
            unsupportedDialog.positiveButton(R.string.ok) { unsupportedDialog.dismiss() }
            unsupportedDialog.show()
        }
        return
    }
    // File creation and map loading and saving run on the IO dispatcher.
    withContext(Dispatchers.IO) {
        // Keep the game's files out of media scans and search
        try {
            val nomediaFile = File("${folder.absolutePath}/.nomedia")
            val nosearchFile = File("${folder.absolutePath}/.nosearch")
            if (!nomediaFile.exists()) {
                // createNewFile returns false rather than throwing if the file appeared in the
                // meantime, so the exists checks only skip needless calls.
                nomediaFile.createNewFile()
            }
            if (!nosearchFile.exists()) {
                nosearchFile.createNewFile()
            }
        } catch (e: Exception) {
            AppUtils.logMessage("Could not create dot files.")
        }
        // Keyed by pendingGameId, so an existing entry under the same key is replaced.
        val newGame = Game(
            customGameName,
            pendingGameId,
            folder.absolutePath,
            null,
            customGameIcon,
            customGameVersion,
            gameType.element!!,
            true,
            System.currentTimeMillis(),
            0
        )
        // The map is reloaded from storage, so the new entry is added to what was saved and not
        // only to JoiPlay.gameMap.
        val mapLoader = GameMapLoader.load()
        mapLoader.map[pendingGameId] = newGame
        GameMapKt.save(mapLoader)
        // The in-memory map is replaced only after the save call returns.
        JoiPlay.gameMap = mapLoader
        // The list is the adapter's, so it is changed on the UI thread.
        runOnUi {
            // The whole list is rebuilt from the map's values, so it also picks up entries that
            // were stored earlier.
            games.clear()
            games.addAll(mapLoader.map.values)
        }
        runOnUi(RefreshAndScrollToTopAction(this@copyAndRegisterGame))
        // rgssaFile is set only on this success path.
        rgssaFile.element = GameLauncher.findRgssaFile(folder)
    }
}
