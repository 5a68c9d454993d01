/*
 * Turns any uncaught coroutine failure into a fixed message dialog without looking at the
 * exception. The private constructor pairs a mode with a target. The Context constructor picks
 * mode 2 and an export-failed dialog, while the View constructor takes the caller's mode. Modes 0
 * and 1 show the same unsupported-storage message using the view's context.
 */
package cyou.joiplay.joiplay.adapters

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import cyou.joiplay.joiplay.R
import com.afollestad.materialdialogs.MaterialDialog
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * target must be a View in modes 0 and 1 and a Context in any other mode, because handleException
 * casts it by mode.
 */
class ErrorDialogHandler private constructor(val mode: Int, val target: Any) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    constructor(context: Context) : this(2, context)

    constructor(view: View, mode: Int) : this(mode, view)

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // The exception itself is not inspected. Each mode shows a fixed message, built on the
        // main looper because the failed job may run on any thread.
        Handler(Looper.getMainLooper()).post { when (mode) {
            0 -> {
                val contentView = target as View
                MaterialDialog(contentView.context).also { dialog ->
                    dialog.message(R.string.sdcard_not_supported)
                    dialog.positiveButton(R.string.ok, click = MenuNoOpCallback)
                    dialog.show()
                }
            }
            1 -> {
                val contentView = target as View
                MaterialDialog(contentView.context).also { dialog ->
                    dialog.message(R.string.sdcard_not_supported)
                    dialog.positiveButton(R.string.ok, click = MenuNoOpCallback)
                    dialog.show()
                }
            }
            else -> {
                val context = target as Context
                MaterialDialog(context).also { dialog ->
                    dialog.title(R.string.export)
                    dialog.message(R.string.export_failed)
                    // The OK listener is built around this same dialog, whereas modes 0 and 1
                    // share one no-op callback.
                    dialog.positiveButton(R.string.ok, click = ExportDismissListener(dialog))
                    dialog.show()
                }
            }
        } }
    }
}
