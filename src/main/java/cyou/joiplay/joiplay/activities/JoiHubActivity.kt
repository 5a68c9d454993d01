/*
 * Handles an opened link whose "action" query parameter is "verify" by posting the link's token
 * and this device's Android ID to the hub's verify endpoint on an IO coroutine. The returned body
 * decides which status message is shown. The activity then closes itself after five seconds. Any
 * failure that escapes the coroutine is logged, shown as a failure and also closes the activity.
 * The show methods write to infoText, which onCreate assigns before any coroutine starts.
 */
package cyou.joiplay.joiplay.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import cyou.joiplay.joiplay.utilities.AppUtils
import com.google.android.material.textview.MaterialTextView
import cyou.joiplay.joiplay.JoiPlay
import cyou.joiplay.joiplay.R
import cyou.joiplay.joiplay.utilities.JsonPoster
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class JoiHubActivity : AppCompatActivity() {
    /**
     * Is set in onCreate before any show method can run; reading it earlier would throw because it
     * is lateinit.
     */
    lateinit var infoText: MaterialTextView

    /**
     * Resolved once per activity instance; request paths such as /user/verify are appended to it.
     */
    val apiBaseUrl: String = AppUtils.endpoint("https://hub.example:4263/api")

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        setContentView(R.layout.activity_joihub)

        infoText = findViewById(R.id.joihub_info_text)

        infoText.text = "Processing data..."
        
        val appLinkIntent: Intent = intent
        
        val appLinkAction: String? = appLinkIntent.action
        val appLinkData: Uri? = appLinkIntent.data
        
        if (Intent.ACTION_VIEW == appLinkAction) {
            val query: String? = appLinkData?.getQueryParameter("action")
            
            // A missing parameter gives null, and null.equals("verify") is false, so the activity
            // stays open showing the processing text.
            if (!query.equals("verify")) return

            infoText.text = "Verifying account..."
            
            // The handler keeps a thrown exception from crashing the app; invokeOnCompletion
            // handles it.
            CoroutineScope(Dispatchers.IO + CoroutineExceptionHandler { _, _ -> }).launch {
                // Verify account
                val token     = appLinkData?.getQueryParameter("token")
                val deviceId  = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)

                val payload = JSONObject().apply {
                    put("token", token)
                    put("device_id", deviceId)
                }

                val json = JsonPoster.postJson(
                    JoiPlay.httpClient,
                    "$apiBaseUrl/user/verify",
                    payload
                )

                // A null result skips this block and shows the retry message; a body that is not a
                // JSON object throws here and ends in invokeOnCompletion.
                json?.let {
                    if (!JSONObject(it).isNull("error")) {
                        runOnUiThread(::showVerifyFailed)
                    } else {
                        runOnUiThread(::showVerified)
                    }

                    // Keeps the result visible for five seconds before closing; this blocks only
                    // the IO thread.
                    Thread.sleep(5000)

                    finish()
                    return@launch
                }

                runOnUiThread(::showVerifyFailedRetry)

                Thread.sleep(5000)

                finish()
            }.invokeOnCompletion {
                // Non-null only when the coroutine failed; a normal run has already finished the
                // activity itself.
                if (it != null) {
                    Log.d("JoiHub", Log.getStackTraceString(it))

                    runOnUiThread(::showVerifyFailed)

                    Thread.sleep(5000)

                    finish()
                }
            }
        }
    }

    /**
     * Runs through runOnUiThread because the coroutine works on an IO thread.
     */
    fun showVerifyFailed() {
        infoText.text = "Could not verify the account. Please try again later."
    }

    fun showVerified() {
        infoText.text = "Account is verified."
    }

    fun showVerifyFailedRetry() {
        infoText.text = "Could not verify the account. Please try again later."
    }
}
