/*
 * Hosts a JavaScript-enabled WebView that opens the hub page and handles a "verify" app link.
 * onCreate must run first because it sets the WebView that the companion's dialogs later reload.
 * handleAppLink posts the link's token and the device's ANDROID_ID to the verify endpoint on an IO
 * coroutine, then shows a dialog on the main thread. On success, pressing OK reloads the page and
 * posts a hardware and locale profile to the device endpoint. Every failure path, including a
 * thrown exception, offers a dialog whose OK reloads the hub start page.
 */
package cyou.joiplay.joiplay.hub

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.StatFs
import android.provider.Settings
import android.util.Log
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import cyou.joiplay.joiplay.JoiPlay
import cyou.joiplay.joiplay.R
import cyou.joiplay.joiplay.utilities.DeviceUtils
import cyou.joiplay.joiplay.utilities.JsonPoster
import com.afollestad.materialdialogs.MaterialDialog
import cyou.joiplay.joiplay.utilities.AppUtils
import java.util.Locale
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class HubActivity : AppCompatActivity() {

    /**
     * Both views are lateinit and are assigned in onCreate, so touching them before that throws
     * UninitializedPropertyAccessException; the companion methods read hubWebView directly.
     */
    lateinit var hubWebView: WebView
    lateinit var hubProgressView: RelativeLayout

    /**
     * Start page, loaded in onCreate and loaded again after every failed verification.
     */
    private val hubUrl = AppUtils.endpoint("https://games-hub.example/app/games.html")
    /**
     * Base for the API calls; "/user/verify" and "/device/add" are appended to it.
     */
    private val apiUrl = AppUtils.endpoint("https://games-hub.example:4263/api")
    /**
     * Applied to the WebView settings, so every page request the WebView makes carries this
     * string.
     */
    private val userAgent = "JoiPlay/120410"

    /**
     * Back first steps through the WebView history and leaves the activity only when no earlier
     * page remains.
     */
    override fun onBackPressed() {
        if (hubWebView.canGoBack()) {
            hubWebView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_hub)

        hubWebView = findViewById(R.id.hubWebView)
        hubProgressView = findViewById(R.id.hubProgressView)
        
        // DOM storage lets the hub page keep localStorage and sessionStorage data in the WebView.
        hubWebView.settings.domStorageEnabled = true
        hubWebView.webViewClient = HubWebViewClient(this)
        // Forwards the page's JavaScript console output to logcat with its source and line number,
        // and returns the default result so normal handling is unchanged.
        hubWebView.webChromeClient = object : WebChromeClient() {
            override fun onConsoleMessage(message: ConsoleMessage): Boolean {
                Log.d("HubActivity", message.message() + " from " + message.sourceId() + " line " + message.lineNumber())

                return super.onConsoleMessage(message)
            }
        }
        // Settings are applied before loadUrl so the first request already has the user agent and
        // JavaScript enabled.
        hubWebView.settings.apply {
            userAgentString = this@HubActivity.userAgent
            javaScriptEnabled = true
            loadsImagesAutomatically = true
            blockNetworkImage = false
            blockNetworkLoads = false
        }
        hubWebView.loadUrl(hubUrl)
    }

    companion object {
        /** The failure dialog of the verify link: OK loads the hub start page again. */
        @JvmStatic
        fun showVerifyFailure(activity: HubActivity) {
            // Builds the dialog directly, so a caller on a background thread has to wrap it in
            // runOnUiThread, as handleAppLink does with its own dialogs.
            MaterialDialog(activity)
                .message(text = "Verification is failed. Please try again later.")
                .positiveButton(text = "OK") { activity.hubWebView.loadUrl(activity.hubUrl) }
                .show()
        }

        @JvmStatic
        fun handleAppLink(activity: HubActivity, data: Uri?) {
            // A null Uri or a missing parameter gives null here, and the nullable equals below
            // then returns false, so nothing happens.
            val action = data?.getQueryParameter("action")

            if (action.equals("verify")) {
                // The network post runs on the IO dispatcher, so every dialog below has to go
                // through `runOnUiThread`. The handler keeps a thrown exception from crashing the
                // app; `invokeOnCompletion` logs it and shows the failure dialog.
                CoroutineScope(Dispatchers.IO + CoroutineExceptionHandler { _, _ -> }).launch {
                    // If the token is missing it is null, and JSONObject.put with a null value
                    // leaves the "token" key out of the request.
                    val token = data?.getQueryParameter("token")
                    val deviceId = Settings.Secure.getString(activity.contentResolver, Settings.Secure.ANDROID_ID)
                    val obj = JSONObject()

                    obj.put("token", token)
                    obj.put("device_id", deviceId)

                    // A null response is handled as a failure; a non-null one is parsed as JSON
                    // below.
                    val response = JsonPoster.postJson(JoiPlay.httpClient, activity.apiUrl + "/user/verify", obj)

                    if (response != null) {
                        // A body that is not valid JSON throws JSONException here, which ends the
                        // coroutine with an error and leads to the failure dialog in
                        // invokeOnCompletion.
                        val jsonObject = JSONObject(response)

                        // isNull is true both when "error" is absent and when it is JSON null, so
                        // either case counts as a successful verification.
                        if (jsonObject.isNull("error")) {
                            activity.runOnUiThread {
                                MaterialDialog(activity)
                                    .message(text = "Account is verified.")
                                    .positiveButton(text = "OK") {
                                        // The device report below starts only after the user
                                        // presses OK and this reload has been requested.
                                        activity.hubWebView.reload()

                                        val deviceUtils = DeviceUtils(activity)

                                        // Separate fire-and-forget coroutine; its work is not tied
                                        // to the dialog or the first job.
                                        CoroutineScope(Dispatchers.IO).launch {
                                            val androidId = Settings.Secure.getString(activity.contentResolver, Settings.Secure.ANDROID_ID)
                                            val brandName = Build.BRAND
                                            val modelName = Build.MODEL
                                            val sdkNumber = Build.VERSION.SDK_INT

                                            val activityManager = deviceUtils.context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                                            
                                            val memoryInfo = ActivityManager.MemoryInfo()
                                            activityManager.getMemoryInfo(memoryInfo)
                                            // totalMem is the total RAM in bytes, turned into text
                                            // by DeviceUtils.formatSize.
                                            val memorySize = DeviceUtils.formatSize(memoryInfo.totalMem)

                                            val statFs = StatFs(Environment.getDataDirectory().path)
                                            val totalBlocks = statFs.blockCountLong
                                            val blockSize = statFs.blockSizeLong
                                            // Total size of the data partition, for example
                                            // 4096-byte blocks × 1,000,000 blocks = 4,096,000,000
                                            // bytes before formatting.
                                            val storageSize = DeviceUtils.formatSize(blockSize * totalBlocks)

                                            // Lists the ABIs in the platform's order,
                                            // comma-separated, for example
                                            // "arm64-v8a,armeabi-v7a".
                                            val systemABIs = Build.SUPPORTED_ABIS.joinToString(",")
                                            val glEsVersion = activityManager.deviceConfigurationInfo.glEsVersion
                                            
                                            // On API 24 and above the first entry of the locale
                                            // list is used; older versions read the single
                                            // deprecated locale field.
                                            @Suppress("DEPRECATION")
                                            val systemLocale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                // Get the system locale using the new method
                                                Resources.getSystem().configuration.locales[0]
                                            } else {
                                                // Get the system locale using the deprecated method
                                                Resources.getSystem().configuration.locale
                                            }

                                            // Names are given in English whatever the UI language,
                                            // for example Locale("de", "DE") gives "German" and
                                            // "Germany"; a null locale gives nulls, which put then
                                            // leaves out.
                                            val systemLanguage = systemLocale?.getDisplayLanguage(Locale.ENGLISH)
                                            val systemCountry = systemLocale?.getDisplayCountry(Locale.ENGLISH)

                                            val obj = JSONObject()

                                            // The verify token is sent again as user_key, so the
                                            // server receives this device profile together with
                                            // the account token.
                                            obj.put("user_key", token)
                                            obj.put("android_id", androidId)
                                            obj.put("brand", brandName)
                                            obj.put("model", modelName)
                                            obj.put("sdk_int", sdkNumber)
                                            obj.put("memory", memorySize)
                                            obj.put("storage", storageSize)
                                            obj.put("supported_abis", systemABIs)
                                            obj.put("gles_version", glEsVersion)
                                            obj.put("language", systemLanguage)
                                            obj.put("country", systemCountry)

                                            // The response is ignored; nothing is shown to the
                                            // user whether this post succeeds or fails.
                                            JsonPoster.postJson(JoiPlay.httpClient, activity.apiUrl + "/device/add", obj)
                                        }
                                    }
                                    .show()
                            }
                        } else {
                            // The server returned an "error" value, so the user is sent back to
                            // the hub start page.
                            activity.runOnUiThread {
                                MaterialDialog(activity)
                                    .message(text = "Verification is failed. Please try again later.")
                                    .positiveButton(text = "OK") {
                                        activity.hubWebView.loadUrl(activity.hubUrl)
                                    }
                                    .show()
                            }
                        }
                    } else {
                        // postJson gave no response body, which is shown as the same failure.
                        activity.runOnUiThread {
                            MaterialDialog(activity)
                                .message(text = "Verification is failed. Please try again later.")
                                .positiveButton(text = "OK") {
                                    activity.hubWebView.loadUrl(activity.hubUrl)
                                }
                                .show()
                        }
                    }
                }.invokeOnCompletion {
                    // The cause is null after normal completion, so this dialog appears only when
                    // the coroutine threw or was cancelled.
                    if (it != null) {
                        Log.d("JoiHub", Log.getStackTraceString(it))

                        activity.runOnUiThread {
                            MaterialDialog(activity)
                                .message(text = "Verification is failed. Please try again later.")
                                .positiveButton(text = "OK") {
                                    activity.hubWebView.loadUrl(activity.hubUrl)
                                }
                                .show()
                        }
                    }
                }
            }
        }
    }
}
