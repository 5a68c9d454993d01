package cyou.joiplay.joiplay.options

import androidx.annotation.StringRes

/**
 * value must hold a Boolean, Int or String matching type.
 */
class Option(
    val name: String,
    var value: Any?,
    val type: Options.OptionType,
    val controlType: Options.ControlType,
    val parent: String?,
    @StringRes val titleRes: Int,
    @StringRes val textRes: Int,
    val options: List<String>?
) {

}
