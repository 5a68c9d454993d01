/*
 * Checks that there is enough free space and lists the archive's entries. It then looks for the
 * first entry whose path ends in a known engine script, extracts the archive into a new folder
 * under external storage and builds a SimpleGameEntry from what was extracted. Each failed stage
 * posts its own dialog through runOnUi and returns early. Extraction progress goes through
 * LauncherProgressListener, which gets the file list and the (name, index) pairs collected during
 * the scan. On success the fragment's gameEntry is filled and the title dialog is shown; otherwise
 * the progress dialog is dismissed and an error dialog that also cleans up is posted.
 */
package cyou.joiplay.joiplay.fragments

import android.os.Environment
import android.util.Log

import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.google.android.material.textview.MaterialTextView

import cyou.joiplay.joiplay.JoiPlay
import cyou.joiplay.joiplay.joidec.JoiDec
import cyou.joiplay.joiplay.utilities.AppConstants
import cyou.joiplay.joiplay.utilities.FileUtils

import java.io.File
import java.util.UUID

import kotlin.io.nameWithoutExtension
import kotlin.jvm.internal.Ref
import kotlin.text.isBlank

internal fun LauncherFragment.processArchiveAction(progressDialog: Ref.ObjectRef<MaterialDialog>,
                                                  progressBar: LinearProgressIndicator,
                                                  progressText: MaterialTextView) {
    if (!FileUtils.hasEnoughSpace(JoiDec.getRequiredSize(archivePath, archivePassword))) {
        runOnUi(NoSpaceDialog(progressDialog, this))
        return
    }

    val files = JoiDec.listFiles(archivePath, archivePassword)
    if (files.isEmpty()) {
        runOnUi(ArchiveErrorDialog(progressDialog, this))
        return
    }

    var gameSignature = ""
    var suffixToIgnore = ""
    val allFiles: MutableList<Pair<String, Int>> = ArrayList()

    runOnUi(ResetProgressBar(progressBar))
    for (i in files.indices) {
        runOnUi(UpdateCheckingProgress(progressText, i, files, progressBar))
        val file = files[i]

        // Only the first matching entry sets the signature; later matches are still added to
        // allFiles but are not checked. Matching uses the lowercased path, but the prefix is cut
        // from the original, so its case is kept. For example, if a script were "game.exe" and the
        // entry "Foo/Game.exe", suffixToIgnore would be "Foo/".
        if (gameSignature.isBlank()){
            val matchedSignature = AppConstants.engineSignatures.firstOrNull { file.lowercase().endsWith(it.script) }
            if (matchedSignature != null) {
                gameSignature = matchedSignature.signature
                // Everything before the engine's file is the game's path inside the archive
                suffixToIgnore = file.substring(0, file.length - matchedSignature.script.length)
                Log.d("JoiDec", suffixToIgnore)
            }
        }

        allFiles.add(Pair(file, i))
    }

    // A blank signature after the scan means no entry matched any engine script, so nothing is
    // extracted.
    if (gameSignature.isBlank()) {
        runOnUi(CouldNotDetectDialog(progressDialog, this))
        return
    }

    val root = Environment.getExternalStorageDirectory().absolutePath
    // The 36-character UUID string loses its four dashes, leaving 32 hex digits, and the first 12
    // of them name the folder.
    val randomUUID = UUID.randomUUID().toString().replace("-", "").substring(0, 12)
    val gamesFolder = "$root/JoiPlay/games/$randomUUID"

    val gameDirectory = File(gamesFolder)
    if (!gameDirectory.exists()) {
        gameDirectory.mkdirs()
    }

    val cacheDir = requireActivity().cacheDir.absolutePath

    val result: JoiDec.Result = JoiDec.extract(
        archivePath,
        gamesFolder,
        "/$cacheDir",
        archivePassword,
        suffixToIgnore,
        LauncherProgressListener(
            this,
            progressBar,
            files,
            progressText,
            allFiles
        )
    )

    runOnUi(IndeterminateProgress(progressBar))
    // HasErrors is handled like Success, so a partly extracted game still gets an entry.
    if (result == JoiDec.Result.Success || result == JoiDec.Result.HasErrors) {
        var exe = ""
        if (exe.isBlank()) {
            val gameFolder = File(gamesFolder)
            val exeList: Array<File>? = gameFolder.listFiles()
            // Only the top level of the folder is searched, and if it holds several .exe files,
            // the one listed last wins.
            exeList?.forEach {
                if (it.extension.lowercase() == "exe") {
                    exe = it.absolutePath
                }
            }
        }
        gameEntry = SimpleGameEntry()
        // If no .exe was found, the path falls back to Game.exe in the games folder, whether or
        // not that file exists.
        gameEntry.executable = exe.ifBlank { "$gamesFolder/Game.exe" }

        val exeFile = File(gameEntry.executable)
        try {
            val separator = File.separator
            val iniFile = File(exeFile.parent + separator + exeFile.nameWithoutExtension + ".ini")
            val jsonFileWww = File(exeFile.parent + separator + "www/data/System.json")
            val jsonFile = File(exeFile.parent + separator + "data/System.json")
            val optionsRpyFile = File(exeFile.parent + separator + "game/options.rpy")
            val configTjsFile = File(exeFile.parent + separator + "data/system/Config.tjs")

            // The title comes from the first of these files that exists: the ini named after the
            // executable, www/data/System.json, data/System.json, game/options.rpy, then
            // data/system/Config.tjs. If none exists, the executable's parent folder name is used.
            // A null result becomes empty and is trimmed, and an exception leaves the title unset
            // and only logs it.
            gameEntry.title =
                ((if (iniFile.exists()) FileUtils.getGameTitle(iniFile) else
                    if (jsonFileWww.exists()) FileUtils.getGameTitle(jsonFileWww) else
                        if (jsonFile.exists()) FileUtils.getGameTitle(jsonFile) else
                            if (optionsRpyFile.exists()) FileUtils.getGameTitle(optionsRpyFile) else
                                if(configTjsFile.exists()) FileUtils.getGameTitle(configTjsFile) else
                                exeFile.parentFile.name) ?: "").trim()
        } catch (e: Exception) {
            Log.d("Warning", Log.getStackTraceString(e))
        }

        gameEntry.folder = exeFile.parent ?: gamesFolder
        // The icon is an empty string when none is found.
        gameEntry.icon = FileUtils.findGameIcon(exeFile)?.absolutePath?:""
        Log.d("SimpleGameEntry", gameEntry.toString())

        runOnUi(ShowTitleDialogAction(progressDialog, this))
    } else {
        progressDialog.element!!.dismiss()
        runOnUi(ArchiveErrorDialogWithCleanup(this))
    }
}
