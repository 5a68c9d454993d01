/*
 * onClick ignores the clicked view and passes the stored option, row, options and button to
 * Options.showSingleChoiceDialog; kind is stored but not read here.
 */
package listeners

import android.view.View
import com.google.android.material.button.MaterialButton
import cyou.joiplay.joiplay.options.Option
import cyou.joiplay.joiplay.options.Options

/** A per-game settings row's choice button: opens the single-choice dialog of its option. */
class OptionChoiceClickListener(
    val option: Option, val row: View, val options: Options, val button: MaterialButton, val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) = Options.showSingleChoiceDialog(option, row, options, button)
}
