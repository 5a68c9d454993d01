/*
 * Turns a click on a settings row into a single-choice dialog and writes the picked item back into
 * a shared Settings object. The integer option, fixed at construction, picks one branch of the
 * when. Options 0 to 2 edit text entries of the rpg map, 3 to 22 edit gamepad key bindings through
 * SettingsHelpers, 23 edits button opacity, and every other value edits button scale. Each branch
 * tries to preselect the item matching the current stored value, and on selection replaces that
 * one entry. The Settings instance is reached through a Ref.ObjectRef, so the owner of the
 * reference and this listener share the same object and any later replacement of it.
 */
package cyou.joiplay.joiplay.fragments

import cyou.joiplay.joiplay.options.toPrimitiveData
import android.view.View
import app.core.SettingsHelpers
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import cyou.joiplay.commons.models.Settings
import kotlin.jvm.internal.Ref

// Shows a single-choice dialog for the settings entry selected by [option].
class OptionClickListener(private val fragment: SettingsFragment, private val values: List<String>, private val settingsRef: Ref.ObjectRef<Settings>, private val option: Int) : View.OnClickListener {
    /**
     * Every click builds a fresh dialog from fragment.requireContext(), which throws
     * IllegalStateException if the fragment is no longer attached. Nothing is cached between
     * clicks, so each open reflects the settings as they are at that moment.
     */
    override fun onClick(view: View?) {
        // option never changes for a listener, so each instance always opens the same kind of
        // dialog. values must hold the choices meant for that option, since every branch shows the
        // list unchanged.
        when (option) {
            0 -> {
                // show applies the builder block to the new dialog and displays it; the write
                // happens only in the callback given to listItemsSingleChoice.
                MaterialDialog(fragment.requireContext()).show {
                    // Preselection compares the stored text with the list items exactly. With
                    // values ["640x480", "800x600"] and nothing stored, the default "640x480"
                    // gives index 0, while a stored value that is absent from values makes indexOf
                    // return -1.
                    listItemsSingleChoice(items = values, initialSelection = values.indexOf(settingsRef.element.rpg.getStringOrDefault("windowSize", "640x480"))) { dialog, index, text ->
                        val settings = settingsRef.element
                        // settingsRef.element is read again inside the callback rather than
                        // captured when the dialog opens, so a Settings object swapped into the
                        // reference while the dialog is up receives the write. The dialog and
                        // index parameters are unused, and the callback only assigns into the map.
                        settings.rpg["windowSize"] = text.toString().toPrimitiveData()
                    }
                }
            }
            1 -> {
                MaterialDialog(fragment.requireContext()).show {
                    // The default "0.75" is matched as text, so an item written "0.750" or ".75"
                    // would not be preselected even though it has the same numeric value.
                    listItemsSingleChoice(items = values, initialSelection = values.indexOf(settingsRef.element.rpg.getStringOrDefault("fontScale", "0.75"))) { dialog, index, text ->
                        val settings = settingsRef.element
                        // The chosen text goes through toPrimitiveData as a String, unlike options
                        // 23 and up, which convert it to Int first.
                        settings.rpg["fontScale"] = text.toString().toPrimitiveData()
                    }
                }
            }
            2 -> {
                MaterialDialog(fragment.requireContext()).show {
                    // The default "1" must appear in values spelled exactly that way to be
                    // preselected when speedUp has never been set.
                    listItemsSingleChoice(items = values, initialSelection = values.indexOf(settingsRef.element.rpg.getStringOrDefault("speedUp", "1"))) { dialog, index, text ->
                        val settings = settingsRef.element
                        settings.rpg["speedUp"] = text.toString().toPrimitiveData()
                    }
                }
            }
            3 -> {
                MaterialDialog(fragment.requireContext()).show {
                    // Options 3 to 22 all locate the current binding with findGamepadKeyIndex,
                    // passing the entry name, a default number for that entry, two fixed strings
                    // and values. How the stored binding becomes a list index is decided inside
                    // that helper.
                    listItemsSingleChoice(items = values, initialSelection = SettingsHelpers.findGamepadKeyIndex(settingsRef.element, "xKeyCode", 54, "keyCodeToString(...)", "KEYCODE_", values)) { dialog, index, text ->
                        val keyName = "xKeyCode"
                        val settings = settingsRef.element
                        // getKeyCode turns the displayed name back into a stored binding and
                        // receives the same "KEYCODE_" string that findGamepadKeyIndex gets. The
                        // two calls must keep that argument in step, or the preselection will not
                        // find what was saved.
                        settings.gamepad[keyName] = SettingsHelpers.getKeyCode("KEYCODE_",
                            text.toString())
                    }
                }
            }
            4 -> {
                MaterialDialog(fragment.requireContext()).show {
                    // This branch is the same as option 3 except for the entry name. The default
                    // 54 is shared by every unsuffixed entry, options 3 to 12.
                    listItemsSingleChoice(items = values, initialSelection = SettingsHelpers.findGamepadKeyIndex(settingsRef.element, "yKeyCode", 54, "keyCodeToString(...)", "KEYCODE_", values)) { dialog, index, text ->
                        val keyName = "yKeyCode"
                        val settings = settingsRef.element
                        settings.gamepad[keyName] = SettingsHelpers.getKeyCode("KEYCODE_",
                            text.toString())
                    }
                }
            }
            5 -> {
                MaterialDialog(fragment.requireContext()).show {
                    // Only the entry name differs from the previous branches; zKeyCode is read and
                    // written here.
                    listItemsSingleChoice(items = values, initialSelection = SettingsHelpers.findGamepadKeyIndex(settingsRef.element, "zKeyCode", 54, "keyCodeToString(...)", "KEYCODE_", values)) { dialog, index, text ->
                        val keyName = "zKeyCode"
                        val settings = settingsRef.element
                        settings.gamepad[keyName] = SettingsHelpers.getKeyCode("KEYCODE_",
                            text.toString())
                    }
                }
            }
            6 -> {
                MaterialDialog(fragment.requireContext()).show {
                    // The aKeyCode branch follows the same read, then write-on-select pattern.
                    listItemsSingleChoice(items = values, initialSelection = SettingsHelpers.findGamepadKeyIndex(settingsRef.element, "aKeyCode", 54, "keyCodeToString(...)", "KEYCODE_", values)) { dialog, index, text ->
                        val keyName = "aKeyCode"
                        val settings = settingsRef.element
                        settings.gamepad[keyName] = SettingsHelpers.getKeyCode("KEYCODE_",
                            text.toString())
                    }
                }
            }
            7 -> {
                MaterialDialog(fragment.requireContext()).show {
                    // The bKeyCode entry uses the same default 54 as its neighbours.
                    listItemsSingleChoice(items = values, initialSelection = SettingsHelpers.findGamepadKeyIndex(settingsRef.element, "bKeyCode", 54, "keyCodeToString(...)", "KEYCODE_", values)) { dialog, index, text ->
                        val keyName = "bKeyCode"
                        val settings = settingsRef.element
                        settings.gamepad[keyName] = SettingsHelpers.getKeyCode("KEYCODE_",
                            text.toString())
                    }
                }
            }
            8 -> {
                MaterialDialog(fragment.requireContext()).show {
                    listItemsSingleChoice(items = values, initialSelection = SettingsHelpers.findGamepadKeyIndex(settingsRef.element, "cKeyCode", 54, "keyCodeToString(...)", "KEYCODE_", values)) { dialog, index, text ->
                        val keyName = "cKeyCode"
                        val settings = settingsRef.element
                        settings.gamepad[keyName] = SettingsHelpers.getKeyCode("KEYCODE_",
                            text.toString())
                    }
                }
            }
            9 -> {
                MaterialDialog(fragment.requireContext()).show {
                    // The lKeyCode and rKeyCode branches that follow differ only in their entry
                    // names.
                    listItemsSingleChoice(items = values, initialSelection = SettingsHelpers.findGamepadKeyIndex(settingsRef.element, "lKeyCode", 54, "keyCodeToString(...)", "KEYCODE_", values)) { dialog, index, text ->
                        val keyName = "lKeyCode"
                        val settings = settingsRef.element
                        settings.gamepad[keyName] = SettingsHelpers.getKeyCode("KEYCODE_",
                            text.toString())
                    }
                }
            }
            10 -> {
                MaterialDialog(fragment.requireContext()).show {
                    listItemsSingleChoice(items = values, initialSelection = SettingsHelpers.findGamepadKeyIndex(settingsRef.element, "rKeyCode", 54, "keyCodeToString(...)", "KEYCODE_", values)) { dialog, index, text ->
                        val keyName = "rKeyCode"
                        val settings = settingsRef.element
                        settings.gamepad[keyName] = SettingsHelpers.getKeyCode("KEYCODE_",
                            text.toString())
                    }
                }
            }
            11 -> {
                MaterialDialog(fragment.requireContext()).show {
                    // The crKeyCode and clKeyCode names are used exactly as written, and the same
                    // string must appear in both the lookup and the write.
                    listItemsSingleChoice(items = values, initialSelection = SettingsHelpers.findGamepadKeyIndex(settingsRef.element, "crKeyCode", 54, "keyCodeToString(...)", "KEYCODE_", values)) { dialog, index, text ->
                        val keyName = "crKeyCode"
                        val settings = settingsRef.element
                        settings.gamepad[keyName] = SettingsHelpers.getKeyCode("KEYCODE_",
                            text.toString())
                    }
                }
            }
            12 -> {
                MaterialDialog(fragment.requireContext()).show {
                    listItemsSingleChoice(items = values, initialSelection = SettingsHelpers.findGamepadKeyIndex(settingsRef.element, "clKeyCode", 54, "keyCodeToString(...)", "KEYCODE_", values)) { dialog, index, text ->
                        val keyName = "clKeyCode"
                        val settings = settingsRef.element
                        settings.gamepad[keyName] = SettingsHelpers.getKeyCode("KEYCODE_",
                            text.toString())
                    }
                }
            }
            13 -> {
                MaterialDialog(fragment.requireContext()).show {
                    // From option 13 on, the entry names carry a 1 suffix and form a second set of
                    // bindings kept apart from the unsuffixed ones. The defaults here differ per
                    // entry (32, 31, 50, 51, 29, 32) and return to 54 for options 19 to 22.
                    listItemsSingleChoice(items = values, initialSelection = SettingsHelpers.findGamepadKeyIndex(settingsRef.element, "xKeyCode1", 32, "keyCodeToString(...)", "KEYCODE_", values)) { dialog, index, text ->
                        val keyName = "xKeyCode1"
                        val settings = settingsRef.element
                        // This writes only xKeyCode1; the unsuffixed xKeyCode set by option 3 is
                        // left untouched.
                        settings.gamepad[keyName] = SettingsHelpers.getKeyCode("KEYCODE_",
                            text.toString())
                    }
                }
            }
            14 -> {
                MaterialDialog(fragment.requireContext()).show {
                    listItemsSingleChoice(items = values, initialSelection = SettingsHelpers.findGamepadKeyIndex(settingsRef.element, "yKeyCode1", 31, "keyCodeToString(...)", "KEYCODE_", values)) { dialog, index, text ->
                        val keyName = "yKeyCode1"
                        val settings = settingsRef.element
                        settings.gamepad[keyName] = SettingsHelpers.getKeyCode("KEYCODE_",
                            text.toString())
                    }
                }
            }
            15 -> {
                MaterialDialog(fragment.requireContext()).show {
                    // The default for zKeyCode1 is 50, not the 54 used for zKeyCode, so a fresh
                    // setup can show different preselections in the two sets.
                    listItemsSingleChoice(items = values, initialSelection = SettingsHelpers.findGamepadKeyIndex(settingsRef.element, "zKeyCode1", 50, "keyCodeToString(...)", "KEYCODE_", values)) { dialog, index, text ->
                        val keyName = "zKeyCode1"
                        val settings = settingsRef.element
                        settings.gamepad[keyName] = SettingsHelpers.getKeyCode("KEYCODE_",
                            text.toString())
                    }
                }
            }
            16 -> {
                MaterialDialog(fragment.requireContext()).show {
                    listItemsSingleChoice(items = values, initialSelection = SettingsHelpers.findGamepadKeyIndex(settingsRef.element, "aKeyCode1", 51, "keyCodeToString(...)", "KEYCODE_", values)) { dialog, index, text ->
                        val keyName = "aKeyCode1"
                        val settings = settingsRef.element
                        settings.gamepad[keyName] = SettingsHelpers.getKeyCode("KEYCODE_",
                            text.toString())
                    }
                }
            }
            17 -> {
                MaterialDialog(fragment.requireContext()).show {
                    // The bKeyCode1 default of 29 is the smallest in this file.
                    listItemsSingleChoice(items = values, initialSelection = SettingsHelpers.findGamepadKeyIndex(settingsRef.element, "bKeyCode1", 29, "keyCodeToString(...)", "KEYCODE_", values)) { dialog, index, text ->
                        val keyName = "bKeyCode1"
                        val settings = settingsRef.element
                        settings.gamepad[keyName] = SettingsHelpers.getKeyCode("KEYCODE_",
                            text.toString())
                    }
                }
            }
            18 -> {
                MaterialDialog(fragment.requireContext()).show {
                    listItemsSingleChoice(items = values, initialSelection = SettingsHelpers.findGamepadKeyIndex(settingsRef.element, "cKeyCode1", 32, "keyCodeToString(...)", "KEYCODE_", values)) { dialog, index, text ->
                        val keyName = "cKeyCode1"
                        val settings = settingsRef.element
                        settings.gamepad[keyName] = SettingsHelpers.getKeyCode("KEYCODE_",
                            text.toString())
                    }
                }
            }
            19 -> {
                MaterialDialog(fragment.requireContext()).show {
                    // Options 19 to 22 go back to the shared default 54.
                    listItemsSingleChoice(items = values, initialSelection = SettingsHelpers.findGamepadKeyIndex(settingsRef.element, "lKeyCode1", 54, "keyCodeToString(...)", "KEYCODE_", values)) { dialog, index, text ->
                        val keyName = "lKeyCode1"
                        val settings = settingsRef.element
                        settings.gamepad[keyName] = SettingsHelpers.getKeyCode("KEYCODE_",
                            text.toString())
                    }
                }
            }
            20 -> {
                MaterialDialog(fragment.requireContext()).show {
                    listItemsSingleChoice(items = values, initialSelection = SettingsHelpers.findGamepadKeyIndex(settingsRef.element, "rKeyCode1", 54, "keyCodeToString(...)", "KEYCODE_", values)) { dialog, index, text ->
                        val keyName = "rKeyCode1"
                        val settings = settingsRef.element
                        settings.gamepad[keyName] = SettingsHelpers.getKeyCode("KEYCODE_",
                            text.toString())
                    }
                }
            }
            21 -> {
                MaterialDialog(fragment.requireContext()).show {
                    listItemsSingleChoice(items = values, initialSelection = SettingsHelpers.findGamepadKeyIndex(settingsRef.element, "crKeyCode1", 54, "keyCodeToString(...)", "KEYCODE_", values)) { dialog, index, text ->
                        val keyName = "crKeyCode1"
                        val settings = settingsRef.element
                        settings.gamepad[keyName] = SettingsHelpers.getKeyCode("KEYCODE_",
                            text.toString())
                    }
                }
            }
            22 -> {
                MaterialDialog(fragment.requireContext()).show {
                    // This is the last key binding branch; the two branches below it store plain
                    // integers instead of key codes.
                    listItemsSingleChoice(items = values, initialSelection = SettingsHelpers.findGamepadKeyIndex(settingsRef.element, "clKeyCode1", 54, "keyCodeToString(...)", "KEYCODE_", values)) { dialog, index, text ->
                        val keyName = "clKeyCode1"
                        val settings = settingsRef.element
                        settings.gamepad[keyName] = SettingsHelpers.getKeyCode("KEYCODE_",
                            text.toString())
                    }
                }
            }
            23 -> {
                MaterialDialog(fragment.requireContext()).show {
                    // getIntOrDefault returns an Int, which is turned into text before the lookup.
                    // With values ["25", "50", "75"] and nothing stored, the default 50 becomes
                    // "50" and preselects index 1.
                    listItemsSingleChoice(items = values, initialSelection = values.indexOf(settingsRef.element.gamepad.getIntOrDefault("btnOpacity", 50).toString())) { dialog, index, text ->
                        val settings = settingsRef.element
                        // toInt() throws NumberFormatException for any item that is not a plain
                        // integer, so values for this option must contain integer strings only.
                        // The number is stored as an Int, not as text.
                        settings.gamepad["btnOpacity"] = text.toString().toInt().toPrimitiveData()
                    }
                }
            }
            else -> {
                // The else branch catches option 24 and every other unmatched number, negatives
                // included, so any option outside 0 to 23 edits btnScale.
                MaterialDialog(fragment.requireContext()).show {
                    listItemsSingleChoice(items = values, initialSelection = values.indexOf(settingsRef.element.gamepad.getIntOrDefault("btnScale", 100).toString())) { dialog, index, text ->
                        val settings = settingsRef.element
                        // The btnOpacity rule holds here as well: an item such as "100%" would
                        // throw, while "100" stores 100 and matches the default of 100 on the next
                        // open.
                        settings.gamepad["btnScale"] = text.toString().toInt().toPrimitiveData()
                    }
                }
            }
        }
    }
}
