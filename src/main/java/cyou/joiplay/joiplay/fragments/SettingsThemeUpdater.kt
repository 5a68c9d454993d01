package cyou.joiplay.joiplay.fragments

import cyou.joiplay.commons.models.Settings
import cyou.joiplay.commons.theme.ThemeManager
import cyou.joiplay.joiplay.models.SettingsFactory
import kotlin.jvm.internal.Ref
import app.theme.ThemeHelper

// Stores the picked color in the theme config and saves the settings.
private suspend fun updateThemeConfig(
    themeConfig: ThemeManager.ThemeConfig,
    color: Int,
    settings: Ref.ObjectRef<Settings>,
) {
    // Only the primary color changes. The theme and secondaryColor are copied from the passed
    // themeConfig, not from the one in settings.
    settings.element.themeConfig =
        ThemeManager.ThemeConfig(
            themeConfig.theme,
            ThemeHelper.toQuantizedHex(color),
            themeConfig.secondaryColor,
        )
    // The save comes after the assignment, so the stored file holds the new color.
    SettingsFactory.save(settings.element, null)
}

// The colour chooser's callback (SettingsFragmentThemeDialogAction) saves the picked colour here.
internal suspend fun applyThemeChange(
    themeConfig: ThemeManager.ThemeConfig,
    color: Int,
    settings: Ref.ObjectRef<Settings>,
) = updateThemeConfig(themeConfig, color, settings)
