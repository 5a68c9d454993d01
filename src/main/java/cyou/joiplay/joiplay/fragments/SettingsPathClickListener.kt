package cyou.joiplay.joiplay.fragments

import android.view.View
import com.afollestad.materialdialogs.files.fileChooser
import kotlinx.coroutines.launch
import cyou.joiplay.commons.models.Settings
import cyou.joiplay.joiplay.R
import com.afollestad.materialdialogs.MaterialDialog
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * The order of the constructor arguments picks the action. (fragment, settings) opens the font
 * file chooser, and (settings, fragment) runs LoadDefaultSettings.
 */
class SettingsPathClickListener private constructor(
    val type: Int,
    val fragment: SettingsFragment,
    val settings: Ref.ObjectRef<Settings>
) : View.OnClickListener {

    constructor(fragment: SettingsFragment, settings: Ref.ObjectRef<Settings>) : this(0, fragment, settings)

    constructor(settings: Ref.ObjectRef<Settings>, fragment: SettingsFragment) : this(1, fragment, settings)

    override fun onClick(v: View?) {
        when (type) {
            // The chooser starts at fragment.storagePath and lists files through TtfFileFilter. OK
            // stores the choice through CustomFontSelectedListener, and Clear goes through
            // CustomFontResetListener.
            0 -> MaterialDialog(fragment.requireContext())
                .title(R.string.choose)
                .fileChooser(
                    context = fragment.requireContext(),
                    initialDirectory = File(fragment.storagePath),
                    filter = TtfFileFilter,
                    selection = FileSelectionNoOpListener
                ).positiveButton(R.string.ok, click = CustomFontSelectedListener(settings, fragment))
                .negativeButton(R.string.clear, click = CustomFontResetListener(settings, fragment))
                .show()

            else -> CoroutineScope(Dispatchers.IO).launch(
                block = LoadDefaultSettings(settings, fragment)
            ).invokeOnCompletion(ReloadSettingsOnCompletion(fragment))
        }
    }
}
