/*
 * Opens a single-choice dialog for one setting, picked by type. 0 edits the vertical screen
 * alignment in settings.element.rpg, while 1 to 4 and any other value edit the ruffle backend,
 * quality, scale mode, letterbox and load behaviour. tempDisplays holds the labels shown and
 * tempActuals the stored values at the same positions. The current stored value is looked up in
 * tempActuals to preselect its row. Each selection callback receives the fragment, the shared
 * settings Ref and tempActuals, so it can map the picked index back to a stored value.
 */
package cyou.joiplay.joiplay.fragments

import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import cyou.joiplay.commons.models.Settings
import kotlin.jvm.internal.Ref

class SettingsChoiceClickListener(
    val fragment: SettingsFragment,
    val tempActuals: List<String>,
    val settings: Ref.ObjectRef<Settings>,
    val tempDisplays: List<String>,
    val type: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> MaterialDialog(fragment.requireContext()).show {
                // The value stored under "verticalScreenAlign" is read with "top-center" as the
                // default. For example, tempActuals ["top-center","center"] with a stored "center"
                // preselects row 1.
                listItemsSingleChoice(
                    items = tempDisplays,
                    initialSelection = tempActuals.indexOf(
                        getString(
                            settings.element.rpg,
                            "verticalScreenAlign",
                            "top-center"
                        )
                    ),
                    selection = VerticalScreenAlignSelectedListener(fragment, settings, tempActuals)
                )
            }

            1 -> MaterialDialog(fragment.requireContext()).show {
                // Unlike the rpg case, the ruffle branches take their defaults from fields on the
                // fragment, here defaultRenderer.
                listItemsSingleChoice(
                    items = tempDisplays,
                    initialSelection = tempActuals.indexOf(
                        getString(
                            settings.element.ruffle,
                            "backend",
                            fragment.defaultRenderer
                        )
                    ),
                    selection = RendererDialogCallback(fragment, settings, tempActuals)
                )
            }

            // Same lookup pattern as above, keyed by "quality" with fragment.defaultQuality as the
            // default.
            2 -> MaterialDialog(fragment.requireContext()).show {
                listItemsSingleChoice(
                    items = tempDisplays,
                    initialSelection = tempActuals.indexOf(
                        getString(settings.element.ruffle, "quality", fragment.defaultQuality)
                    ),
                    selection = QualityDialogCallback(fragment, settings, tempActuals)
                )
            }

            3 -> MaterialDialog(fragment.requireContext()).show {
                listItemsSingleChoice(
                    items = tempDisplays,
                    initialSelection = tempActuals.indexOf(
                        getString(settings.element.ruffle, "scaleMode", fragment.defaultScaleMode)
                    ),
                    selection = ScaleModeDialogCallback(fragment, settings, tempActuals)
                )
            }

            4 -> MaterialDialog(fragment.requireContext()).show {
                listItemsSingleChoice(
                    items = tempDisplays,
                    initialSelection = tempActuals.indexOf(
                        getString(settings.element.ruffle, "letterbox", fragment.defaultLetterbox)
                    ),
                    selection = LetterboxDialogCallback(fragment, settings, tempActuals)
                )
            }

            else -> MaterialDialog(fragment.requireContext()).show {
                // Any type above 4 lands here and edits "loadBehavior".
                listItemsSingleChoice(
                    items = tempDisplays,
                    initialSelection = tempActuals.indexOf(
                        getString(settings.element.ruffle, "loadBehavior", fragment.defaultLoadBehavior)
                    ),
                    selection = LoadBehaviorDialogCallback(fragment, settings, tempActuals)
                )
            }
        }
    }
}
