/*
 * Handles a color picked in the theme dialog. A background coroutine passes the color and the
 * shared settings to applyThemeChange, and RestartActivityOnCompletion, built with the fragment,
 * is registered as the job's completion handler.
 */
package cyou.joiplay.joiplay.fragments

import com.afollestad.materialdialogs.MaterialDialog
import cyou.joiplay.commons.models.Settings
import cyou.joiplay.commons.theme.ThemeManager
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class SettingsFragmentThemeDialogAction(
    private val themeConfig: ThemeManager.ThemeConfig,
    private val settings: Ref.ObjectRef<Settings>,
    private val fragment: SettingsFragment
) : (MaterialDialog, Int) -> Unit {

    override operator fun invoke(materialDialog: MaterialDialog, color: Int) {
        // The handler runs once the launched job ends, whether applyThemeChange returns or throws.
        CoroutineScope(Dispatchers.Default).launch {
            applyThemeChange(
                themeConfig = themeConfig,
                color = color,
                settings = settings
            )
        }.invokeOnCompletion(RestartActivityOnCompletion(fragment))
    }

}
