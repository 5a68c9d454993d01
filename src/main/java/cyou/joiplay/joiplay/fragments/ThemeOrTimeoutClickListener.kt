package cyou.joiplay.joiplay.fragments

import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import cyou.joiplay.commons.models.Settings
import kotlin.jvm.internal.Ref

/**
 * Mode 0 opens the theme picker; mode 1 opens the screen timeout picker.
 */
class ThemeOrTimeoutClickListener : View.OnClickListener {
    val mode: Int
    val fragment: SettingsFragment
    val choices: List<*>
    val choiceMap: Map<String, *>
    val settings: Ref.ObjectRef<Settings>
    val values: List<*>

    /**
     * The two constructors differ only in parameter order, and overload resolution on that order
     * alone picks the mode.
     */
    constructor(
        fragment: SettingsFragment,
        choices: List<String>,
        choiceMap: Map<String, String>,
        settings: Ref.ObjectRef<Settings>,
        values: List<*>
    ) {
        mode = 0
        this.fragment = fragment
        this.choices = choices
        this.choiceMap = choiceMap
        this.settings = settings
        this.values = values
    }

    constructor(
        fragment: SettingsFragment,
        choices: List<*>,
        settings: Ref.ObjectRef<Settings>,
        values: List<*>,
        choiceMap: Map<String, Int>
    ) {
        mode = 1
        this.fragment = fragment
        this.choices = choices
        this.settings = settings
        this.values = values
        this.choiceMap = choiceMap
    }

    /**
     * The list casts are unchecked, so an element that is not a CharSequence fails only when the
     * dialog reads it.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                val dialog = MaterialDialog(fragment.requireContext())
                val currentName = choiceMap[settings.element.themeConfig?.theme]
                // A theme name with no entry in choiceMap falls back to the first choice, but
                // indexOf still gives -1 for a name not in choices.
                val initialIndex = choices.indexOf(currentName ?: choices[0])
                val onThemeSelected = ThemeSelectionDialogCallback(values as List<String>, fragment, settings)
                dialog.listItemsSingleChoice(
                    items = choices as List<CharSequence>,
                    initialSelection = initialIndex,
                    selection = onThemeSelected
                )
                dialog.show()
            }
            else -> {
                val dialog = MaterialDialog(fragment.requireContext())
                val currentValue = getInt(settings.element.app, "screenTimeout", 0)
                // The index is searched in choices but the dialog shows values, so both lists must
                // hold the same options in the same order.
                val timeoutIndex = choices.indexOf(currentValue)
                val onTimeoutSelected = SettingsFragmentScreenTimeoutAction(fragment, settings, choiceMap as Map<String, Int>)
                dialog.listItemsSingleChoice(
                    items = values as List<CharSequence>,
                    initialSelection = timeoutIndex,
                    selection = onTimeoutSelected
                )
                dialog.show()
            }
        }
    }
}
