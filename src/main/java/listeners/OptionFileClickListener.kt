/*
 * onClick passes the stored row, options and option to Options.showFileChooser; the clicked view
 * and kind are not read here.
 */
package listeners

import android.view.View
import cyou.joiplay.joiplay.options.Option
import cyou.joiplay.joiplay.options.Options

/** A per-game settings row's file button: opens the file chooser of its option. */
class OptionFileClickListener(val row: View, val options: Options, val option: Option, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) = Options.showFileChooser(row, options, option)
}
