/*
 * Callback that shows how many entries have been checked, first as caption text and then as a
 * rounded percentage on the bar.
 */
package cyou.joiplay.joiplay.fragments

import com.google.android.material.progressindicator.LinearProgressIndicator
import com.google.android.material.textview.MaterialTextView
import cyou.joiplay.joiplay.R
import kotlin.math.roundToInt

internal class UpdateCheckingProgress(
  private val progressText: MaterialTextView,
  private val index: Int,
  private val entries: List<String>,
  private val progressBar: LinearProgressIndicator
) : () -> Unit {
  override fun invoke() {
    progressText.text =
      progressText.context.resources.getString(
        R.string.dialog_archive_checking_files,
        index,
        entries.size,
      )

    // For example, index 5 of 20 gives 25.0, which rounds to 25. Index 0 with an empty list gives
    // NaN, which roundToInt rejects with an exception.
    progressBar.progress = (index.toFloat() / entries.size.toFloat() * 100).roundToInt()
  }
}
