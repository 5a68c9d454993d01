package cyou.joiplay.joiplay.fragments

import android.view.View
import android.widget.Button
import com.afollestad.materialdialogs.MaterialDialog
import cyou.joiplay.commons.models.Settings
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class ButtonKeyCodeChoice(private val view: View, private val settings: Ref.ObjectRef<Settings>, private val keyCodes: List<String>) :
    (MaterialDialog, Int, CharSequence) -> Unit {

    override fun invoke(dialog: MaterialDialog, index: Int, text: CharSequence) {
        // Throws ClassCastException unless view is a Button; after it, view is smart-cast.
        view as Button
        view.text = text
        // The label updates on the calling thread; the save runs on a background dispatcher.
        CoroutineScope(Dispatchers.Default).launch(block = ButtonKeyCodeSave(settings, keyCodes, index))
    }
}
