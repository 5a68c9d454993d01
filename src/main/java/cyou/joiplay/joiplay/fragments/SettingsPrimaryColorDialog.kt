package cyou.joiplay.joiplay.fragments

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.color.colorChooser
import cyou.joiplay.commons.models.Settings
import cyou.joiplay.commons.theme.ThemeManager
import cyou.joiplay.joiplay.R
import kotlin.jvm.internal.Ref

/**
 * The primary colour chooser (app.listeners.ClickDispatcher code 2): the picked colour is saved
 * through SettingsFragmentThemeDialogAction, which then restarts the activity.
 */
@Suppress("UNCHECKED_CAST")
fun SettingsFragment.Companion.applyTheme(
    fragment: SettingsFragment,
    themeColors: IntArray,
    themeConfig: ThemeManager.ThemeConfig,
    settings: Ref.ObjectRef<*>,
) {
    MaterialDialog(fragment.requireContext()).show {
        title(R.string.primary_color)
        colorChooser(
            themeColors,
            initialSelection = fragment.optionColor,
            allowCustomArgb = true,
            showAlphaSelector = false,
            selection = SettingsFragmentThemeDialogAction(themeConfig, settings as Ref.ObjectRef<Settings>, fragment),
        )
        positiveButton(R.string.choose)
    }
}
