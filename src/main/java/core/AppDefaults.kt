/*
 * Fills the game-type labels from the engine detector and returns the app's default settings.
 */
package core

import cyou.joiplay.commons.models.Settings
import cyou.joiplay.joiplay.models.SettingsFactory
import cyou.joiplay.joiplay.utilities.GameTypes
import engine.detect.GameEngineDetector

/** The defaults the game menu falls back on: the game-type labels and the app's default settings. */
object AppDefaults {
    fun loadGameTypes() {
        // Replaces the whole labels value on each call.
        GameTypes.labels = GameEngineDetector.engineNames
    }

    fun defaultSettings(): Settings = SettingsFactory.loadDefault()
}
