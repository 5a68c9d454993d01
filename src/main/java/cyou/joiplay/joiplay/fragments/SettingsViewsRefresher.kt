/*
 * Fills the settings screen's button labels from the current settings. It first asks the fragment
 * to update its settings for the selected game, then reads each stored value from the app,
 * gamepad, rpg and ruffle sections and writes a display string to the matching button. Labels take
 * three forms: stored numbers and strings shown as they are, key codes turned into Android key
 * names, and stored choices mapped to a display label through parallel lists passed in by the
 * caller. All the work runs inside one try block, so the first failing lookup stops the remaining
 * labels and is only logged.
 */
package cyou.joiplay.joiplay.fragments

import android.util.Log
import android.view.KeyEvent
import cyou.joiplay.commons.models.Settings
import cyou.joiplay.joiplay.utilities.AppUtils
import kotlin.jvm.internal.Ref

// Reloads the settings and refreshes every settings button label from them.
suspend fun refreshSettingsViews(
    fragment: SettingsFragment,
    themeMap: Map<String, String>,
    settings: Ref.ObjectRef<Settings>,
    themeNames: List<String>,
    timeoutKeys: List<String>,
    timeoutValues: List<Int>,
    verticalScreenAlignmentValues: List<String>,
    verticalScreenAlignmentKeys: List<String>,
    rendererValues: List<String>,
    rendererKeys: List<String>,
    qualityValues: List<String>,
    qualityKeys: List<String>,
    scaleModeValues: List<String>,
    scaleModeKeys: List<String>,
    letterboxValues: List<String>,
    letterboxKeys: List<String>,
    loadBehaviorValues: List<String>,
    loadBehaviorKeys: List<String>,
) {
    // Any exception, such as an index error from a -1 position below, skips every later label,
    // while labels set before it keep their new text.
    try {
        // Runs before any read, so whatever it changes in the settings is reflected in the labels
        // below.
        fragment.updateSettings(fragment.selectedGame)
        // A null themeConfig and a theme name missing from themeMap both fall back to the first
        // theme name. An empty themeNames list would throw and end the refresh here.
        fragment.themeButton.text =
            themeMap[settings.element.themeConfig?.theme] ?: themeNames[0]
        // The stored timeout is searched in timeoutValues, and the label is taken from timeoutKeys
        // at the same position, so the two lists must line up. For example, values [0, 30] with a
        // stored 30 give index 1 and show timeoutKeys[1]. A stored number that is not in the list
        // gives -1 and throws.
        fragment.screenTimeoutButton.text = timeoutKeys[
            timeoutValues.indexOf(
                getInt(
                    settings.element.app,
                    "screenTimeout",
                    0,
                ),
            ),
        ]
        // Opacity and scale (next) are shown as plain numbers, with 50 and 100 passed as their
        // defaults.
        fragment.btnOpacityButton.text = getInt(
            settings.element.gamepad,
            "btnOpacity",
            50,
        ).toString()
        fragment.btnScaleButton.text = getInt(
            settings.element.gamepad,
            "btnScale",
            100,
        ).toString()
        // keyCodeToString gives names like "KEYCODE_Z", and removing the prefix shows "Z". For
        // codes Android has no name for, it returns the number as text, which the prefix removal
        // leaves unchanged. Every button in this first group passes KEYCODE_Z as its default.
        fragment.lButton.text =
            KeyEvent.keyCodeToString(
                getInt(
                    settings.element.gamepad,
                    "lKeyCode",
                    KeyEvent.KEYCODE_Z,
                ),
            ).removePrefix("KEYCODE_")
        fragment.rButton.text =
            KeyEvent.keyCodeToString(
                getInt(
                    settings.element.gamepad,
                    "rKeyCode",
                    KeyEvent.KEYCODE_Z,
                ),
            ).removePrefix("KEYCODE_")
        fragment.clButton.text =
            KeyEvent.keyCodeToString(
                getInt(
                    settings.element.gamepad,
                    "clKeyCode",
                    KeyEvent.KEYCODE_Z,
                ),
            ).removePrefix("KEYCODE_")
        fragment.crButton.text =
            KeyEvent.keyCodeToString(
                getInt(
                    settings.element.gamepad,
                    "crKeyCode",
                    KeyEvent.KEYCODE_Z,
                ),
            ).removePrefix("KEYCODE_")
        fragment.xButton.text =
            KeyEvent.keyCodeToString(
                getInt(
                    settings.element.gamepad,
                    "xKeyCode",
                    KeyEvent.KEYCODE_Z,
                ),
            ).removePrefix("KEYCODE_")
        fragment.yButton.text =
            KeyEvent.keyCodeToString(
                getInt(
                    settings.element.gamepad,
                    "yKeyCode",
                    KeyEvent.KEYCODE_Z,
                ),
            ).removePrefix("KEYCODE_")
        fragment.zButton.text =
            KeyEvent.keyCodeToString(
                getInt(
                    settings.element.gamepad,
                    "zKeyCode",
                    KeyEvent.KEYCODE_Z,
                ),
            ).removePrefix("KEYCODE_")
        fragment.aButton.text =
            KeyEvent.keyCodeToString(
                getInt(
                    settings.element.gamepad,
                    "aKeyCode",
                    KeyEvent.KEYCODE_Z,
                ),
            ).removePrefix("KEYCODE_")
        fragment.bButton.text =
            KeyEvent.keyCodeToString(
                getInt(
                    settings.element.gamepad,
                    "bKeyCode",
                    KeyEvent.KEYCODE_Z,
                ),
            ).removePrefix("KEYCODE_")
        fragment.cButton.text =
            KeyEvent.keyCodeToString(
                getInt(
                    settings.element.gamepad,
                    "cKeyCode",
                    KeyEvent.KEYCODE_Z,
                ),
            ).removePrefix("KEYCODE_")
        // The second group reads keys ending in "1" and, unlike the first group, passes a
        // different default key code for each button.
        fragment.lButton1.text =
            KeyEvent.keyCodeToString(
                getInt(
                    settings.element.gamepad,
                    "lKeyCode1",
                    KeyEvent.KEYCODE_ENTER,
                ),
            ).removePrefix("KEYCODE_")
        fragment.rButton1.text =
            KeyEvent.keyCodeToString(
                getInt(
                    settings.element.gamepad,
                    "rKeyCode1",
                    KeyEvent.KEYCODE_ESCAPE,
                ),
            ).removePrefix("KEYCODE_")
        fragment.clButton1.text =
            KeyEvent.keyCodeToString(
                getInt(
                    settings.element.gamepad,
                    "clKeyCode1",
                    KeyEvent.KEYCODE_F2,
                ),
            ).removePrefix("KEYCODE_")
        fragment.crButton1.text =
            KeyEvent.keyCodeToString(
                getInt(
                    settings.element.gamepad,
                    "crKeyCode1",
                    KeyEvent.KEYCODE_F8,
                ),
            ).removePrefix("KEYCODE_")
        fragment.xButton1.text =
            KeyEvent.keyCodeToString(
                getInt(
                    settings.element.gamepad,
                    "xKeyCode1",
                    KeyEvent.KEYCODE_D,
                ),
            ).removePrefix("KEYCODE_")
        fragment.yButton1.text =
            KeyEvent.keyCodeToString(
                getInt(
                    settings.element.gamepad,
                    "yKeyCode1",
                    KeyEvent.KEYCODE_C,
                ),
            ).removePrefix("KEYCODE_")
        fragment.zButton1.text =
            KeyEvent.keyCodeToString(
                getInt(
                    settings.element.gamepad,
                    "zKeyCode1",
                    KeyEvent.KEYCODE_V,
                ),
            ).removePrefix("KEYCODE_")
        fragment.aButton1.text =
            KeyEvent.keyCodeToString(
                getInt(
                    settings.element.gamepad,
                    "aKeyCode1",
                    KeyEvent.KEYCODE_W,
                ),
            ).removePrefix("KEYCODE_")
        fragment.bButton1.text =
            KeyEvent.keyCodeToString(
                getInt(
                    settings.element.gamepad,
                    "bKeyCode1",
                    KeyEvent.KEYCODE_A,
                ),
            ).removePrefix("KEYCODE_")
        fragment.cButton1.text =
            KeyEvent.keyCodeToString(
                getInt(
                    settings.element.gamepad,
                    "cKeyCode1",
                    KeyEvent.KEYCODE_S,
                ),
            ).removePrefix("KEYCODE_")
        // The rpg values are stored as strings and shown verbatim, with the literal given here
        // passed as the default text.
        fragment.windowSizeButton.text = getString(
            settings.element.rpg,
            "windowSize",
            "640x480",
        )
        fragment.fontScaleButton.text = getString(
            settings.element.rpg,
            "fontScale",
            "0.75",
        )
        fragment.speedUpButton.text = getString(
            settings.element.rpg,
            "speedUp",
            "1",
        )
        // Here the lookup runs the other way from the timeout lookup: the stored string is
        // searched in the keys list and the label is taken from the values list at that index. For
        // example, "top-center" at index 0 of the keys shows values[0].
        fragment.verticalScreenAlignButton.text = verticalScreenAlignmentValues[
            verticalScreenAlignmentKeys.indexOf(
                getString(
                    settings.element.rpg,
                    "verticalScreenAlign",
                    "top-center",
                ),
            ),
        ]
        // Each ruffle label uses the same key-to-value lookup. Every keys list therefore needs the
        // same order and length as its values list, and the stored string must appear in the keys
        // list exactly as written, or the lookup throws.
        fragment.ruffleRendererButton.text = rendererValues[rendererKeys.indexOf(
            getString(
                settings.element.ruffle,
                "backend",
                "opengl",
            ),
        )]
        fragment.ruffleQualityButton.text = qualityValues[qualityKeys.indexOf(
            getString(
                settings.element.ruffle,
                "quality",
                "high",
            ),
        )]
        fragment.ruffleScaleModeButton.text = scaleModeValues[scaleModeKeys.indexOf(
            getString(
                settings.element.ruffle,
                "scaleMode",
                "showall",
            ),
        )]
        fragment.ruffleLetterboxButton.text = letterboxValues[letterboxKeys.indexOf(
            getString(
                settings.element.ruffle,
                "letterbox",
                "on",
            ),
        )]
        fragment.ruffleLoadBehaviorButton.text = loadBehaviorValues[loadBehaviorKeys.indexOf(
            getString(
                settings.element.ruffle,
                "loadBehavior",
                "streaming",
            ),
        )]
    } catch (e: Exception) {
        // The stack trace is logged with a "Launcher" prefix and the exception is not rethrown, so
        // callers cannot tell that the refresh stopped partway.
        AppUtils.logMessage("Launcher : " + Log.getStackTraceString(e))
    }
}
