/*
 * Dismisses the dialog held in progressDialogRef when a coroutine fails, and both mode branches do
 * the same thing.
 */
package cyou.joiplay.joiplay.fragments

import com.afollestad.materialdialogs.MaterialDialog
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineExceptionHandler

class DismissDialogExceptionHandler(
    val progressDialogRef: Ref.ObjectRef<*>,
    val mode: Int
) : AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {

    /**
     * The element is read at failure time, so whichever dialog the reference holds then is the one
     * dismissed.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        when (mode) {
            0 -> {
                (progressDialogRef.element as MaterialDialog).dismiss()
            }
            else -> {
                (progressDialogRef.element as MaterialDialog).dismiss()
            }
        }
    }
}
