/*
 * A plain AppCompatButton with one extra field, which GamePadActivity.attach fills.
 */
package cyou.joiplay.joipad.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

/** A button of the on-screen gamepad; keys holds the key codes it sends while held. */
class GamePadButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatButton(context, attrs) {
    /**
     * Empty by default, so an unbound button sends nothing.
     */
    var keys: IntArray = IntArray(0)
}
