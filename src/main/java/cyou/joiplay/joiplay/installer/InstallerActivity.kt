/*
 * Installs a game package that comes in as a zip. onCreate resolves the intent's URI to a file
 * path on an IO coroutine, opens it as a zip, parses manifest.json, decodes the icon and checks
 * whether the game id is already in the game map. It then fills the views on the UI thread and
 * reveals the buttons. installGame later reads the same session and manifest fields, so it depends
 * on that parse having finished. It extracts every entry into gamePath, refusing any entry that
 * resolves outside it, and then registers a Game and saves the map. onInstallError deletes a
 * partial install.
 */
package cyou.joiplay.joiplay.installer

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import coil.imageLoader
import coil.request.ImageRequest
import coil.size.Scale
import coil.transition.Transition
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import androidx.appcompat.app.AppCompatActivity
import cyou.joiplay.commons.models.Game
import cyou.joiplay.joiplay.JoiPlay
import cyou.joiplay.joiplay.R
import cyou.joiplay.joiplay.models.GameMapKt.save
import cyou.joiplay.joiplay.utilities.AppUtils
import imaging.CornerTransformation
import java.io.File
import java.io.FileInputStream
import java.lang.reflect.Field
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json
import cyou.joiplay.joiplay.models.GameMapLoader
import net.lingala.zip4j.ZipFile
import net.lingala.zip4j.progress.ProgressMonitor
import cyou.joiplay.commons.theme.ThemeManager
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.math.roundToInt

/**
 * One activity instance handles one package: the view fields are bound in onCreate, and session
 * and manifest carry the parse result to installGame.
 */
class InstallerActivity(

) : AppCompatActivity() {
    lateinit var installButton: MaterialButton
    lateinit var cancelButton: MaterialButton
    /**
     * Stays null until the background parse in onCreate creates it; it holds the open zip and its
     * parsed manifest.
     */
    var session: InstallSource? = null
    @JvmField var manifest: Manifest? = null
    lateinit var iconView: AppCompatImageView
    lateinit var titleTextView: MaterialTextView
    lateinit var versionTextView: MaterialTextView
    lateinit var descriptionTextView: MaterialTextView
    lateinit var messageTextView: MaterialTextView
    val TAG: String = "InstallerActivity"
    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate so the layout inflated below uses it.
        ThemeManager.applyTheme(this, GameMapLoader.getSettings().themeConfig)

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_installer)

        installButton = findViewById(R.id.installer_install_button)
        cancelButton = findViewById(R.id.installer_cancel_button)
        iconView = findViewById(R.id.installer_info_icon_imageview)
        titleTextView = findViewById(R.id.installer_info_title_textview)
        versionTextView = findViewById(R.id.installer_info_version_textview)
        descriptionTextView = findViewById(R.id.installer_info_description_textview)
        messageTextView = findViewById(R.id.installer_message_textview)

        // Both buttons stay hidden until the manifest has been parsed, so an install can't start
        // without a session and manifest.
        installButton.setVisibility(View.INVISIBLE)
        cancelButton.setVisibility(View.INVISIBLE)

        messageTextView.setText(resources.getString(R.string.parsing_file))

        // Both buttons share one listener class; the second argument is 0 for the install button
        // and 1 for the cancel button.
        installButton.setOnClickListener(InstallerClickListener(this, 0))
        cancelButton.setOnClickListener(InstallerClickListener(this, 1))

        // Without a data URI nothing is parsed, and the screen stays on the parsing message with
        // both buttons hidden.
        intent.data?.also { uri ->
            val handler = CoroutineExceptionHandler { _, e -> e.printStackTrace(); runOnUiThread { showNotInstalled(this) } }

            // Every exception thrown in this block, including the JGP exceptions, reaches the
            // handler, which prints it and shows the not-installed state on the UI thread.
            CoroutineScope(Dispatchers.IO).launch(handler) {
                session = InstallSource()
                // ZipFile opens by file path, so a URI that can't be resolved to a path fails the
                // install here.
                val realPath: String? = AppUtils.getRealPath(
                    this@InstallerActivity, uri
                )

                session?.also { currentSession ->
                    if (realPath == null) throw Exception()

                    // A zip that can't be opened is reported as an invalid package rather than as
                    // the raw error.
                    currentSession.zipFile = try {
                        ZipFile(realPath)
                    } catch (ex: Exception) {
                        throw JGP.InvalidJGPException()
                    }

                    // This catches files that open without error but aren't zip archives.
                    if (!currentSession.zipFile!!.isValidZipFile) throw JGP.InvalidJGPException()

                    // Any failure while looking up, reading or decoding manifest.json is turned
                    // into ManifestException.
                    manifest = try {
                        val fileHeader = currentSession.zipFile?.getFileHeader("manifest.json")
                        val manifestJson =
                            currentSession.zipFile?.getInputStream(fileHeader)?.bufferedReader()
                                ?.use { it.readText() }
                        val parsed: Manifest? =
                            Json.decodeFromString(Manifest.serializer().nullable, manifestJson ?: "")
                        currentSession.manifest = parsed
                        parsed
                    } catch (ex: Exception) {
                        Log.d("JPG", Log.getStackTraceString(ex))
                        throw JGP.ManifestException()
                    }

                    // The nullable serializer accepts a JSON null literal, which decodes to null
                    // and is rejected here.
                    if (manifest == null) throw JGP.ManifestException()
                }

                // logo stays null when the manifest's icon path has no matching entry in the zip.
                val logo: Bitmap? = session?.let {
                    val fileHeader = it.zipFile?.getFileHeader(it.manifest?.icon)

                    return@let if (fileHeader == null) {
                        null
                    } else {
                        it.zipFile?.getInputStream(fileHeader)?.use { stream -> BitmapFactory.decodeStream(stream) }
                    }
                }

                // An id that is already a key in the game map makes this an update; a missing id
                // counts as a new install.
                val isUpdate = manifest?.id?.let { GameMapLoader.getGameMap().map.containsKey(it) } ?: false

                runOnUiThread {
                    val loader = iconView.context.imageLoader
                    val request = ImageRequest.Builder(iconView.context).data(logo)
                        .target(iconView).scale(Scale.FILL).transition(Transition.NONE)
                        .transformations(
                            CornerTransformation(
                                // Radius is read from the _6sdp dimension, falling back to 0
                                try {
                                    // Reflection looks up the generated id of the _6sdp dimension,
                                    // and any failure falls back to DEFAULT_VALUE.
                                    val field: Field =
                                        R.dimen::class.java.getDeclaredField("_6sdp")
                                    val value = field.getInt(field)
                                    JoiPlay.appContext!!.resources.getDimension(
                                        value
                                    ).roundToInt()
                                } catch (e: Exception) {
                                    DEFAULT_VALUE
                                }
                            )
                        ).build()

                    loader.enqueue(request)

                    titleTextView.text = manifest?.name
                    versionTextView.text = manifest?.version
                    descriptionTextView.text = manifest?.description?.let {
                        // Long descriptions are cut to 320 characters, so a 500-character text
                        // shows its first 320 and a 100-character one shows in full.
                        it.substring(0, it.length.coerceAtMost(320))
                    }

                    messageTextView.text =
                        resources.getString(
                            if (isUpdate) R.string.update_confirmation else R.string.install_confirmation,
                            manifest?.name
                        )
                    installButton.text =
                        resources.getString(if (isUpdate) R.string.update else R.string.install)
                    installButton.setVisibility(View.VISIBLE)
                    cancelButton.setVisibility(View.VISIBLE)
                }
            }
        }
    }

    /**
     * Needs session and manifest from onCreate's parse. Extraction runs on the calling coroutine's
     * thread, and only the view updates are posted to the UI thread.
     */
    suspend fun installGame(gameDir: File, gamePath: String) {
        if (!gameDir.exists()) {
            gameDir.mkdirs()
        }

        session?.also {
            var percent = 0f
            val incrementProgress = { zipProgress: Long, zipSize: Long ->
                runOnUiThread {
                    // For example, 2,500 of 10,000 bytes gives 25.00 in the message.
                    percent = zipProgress.toFloat() / zipSize * 100
                    messageTextView.text =
                        resources.getString(
                            R.string.installing_package,
                            String.format("%.2f", percent)
                        )
                }
            }
            val headers = it.zipFile?.fileHeaders ?: mutableListOf()
            // The total is the byte count available from a fresh stream on the archive file, while
            // progress adds entries' compressed sizes, so the percentage counts only entry data
            // against the whole file.
            val zipSize = it.zipFile?.file?.let { file -> FileInputStream(file).available().toLong() }
                ?: 0L
            var totalProgress = 0L
            // With this set, extractFile works on the current thread instead of starting its own.
            it.zipFile?.setRunInThread(false)
            headers.forEach { fileHeader ->
                var fileName = fileHeader.fileName
                // Names not flagged as UTF-8 are turned into bytes with the platform charset and
                // decoded again as UTF-8.
                if (!fileHeader.isFileNameUTF8Encoded) {
                    fileName = String(fileHeader.fileName.toByteArray(), Charsets.UTF_8)
                }

                val target = File("${gamePath}${File.separator}${fileName}")
                // Each entry is checked before anything is written for it, so a name such as
                // "../x" aborts the install with InvalidJGPException.
                if (!isInsideDir(gamePath, target)) throw JGP.InvalidJGPException()

                if (fileHeader.isDirectory) {
                    target.mkdirs()
                } else {
                    // Passing fileName as the new name writes the entry under the converted name
                    // rather than the stored one.
                    it.zipFile?.extractFile(fileHeader, gamePath, fileName)

                    // Wait until the current entry has been extracted before reporting progress
                    while (true) {
                        // The monitor is polled every 10 ms, and the entry's compressed size is
                        // only counted once the state is no longer BUSY.
                        val state = it.zipFile?.progressMonitor?.state
                        if (state != ProgressMonitor.State.BUSY) {
                            totalProgress += fileHeader.compressedSize
                            incrementProgress(totalProgress, zipSize)
                            break
                        }
                        Thread.sleep(10)
                    }
                }
            }
        }
        // The Game record is built from the manifest after extraction; the icon path joins
        // gamePath with the icon path given in the manifest.
        val manifest = manifest!!
        val id = manifest.id
        val title = manifest.name
        val version = manifest.version
        val icon = "${gamePath}/${manifest.icon}"
        val executable = manifest.executable
        val type = manifest.type
        val game =
            Game(title, id, gamePath, executable, icon, version, type, false)
        val map =
            GameMapLoader.getGameMap()
        // Entries are keyed by id, so installing a package whose id is already present replaces
        // the old entry, which is the update case.
        map.map[game.id] =
            game
        save(map)
        runOnUiThread {
            messageTextView.text = resources.getString(R.string.package_installed, game.title)
            cancelButton.text = resources.getString(R.string.close)
            cancelButton.setVisibility(View.VISIBLE)
        }
    }

    /**
     * Canonical paths resolve ".." and symlinks. With base /g/a, the target /g/a/../b/x becomes
     * /g/b/x, which lacks the prefix "/g/a/" and is rejected.
     */
    private fun isInsideDir(basePath: String, target: File): Boolean {
        val base = File("${basePath}${File.separator}").canonicalFile
        val resolved = target.canonicalFile
        if (resolved == base) return true
        // The trailing separator stops a sibling such as /g/ab from passing as a child of /g/a.
        val prefix =
            if (base.path.endsWith(File.separator)) base.path else base.path + File.separator
        return resolved.path.startsWith(prefix)
    }

    /**
     * Does nothing for a null throwable. Otherwise it posts completion task 0, deletes gameDir on
     * the calling thread, then posts task 1.
     */
    fun onInstallError(throwable: Throwable?, gameDir: File) {
        throwable?.also {
            runOnUiThread(
                InstallerCompletionTask(
                    this, 0
                )
            )
            try {
                gameDir.deleteRecursively()
            } catch (exp: Exception) {
                Log.d(TAG, Log.getStackTraceString(exp))
            }
            runOnUiThread(InstallerCompletionTask(this@InstallerActivity, 1))
        }
    }

    companion object {
        @JvmStatic
        fun showClearingFiles(activity: InstallerActivity) {
            activity.messageTextView.text =
                activity.resources.getString(R.string.clearing_files)
        }

        @JvmStatic
        fun showNotInstalled(activity: InstallerActivity) {
            activity.messageTextView.text =
                activity.resources.getString(R.string.package_not_installed)

            activity.cancelButton.text = activity.resources.getString(R.string.close)
            activity.cancelButton.setVisibility(View.VISIBLE)
        }

        /**
         * The corner radius used when the _6sdp dimension lookup fails.
         */
        const val DEFAULT_VALUE = 0
    }

    /**
     * The override never calls super, so the back button doesn't close the installer.
     */
    override fun onBackPressed() {

    }
}
