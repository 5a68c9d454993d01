package cyou.joiplay.joiplay.fragments

import android.content.Intent
import android.os.Handler
import android.os.Looper
import app.theme.ThemeHelper
import com.afollestad.materialdialogs.MaterialDialog
import cyou.joiplay.commons.models.Settings
import cyou.joiplay.commons.theme.ThemeManager
import cyou.joiplay.joiplay.models.SettingsFactory
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class ThemeSelectionDialogCallback(
        private val themeList: List<String>,
        private val fragment: SettingsFragment,
        private val settingsRef: Ref.ObjectRef<Settings>
) : Function3<MaterialDialog, Int, CharSequence, Unit> {
    override operator fun invoke(dialog: MaterialDialog, index: Int, text: CharSequence) {
        // Builds and saves the theme config off the main thread. The completion handler then
        // restarts MainActivity on the main thread.
        CoroutineScope(Dispatchers.Default).launch {
            // The index is clamped to the last theme, so an index past the end of the list picks
            // the final entry.
            val themeConfig = ThemeManager.ThemeConfig(
                    themeList[index.coerceAtMost(themeList.size - 1)],
                    ThemeHelper.toQuantizedHex(fragment.optionColor),
                    "000000"
            )
            settingsRef.element.themeConfig = themeConfig
            SettingsFactory.save(settingsRef.element, null)
        }.invokeOnCompletion {
            // invokeOnCompletion runs after success, failure or cancellation, so the restart
            // happens even if saving threw. It runs on the worker thread, so the restart is posted
            // to the main thread, and it is skipped once the fragment has left its activity.
            Handler(Looper.getMainLooper()).post {
                if (!fragment.isAdded) return@post
                val intent = Intent(fragment.requireContext(), fragment.requireActivity().javaClass)
                intent.addFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TOP or
                        Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_NO_ANIMATION
                )
                fragment.requireActivity().finish()
                fragment.startActivity(intent)
            }
        }
    }
}
