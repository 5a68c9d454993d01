/*
 * Callback that returns a progress bar to determinate mode at 0 of 100, ready for percentage
 * updates.
 */
package cyou.joiplay.joiplay.fragments

import com.google.android.material.progressindicator.LinearProgressIndicator

internal class ResetProgressBar(private val progressBar: LinearProgressIndicator) : () -> Unit {
  override fun invoke() {
    progressBar.isIndeterminate = false
    progressBar.progress = 0
    progressBar.max = 100
  }
}
