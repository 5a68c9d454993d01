/*
 * Keeps one game's settings by name and offers dialogs that let the user change one of them. Each
 * dialog writes the choice back through optionMap, looking the entry up by the option's name, so
 * the Option stored under that name is the one updated. If no entry has that name, nothing is
 * stored.
 */
package cyou.joiplay.joiplay.options

import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.files.fileChooser
import com.afollestad.materialdialogs.files.selectedFile
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import com.google.android.material.button.MaterialButton
import cyou.joiplay.commons.models.Game
import cyou.joiplay.joiplay.R

class Options(val game: Game){
    /**
     * Keyed by option name; the linked map returns entries in the order they were added.
     */
    @JvmField val optionMap: LinkedHashMap<String, Option> = LinkedHashMap()

    enum class ControlType {
        FileSelection,
        SingleChoiceDialog,
        Switch
    }

    enum class OptionType {
        Integer,
        Boolean,
        String
    }

    init {
        // Layout of each control type; the resulting map is not kept
        mapOf(
            ControlType.FileSelection to R.layout.item_settings_filechooser,
            ControlType.SingleChoiceDialog to R.layout.item_settings_singlechoicedialog,
            ControlType.Switch to R.layout.item_settings_switch
        )
    }

    companion object {
        fun toPrimitiveData(option: Option) = option.toPrimitiveData()

        fun showFileChooser(view: View, options: Options, option: Option) {
            val materialDialog = MaterialDialog(view.context)
            materialDialog.fileChooser(
                context = view.context,
                waitForPositiveButton = true
            )
            // Runs only on the choose button, because waitForPositiveButton defers the pick; with
            // no file selected, the current value is written back unchanged.
            materialDialog.positiveButton(R.string.choose) {
                options.optionMap[option.name]?.let {
                    it.value = materialDialog.selectedFile()?.absolutePath ?: option.value
                }
            }
            materialDialog.negativeButton(R.string.cancel)
            materialDialog.show()
        }

        fun showSingleChoiceDialog(option: Option, view: View, options: Options, button: MaterialButton) {
            // Preselects the list row equal to the current value; with no choice list the index is
            // 0 and the list shown is empty.
            val index = option.options?.indexOf(option.value) ?: 0
            val materialDialog = MaterialDialog(view.context)
            // The button text follows the pick even when the map has no entry for this name.
            materialDialog.listItemsSingleChoice(
                items = option.options ?: emptyList(),
                initialSelection = index,
                selection = { _, _, text ->
                    options.optionMap[option.name]?.let { it.value = text }
                    button.text = text
                },
            )
            materialDialog.show()
        }
    }
}
