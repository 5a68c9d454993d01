/*
 * Builds one shared list of positive KEYCODE_ constants when the class loads. Position i in names
 * and in codes is the same key, so a selection index maps straight to a code.
 */
package cyou.joiplay.joipad.view

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.widget.ArrayAdapter
import androidx.appcompat.widget.AppCompatSpinner
import cyou.joiplay.joipad.R

/** A spinner of every Android key, listed by name without the "KEYCODE_" prefix. */
class KeyCodeSpinner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatSpinner(context, attrs) {
    init {
        // The adapter shows names, and getKey rebuilds the code from the selected name.
        adapter = ArrayAdapter(context, R.layout.spinner_item, names)
    }

    /** Selects the key with this code, without telling the item-selected listener. */
    fun setKey(keyCode: Int) {
        // An unknown code gives -1, which coerceAtLeast turns into the first entry.
        setSelection(codes.indexOf(keyCode).coerceAtLeast(0), false)
    }

    /** The key code of the selected name. */
    fun getKey(): Int = KeyEvent.keyCodeFromString("KEYCODE_" + selectedItem)

    companion object {
        /** KeyEvent's KEYCODE_ constants in key-code order. */
        private val fields = KeyEvent::class.java.fields
            .filter { it.name.startsWith("KEYCODE_") && it.type == Int::class.javaPrimitiveType && it.getInt(null) > 0 }
            .sortedBy { it.getInt(null) }
        // Both lists come from the same sorted fields, which keeps their positions aligned.
        val codes: List<Int> = fields.map { it.getInt(null) }
        val names: List<String> = fields.map { it.name.removePrefix("KEYCODE_") }
    }
}
