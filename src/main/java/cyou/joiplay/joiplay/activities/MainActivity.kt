package cyou.joiplay.joiplay.activities

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavController
import com.google.android.material.appbar.MaterialToolbar
import cyou.joiplay.commons.models.Settings
import cyou.joiplay.joiplay.JoiPlay
import cyou.joiplay.joiplay.file.JoiFile
import cyou.joiplay.joiplay.utilities.AppConstants
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.serialization.Serializable
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION
import android.view.View
import android.widget.TextView
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.view.ContextThemeWrapper
import androidx.navigation.fragment.NavHostFragment
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.afollestad.materialdialogs.files.fileChooser
import cyou.joiplay.commons.theme.ThemeManager
import cyou.joiplay.joiplay.R
import cyou.joiplay.joiplay.fragments.LauncherFragment
import cyou.joiplay.joiplay.fragments.folderDialogShown
import cyou.joiplay.joiplay.fragments.SettingsFragment
import cyou.joiplay.joiplay.hub.HubActivity
import cyou.joiplay.joiplay.models.GameMapLoader
import cyou.joiplay.joiplay.models.SettingsFactory
import cyou.joiplay.joiplay.services.ClearCacheService
import cyou.joiplay.joiplay.services.UpdateService
import cyou.joiplay.joiplay.utilities.AppUtils
import kotlinx.coroutines.launch
import net.lingala.zip4j.ZipFile
import net.lingala.zip4j.model.ZipParameters
import java.io.File
import java.util.Locale
import kotlin.jvm.internal.Ref

/**
 * The main screen: a toolbar, the navigation host (launcher, settings, lock screen) and the banner
 * area. The helper classes beside it hold its coroutine and callback steps.
 */
class MainActivity : AppCompatActivity() {
    companion object {
        /** Creates the app's folders once storage access is granted. */
        @JvmStatic
        fun setupStorage() {
            File(Environment.getExternalStorageDirectory(), "JoiPlay/games").mkdirs()
            JoiPlay.externalFilesDir?.let { File(it, "logs").mkdirs() }
        }

        /** The fragment the navigation host shows, or null while none is attached. */
        @JvmStatic
        fun findCurrentFragment(fm: FragmentManager): Fragment? =
            (fm.findFragmentById(R.id.navHostFragment) as NavHostFragment?)?.childFragmentManager?.fragments?.firstOrNull()
    }

    @Serializable
    data class AppVersion(val code: Int = 0, val name: String = "")

    var instance: MainActivity? = null
    private var isFirstLaunch = true
    private var storagePermissionAsked = false
    private var notificationPermissionAsked = false
    private var permissionsChecked = false
    private var logLevel: Int = 0
    lateinit var toolbar: MaterialToolbar
    lateinit var mainBannerAdLay: RelativeLayout
    private lateinit var rootLayout: RelativeLayout
    @get:JvmName("navController")
    lateinit var navController: NavController
    private val parentJob = Job()
    /**
     * Coroutines launched here run on the main thread, and cancelling parentJob cancels all of
     * them together.
     */
    val appScope: CoroutineScope =
        CoroutineScope(Dispatchers.Main + parentJob)
    /**
     * Read once at construction, so JoiPlay.appConstants and JoiPlay.settings must already be set
     * before the activity is created.
     */
    private val appConfig: AppConstants = JoiPlay.appConstants

    private val settingsValue: Settings = JoiPlay.settings
    val settings: Settings get() = settingsValue

    /** This activity with the app language of the settings, for the texts of its dialogs. */
    val translatedActivity: Context by lazy {
        ContextThemeWrapper(this, theme).apply {
            val language = settingsValue.app["language"]?.stringValue ?: "en"
            applyOverrideConfiguration(Configuration(this@MainActivity.resources.configuration).apply { setLocale(Locale(language)) })
        }
    }
    private var pendingRequestCode: Int = 1
    private val fileManager = JoiFile(this)
    /**
     * AndroidX requires registerForActivityResult before the activity reaches STARTED, or it
     * throws IllegalStateException; registering in a field initializer meets that.
     */
    private val activityResultLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions(), ActivityCallbackHandler(this, 0) as ActivityResultCallback<Map<String, Boolean>>)

    /**
     * Also registered during construction, for the same STARTED rule.
     */
    private val notificationPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission(), ActivityCallbackHandler(this, 1) as ActivityResultCallback<Boolean>)

    /** Carries on once the permission checks are done: navigation, the cache clean-up, then the online parts. */
    fun finishStartup() {
        initNavigation()
        startService(Intent(this, ClearCacheService::class.java))
        if (!isLocked()) {
            checkUpdates()
            AppUtils.loadBannerAd(mainBannerAdLay)
        }
    }

    /** A PIN is set and has not been entered in this run. */
    private fun isLocked(): Boolean =
        settingsValue.app["lockscreen"]?.booleanValue == true && !JoiPlay.isInitialized

    /** Asks for all-files access, which Android 11 and later grant in the system settings. */
    fun requestAllFilesAccess() {
        try {
            startActivity(Intent(ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, Uri.parse("package:$packageName")))
        } catch (e: Exception) {
            AppUtils.logMessage("Launcher : " + e.message)
        }
    }

    /** Asks for the notification permission, unless the user refused it before. */
    fun requestNotificationPermission() {
        if (settingsValue.app["hideNotificationPermissionDialog"]?.booleanValue != true)
            notificationPermissionLauncher.launch("android.permission.POST_NOTIFICATIONS")
    }

    /** Explains the storage permission, then asks for it. */
    fun requestStoragePermission() {
        val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            arrayOf("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_AUDIO", "android.permission.READ_MEDIA_VIDEO")
        else arrayOf("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
        MaterialDialog(translatedActivity).show {
            title(R.string.storage_permission)
            message(R.string.storage_permission_msg)
            cancelable(false)
            positiveButton(R.string.ok) { activityResultLauncher.launch(permissions) }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        fileManager.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ThemeManager.applyTheme(this, settingsValue.themeConfig)
        super.onCreate(savedInstanceState)
        instance = this
        setContentView(R.layout.activity_main)
        navController = (supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment).navController
        rootLayout = findViewById(R.id.rootLayout)
        mainBannerAdLay = findViewById(R.id.mainBannerAdLay)
        setupToolbar()
        JoiPlay.fileHelper = fileManager
        appScope.launch(Dispatchers.IO, block = StartNewLog())
        appScope.launch(block = CheckStartupPermissions(this))
        openIntentData(intent)
    }

    /** A file the app opens directly rather than adding: a Flash movie. */
    private fun isSwfIntent(intent: Intent): Boolean =
        intent.data?.path?.endsWith(".swf", ignoreCase = true) == true

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.main_menu, menu)
        menu?.findItem(R.id.menuLayoutAnimations)?.isChecked = settingsValue.app["layoutAnimations"]?.booleanValue != false
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val launcher = findCurrentFragment(supportFragmentManager) as? LauncherFragment
        when (item.itemId) {
            // with scoped storage a game is added from a picked folder, which is copied
            R.id.menuAddGame -> if (launcher != null && settingsValue.app["scopedstorage"]?.booleanValue == true)
                MaterialDialog(this).show {
                    message(R.string.game_folder_selection_message)
                    positiveButton(R.string.select_game_folder, click = folderDialogShown(launcher, this@MainActivity))
                } else launcher?.showFileDialog()
            R.id.menuImportArchive -> launcher?.showImportArchiveDialog()
            R.id.menuImportRga -> launcher?.showImportRGADialog()
            R.id.menuInstallPackage -> launcher?.showPackageInstallDialog()
            R.id.menuFilter -> launcher?.showFilterDialog()
            R.id.menuLayoutGridSmall -> launcher?.refreshLayout(LauncherFragment.LayoutMode.GridSmall)
            R.id.menuLayoutGridLarge -> launcher?.refreshLayout(LauncherFragment.LayoutMode.GridLarge)
            R.id.menuLayoutList -> launcher?.refreshLayout(LauncherFragment.LayoutMode.List)
            R.id.menuLayoutAnimations -> {
                launcher?.disableAnimations(item.isChecked)
                item.isChecked = !item.isChecked
            }
            R.id.menuLayout -> return false
            R.id.menuSettings -> if (findCurrentFragment(supportFragmentManager) !is SettingsFragment)
                navController.navigate(R.id.action_launcherFragment_to_settingsFragment)
            R.id.menuHub -> startActivity(Intent(this, HubActivity::class.java))
            R.id.menuTranslator -> startActivity(Intent(this, TranslatorActivity::class.java))
            R.id.menuBackup -> backup()
            R.id.menuRestore -> restore()
            R.id.menuAbout -> showAbout()
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    fun getNavController(): NavController = navController

    /** Builds the progress dialog, then asks where the .joiback archive goes. */
    private fun backup() {
        val progDialog = MaterialDialog(translatedActivity).customView(R.layout.dialog_progress).cancelable(false)
        val progText = progDialog.getCustomView().findViewById<TextView>(R.id.dialogProgressText)
        BackupDialogCallback(this, progText, progDialog, CharArray(0), ZipParameters(), ZipParameters()).invoke(progDialog)
    }

    /** Asks for a .joiback archive and puts its cache, files and external files folders back. */
    private fun restore() {
        MaterialDialog(translatedActivity).show {
            title(R.string.restore)
            message(R.string.restore_msg)
            fileChooser(this@MainActivity, filter = { it.isDirectory || it.extension == "joiback" }) { _, file ->
                CoroutineScope(Dispatchers.IO).launch(BackupRestoreExceptionHandler(this@MainActivity, 1)) {
                    restoreBackup(file)
                }.invokeOnCompletion { if (it == null) runOnUiThread(MainActivityRunnable(this@MainActivity, 2)) }
            }
        }
    }

    /** Extracts the three inner archives of a backup over the folders they were made from. */
    fun restoreBackup(file: File) {
        val temp = File(cacheDir.parentFile, "restore").apply { deleteRecursively(); mkdirs() }
        ZipFile(file, CharArray(0)).extractAll(temp.absolutePath)
        for ((name, folder) in listOf("cache.joiback" to cacheDir, "ff.joiback" to filesDir, "eff.joiback" to JoiPlay.externalFilesDir)) {
            val inner = File(temp, name)
            if (inner.exists() && folder != null) ZipFile(inner).extractAll(folder.parentFile!!.absolutePath)
        }
        temp.deleteRecursively()
    }

    /** After a restore: the settings and the game map are read again from the restored files. */
    fun showRestoreSuccess() {
        JoiPlay.settings = SettingsFactory.load()
        JoiPlay.gameMap = GameMapLoader.load()
        MaterialDialog(translatedActivity).show {
            title(R.string.restore)
            message(R.string.restore_success)
            positiveButton(R.string.ok) { navController.navigate(R.id.action_global_launcherFragment) }
        }
    }

    /** The about dialog with its website, Discord, email and licenses links. */
    fun showAbout() {
        val dialog = MaterialDialog(translatedActivity).title(R.string.about).customView(R.layout.dialog_about)
        val view = dialog.getCustomView()
        listOf(R.id.aboutWebsite, R.id.aboutDiscord, R.id.aboutEmail, R.id.aboutLicenses).forEachIndexed { id, button ->
            view.findViewById<View>(button).setOnClickListener(AboutLinkClickListener(this, id))
        }
        dialog.positiveButton(R.string.ok).show()
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean = super.onPrepareOptionsMenu(menu)

    /** Sets the toolbar up as the action bar with the app name. */
    fun setupToolbar() {
        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        title = getString(R.string.appName)
    }

    /** Opens what the intent carries: a Flash movie is played, another file goes to the launcher. */
    fun openIntentData(intent: Intent) {
        val uri = intent.data ?: return
        if (isSwfIntent(intent)) {
            appScope.launch(Dispatchers.IO, block = LaunchSwfFile(File(uri.path!!), this))
            return
        }
        val fragment = Ref.ObjectRef<Fragment?>()
        appScope.launch(Dispatchers.Default, block = AwaitLauncherFragment(fragment, this))
            .invokeOnCompletion(DeliverUriToLauncher(this, fragment, uri))
    }

    /** True when every permission in the list is granted. */
    fun hasPermissions(permissions: List<String>): Boolean =
        permissions.all { checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }

    /** Runs the update check of UpdateService. */
    fun checkUpdates() {
        startService(Intent(this, UpdateService::class.java))
    }

    /** Binds the navigation host; with a PIN set, the lock screen comes first. */
    fun initNavigation() {
        val navHost = supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        navController = navHost.navController
        if (isLocked() && navController.currentDestination?.id != R.id.lockScreenFragment)
            navController.navigate(R.id.action_launcherFragment_to_lockScreenFragment)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (findCurrentFragment(supportFragmentManager) is SettingsFragment) {
            navController.navigate(R.id.action_global_launcherFragment)
            ResetToolbarCallback.resetToolbarAndOpen(this, Ref.ObjectRef(), Uri.EMPTY)
        } else super.onBackPressed()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onDestroy() {
        parentJob.cancel()
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        val uri = intent.data ?: return
        val fragment = Ref.ObjectRef<Fragment?>()
        appScope.launch(Dispatchers.Default, block = AwaitCurrentFragment(fragment, this))
            .invokeOnCompletion(OnNewIntentHandler(fragment, this, uri))
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }
}
