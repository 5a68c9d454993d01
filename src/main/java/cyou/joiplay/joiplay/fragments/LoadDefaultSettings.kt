/*
 * Resets settings to defaults, makes them the app-wide and shared-reference value, then saves them
 * for the fragment's selected game.
 */
package cyou.joiplay.joiplay.fragments

import cyou.joiplay.commons.models.Settings
import cyou.joiplay.joiplay.JoiPlay
import cyou.joiplay.joiplay.models.SettingsFactory
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

internal class LoadDefaultSettings(
    private val settingsRef: Ref.ObjectRef<Settings>,
    private val fragment: SettingsFragment,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        val settings: Settings = SettingsFactory.loadDefault()
        JoiPlay.settings = settings
        // Writing through the reference lets the code that created it see the new defaults.
        settingsRef.element = settings
        SettingsFactory.save(settings, fragment.selectedGame)
    }
}
