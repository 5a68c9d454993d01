/*
 * Reads the bundled privacy.html asset as UTF-8 text on the caller's dispatcher, then switches to
 * Main to render it as HTML with tappable links. PrivacyPolicyLoadTask wraps this load as a
 * suspend function of a CoroutineScope and does not use the scope.
 */
package cyou.joiplay.joiplay.fragments

import android.content.res.AssetManager
import android.os.Build
import android.text.Html
import android.text.method.LinkMovementMethod
import com.google.android.material.textview.MaterialTextView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader

internal suspend fun PrivacyPolicyFragment.loadPrivacyPolicy(tosWebview: MaterialTextView) {
    val assetManager: AssetManager = requireContext().assets
    // AssetManager.open throws IOException if the asset is missing, and the exception propagates
    // to the caller.
    val inputStream: InputStream = assetManager.open("privacy.html")
    val reader = BufferedReader(InputStreamReader(inputStream, Charsets.UTF_8), DEFAULT_BUFFER_SIZE)
    // use closes the reader and the asset stream under it.
    val htmlContent = reader.use { it.readText() }

    // Update the UI on the main thread
    withContext(Dispatchers.Main) {
        // FROM_HTML_MODE_LEGACY exists only from API 24 (N); older devices use the single-argument
        // form.
        tosWebview.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(
                htmlContent,
                Html.FROM_HTML_MODE_LEGACY
            )
        } else {
            @Suppress("DEPRECATION")
            Html.fromHtml(htmlContent)
        }
        // Without LinkMovementMethod, links in the parsed HTML would show but not respond to taps.
        tosWebview.movementMethod = LinkMovementMethod.getInstance()
    }
}

/** The background step of PrivacyPolicyFragment.onCreateView: loads the policy into its view. */
class PrivacyPolicyLoadTask(private val fragment: PrivacyPolicyFragment, private val view: MaterialTextView) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = fragment.loadPrivacyPolicy(view)
}
