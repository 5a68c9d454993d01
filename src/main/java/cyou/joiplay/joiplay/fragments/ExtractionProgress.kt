/*
 * Callback that updates a progress bar and its caption with the number of entries extracted so
 * far.
 */
package cyou.joiplay.joiplay.fragments

import com.google.android.material.progressindicator.LinearProgressIndicator
import com.google.android.material.textview.MaterialTextView
import cyou.joiplay.joiplay.R
import kotlin.Pair
import kotlin.math.roundToInt

internal class ExtractionProgress(
  private val progressBar: LinearProgressIndicator,
  private val progress: Int,
  private val entries: List<String>,
  private val progressText: MaterialTextView,
  private val entryPaths: List<Pair<String, Int>>
) : () -> Unit {
  override fun invoke() {
    // The bar divides by entries.size, so 3 of 8 gives 37.5, which rounds to 38. With progress 0
    // and an empty list the quotient is NaN, which roundToInt rejects.
    progressBar.progress =
      (progress.toFloat() / entries.size.toFloat() * 100).roundToInt()

    // The caption's total is entryPaths.size, not entries.size.
    progressText.text =
      progressText.context.resources.getString(
        R.string.dialog_archive_extracting_files,
        progress,
        entryPaths.size
      )
  }
}
