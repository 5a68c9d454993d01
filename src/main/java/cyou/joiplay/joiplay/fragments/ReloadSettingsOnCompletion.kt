/*
 * A job completion handler that calls updateSettings(null) on a SettingsFragment once the job
 * ends.
 */
package cyou.joiplay.joiplay.fragments

import cyou.joiplay.joiplay.utilities.AppUtils

internal class ReloadSettingsOnCompletion(private val fragment: SettingsFragment) : Function1<Throwable?, Unit> {
    override operator fun invoke(throwable: Throwable?) {
        // The throwable is ignored. Reload errors are only logged, so this handler never rethrows.
        try { fragment.updateSettings(null) } catch (e: Exception) { AppUtils.logMessage("Can't reload settings.") }
    }
}
