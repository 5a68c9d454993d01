/*
 * Reads the bundled tos.html asset as UTF-8 text, then on the main dispatcher renders it as HTML
 * into a MaterialTextView with tappable links. TosLoadTask wraps loadTos as a suspend function of
 * a CoroutineScope.
 */
package cyou.joiplay.joiplay.fragments

import android.os.Build
import android.text.Html
import android.text.method.LinkMovementMethod
import com.google.android.material.textview.MaterialTextView
import java.io.BufferedReader
import java.io.InputStreamReader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadTos(fragment: TOSFragment, tosWebview: MaterialTextView) {
  // The asset is opened and read on the caller's dispatcher; only the view update below switches
  // to Main.
  val tosFile = fragment.requireContext().assets.open("tos.html")
  val streamReader = InputStreamReader(tosFile, Charsets.UTF_8)
  val reader = BufferedReader(streamReader)
  val text = reader.readText()

  withContext(Dispatchers.Main) {
    // From API 24 the two-argument fromHtml with legacy mode is used, since older versions have
    // only the one-argument form.
    tosWebview.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
      Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY) else
      Html.fromHtml(text)
    // LinkMovementMethod makes links in the rendered HTML respond to taps.
    tosWebview.movementMethod = LinkMovementMethod.getInstance()
  }
}

/** The background step of TOSFragment.onCreateView: loads the terms into the slide's text view. */
class TosLoadTask(private val fragment: TOSFragment, private val view: MaterialTextView) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) = loadTos(fragment, view)
}
