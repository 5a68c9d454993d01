/*
 * Callback that puts the given progress bar into indeterminate mode. ResetProgressBar switches it
 * back.
 */
package cyou.joiplay.joiplay.fragments

import com.google.android.material.progressindicator.LinearProgressIndicator

internal class IndeterminateProgress(private val progressBar: LinearProgressIndicator) : () -> Unit {
  override fun invoke() {
    progressBar.isIndeterminate = true
  }
}
