package cyou.joiplay.joiplay.activities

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
import stub0.DtcLoader
import stub0.hidden.Hidden0

/**
 * Activity whose lifecycle callbacks and most methods are native bodies; the helper classes below
 * hold its coroutine and callback steps.
 */
class MainActivity : AppCompatActivity() {
    companion object {
        init {
            // Binds the native method bodies of this class
            DtcLoader.registerNativesForClass(1, MainActivity::class.java)
            // Runs after the natives are registered, within the same one-time class
            // initialization.
            Hidden0.special_clinit_1_250(MainActivity::class.java)
        }

        @JvmStatic
        external fun h()

        @JvmStatic
        external fun e(fm: FragmentManager): Fragment?
    }

    @Serializable
    data class AppVersion(val code: Int = 0, val name: String = "")

    var instance: MainActivity? = null
    private var isFirstLaunch = true
    private var storagePermissionAsked = false
    private var notificationPermissionAsked = false
    private var permissionsChecked = false
    private var logLevel: Int = 0
    private var toolbar: MaterialToolbar? = null
    private lateinit var rootLayout: RelativeLayout
    private lateinit var navController: NavController
    private val parentJob = Job()
    /**
     * Coroutines launched here run on the main thread, and cancelling parentJob cancels all of
     * them together.
     */
    private val appScope: CoroutineScope =
        CoroutineScope(Dispatchers.Main + parentJob)
    /**
     * Read once at construction, so JoiPlay.appConfig and JoiPlay.settings must already be set
     * before the activity is created.
     */
    private val appConfig: AppConstants = JoiPlay.appConfig

    private val settingsValue: Settings = JoiPlay.settings
    private var pendingRequestCode: Int = 1
    private val fileManager = JoiFile(this)
    /**
     * AndroidX requires registerForActivityResult before the activity reaches STARTED, or it
     * throws IllegalStateException; registering in a field initializer meets that.
     */
    private val activityResultLauncher =
        registerForActivityResult(b.c_2(), MainActivityResultCallback(this, 0))

    /**
     * Also registered during construction, for the same STARTED rule.
     */
    init {
        registerForActivityResult(b.d_2(0), MainActivityResultCallback(this, 1))
    }

    external fun i()


    private external fun m()

    external override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    external override fun onCreate(savedInstanceState: Bundle?)

    private external fun k(intent: Intent): Boolean





    private external fun n()

    private external fun o()

    external override fun onCreateOptionsMenu(menu: Menu?): Boolean
    external override fun onOptionsItemSelected(item: MenuItem): Boolean

    external fun f(): NavController



    external override fun onPrepareOptionsMenu(menu: Menu): Boolean


    private external fun l()

    external fun g(intent: Intent)

    external fun j(permissions: List<String>): Boolean

    external fun p()

    external fun q()

    external override fun onBackPressed()

    external override fun onConfigurationChanged(newConfig: Configuration)

    external override fun onDestroy()

    external override fun onNewIntent(intent: Intent)

    external override fun onPause()

    external override fun onResume()
}
