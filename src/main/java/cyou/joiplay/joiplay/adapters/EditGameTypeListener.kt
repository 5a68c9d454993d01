/*
 * Stores the typeMap key at the picked index in a box shared with the caller and shows the picked
 * label on a button. The shown list must follow typeMap's key order.
 */
package cyou.joiplay.joiplay.adapters

import android.widget.Button
import com.afollestad.materialdialogs.MaterialDialog
import kotlin.jvm.internal.Ref

internal class EditGameTypeListener(private val gameType: Ref.ObjectRef<String?>, private val typeMap: Map<String, String>, private val gameTypeBtn: Button) : (MaterialDialog, Int, CharSequence) -> Unit {
    override fun invoke(dialog: MaterialDialog, index: Int, text: CharSequence) {
        gameType.element = typeMap.keys.toList()[index]
        gameTypeBtn.text = text
    }
}
