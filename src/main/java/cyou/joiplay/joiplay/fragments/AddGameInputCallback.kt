package cyou.joiplay.joiplay.fragments

import android.widget.Button
import android.widget.ImageView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onDismiss
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.textview.MaterialTextView
import cyou.joiplay.joiplay.JoiPlay
import cyou.joiplay.joiplay.R
import cyou.joiplay.joiplay.activities.LogExceptionHandler
import com.afollestad.materialdialogs.MaterialDialog as MaterialDialogBuilder
import cyou.joiplay.commons.models.PrimitiveData
import cyou.joiplay.joiplay.fragments.ResetAddGameFieldsAction as addGameDismissListener
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Runs when a game folder is picked from the folder list. The picked text becomes the folder name
 * that both the game and icon choosers start from.
 */
class AddGameInputCallback(private val fragment: LauncherFragment) :
    (MaterialDialog, Int, CharSequence) -> Unit {

    override fun invoke(dialog: MaterialDialog, index: Int, text: CharSequence) {
        fragment.apply {
            val folderName = text.toString()
            addGameDialog = run {
                val builder = MaterialDialogBuilder(requireContext())
                builder.customView(R.layout.dialog_addgame)
            }

            val pd = addGameDialog.getCustomView()

            val progressDialog = MaterialDialogBuilder(requireContext()).cancelable(false)
                .customView(R.layout.dialog_progress)
            val pupd = progressDialog
                .getCustomView().findViewById<LinearProgressIndicator>(R.id.dialogProgressBar)

            gameTitleLay = pd.findViewById(R.id.joiAddGameViewTitleLay)

            val versionInputLayout = pd.findViewById<TextInputLayout>(R.id.joiAddGameViewVersionLay)
            val iconButton = pd.findViewById<Button>(R.id.joiAddGameViewIconPathButton)
            gameIconText = pd.findViewById<MaterialTextView>(R.id.joiAddGameViewIconPathText)
            gameIconImageView = pd.findViewById<ImageView>(R.id.joiAddGameViewIconPathImageView)

            val openButton = pd.findViewById<Button>(R.id.joiAddGameViewGamePathButton)
            gameFileText = pd.findViewById<MaterialTextView>(R.id.joiAddGameViewGamePathText)

            val addButton = pd.findViewById<Button>(R.id.joiAddGameViewAddGameButton)
            // These fragment fields are shared state. They are cleared here so a path picked in an
            // earlier add-game dialog does not carry into this one.
            gameIcon = ""
            pendingPath = ""

            // The version loader runs unless the "contentFilter" setting is on. It is off by
            // default. The loader works off the main thread, and its errors go to
            // LogExceptionHandler.
            if (!PrimitiveData.getBoolean(JoiPlay.settings.app, "contentFilter", false)) {
                CoroutineScope(Dispatchers.Default).launch(
                    LogExceptionHandler(5),
                    block = { loadVersionsAndPost(fragment, versionInputLayout) }
                )
            }
            gameFile = ""
            // Mutable holders shared with the add-button listener, so title and version persist
            // across clicks of the same dialog.
            val currentTitle = Ref.ObjectRef<String>()
            currentTitle.element = ""
            val currentVersion = Ref.ObjectRef<String>()
            currentVersion.element = ""
            // The length of the add step is not known, so the bar just animates.
            pupd.isIndeterminate = true
            // Index 0 is the game-path chooser and index 1 is the icon chooser. Both start from
            // the same folder.
            openButton.setOnClickListener(ChooserClickListener(folderName, 0, fragment))
            iconButton.setOnClickListener(ChooserClickListener(folderName, 1, fragment))
            addButton.setOnClickListener(
                LauncherDialogClickListener(
                    progressDialog,
                    fragment,
                    versionInputLayout,
                    currentTitle,
                    currentVersion
                )
            )
            addGameDialog.onDismiss(
                addGameDismissListener(
                    fragment,
                    versionInputLayout
                )
            )
            addGameDialog.show()
        }
    }
}
