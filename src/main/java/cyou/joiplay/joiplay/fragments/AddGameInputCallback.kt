/*
 * Opens the add-game dialog once a folder entry has been picked from the folder list. The picked
 * text becomes the folder name that both chooser buttons receive. The dialog's views are stored on
 * LauncherFragment fields, the fragment's game fields are reset, and listeners are attached for
 * the game path, icon and add buttons. Closing the dialog runs ResetAddGameFieldsAction. The Add
 * button's listener also gets a non-cancelable progress dialog and two shared string holders.
 */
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
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AddGameInputCallback(private val fragment: LauncherFragment) :
    (MaterialDialog, Int, CharSequence) -> Unit {

    /**
     * The index is ignored; text is the displayed path from the folder list, for example
     * "/storage/emulated/0/Games".
     */
    override fun invoke(dialog: MaterialDialog, index: Int, text: CharSequence) {
        fragment.apply {
            val folderName = text.toString()
            // customView returns the dialog it configures, so the new dialog is stored on the
            // fragment for the listeners below.
            addGameDialog = run {
                val builder = MaterialDialog(requireContext())
                builder.customView(R.layout.dialog_addgame)
            }

            val addGameView = addGameDialog.getCustomView()

            // cancelable(false) keeps the user from closing the progress dialog with back or an
            // outside tap; it is only handed to the Add button listener here.
            val progressDialog = MaterialDialog(requireContext()).cancelable(false)
                .customView(R.layout.dialog_progress)
            val progressBar = progressDialog
                .getCustomView().findViewById<LinearProgressIndicator>(R.id.dialogProgressBar)

            gameTitleLay = addGameView.findViewById(R.id.joiAddGameViewTitleLay)

            val versionInputLayout = addGameView.findViewById<TextInputLayout>(R.id.joiAddGameViewVersionLay)
            val iconButton = addGameView.findViewById<Button>(R.id.joiAddGameViewIconPathButton)
            gameIconText = addGameView.findViewById<MaterialTextView>(R.id.joiAddGameViewIconPathText)
            gameIconImageView = addGameView.findViewById<ImageView>(R.id.joiAddGameViewIconPathImageView)

            val openButton = addGameView.findViewById<Button>(R.id.joiAddGameViewGamePathButton)
            gameFileText = addGameView.findViewById<MaterialTextView>(R.id.joiAddGameViewGamePathText)

            val addButton = addGameView.findViewById<Button>(R.id.joiAddGameViewAddGameButton)
            // These fragment fields are reset on every open, before listeners are attached, so an
            // earlier add does not leak into this one.
            gameIcon = ""
            pendingGameId = ""

            // The contentFilter flag is read from the app settings with false as the default;
            // version loading only starts when it is off. It runs on Dispatchers.Default with a
            // LogExceptionHandler, so it does not block the main thread while the dialog opens.
            if (!getBoolean(JoiPlay.settings.app, "contentFilter", false)) {
                CoroutineScope(Dispatchers.Default).launch(
                    LogExceptionHandler(5),
                    block = { loadVersionsAndPost(fragment, versionInputLayout) }
                )
            }
            gameFile = ""
            // Title and version are kept in Ref.ObjectRef boxes, not plain strings, so the Add
            // listener holds a shared, changeable reference that starts empty.
            val currentTitle = Ref.ObjectRef<String>()
            currentTitle.element = ""
            val currentVersion = Ref.ObjectRef<String>()
            currentVersion.element = ""
            progressBar.isIndeterminate = true
            // The same folder name goes to both choosers; mode 0 is used for the game path button
            // and mode 1 for the icon button.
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
                ResetAddGameFieldsAction(
                    fragment,
                    versionInputLayout
                )
            )
            addGameDialog.show()
        }
    }
}
