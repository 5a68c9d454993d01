/*
 * Serves three launcher dialogs through one click handler, with the action picked by which public
 * constructor is used. The game title and version one (type 0) adds a game, the one taking a sort
 * list and button (type 1) applies sorting, and the one taking a checkbox and search input (type
 * 2) applies a filter. The private constructor keeps the varying arguments as untyped sharedRef,
 * extra and targetView, and onClick casts them back for its type. Adding a game runs on the IO
 * dispatcher with AddGameExtractErrorHandler on completion. Sorting and filtering run on the Main
 * dispatcher behind a non-cancelable progress dialog.
 */
package cyou.joiplay.joiplay.fragments

import android.view.View
import cyou.joiplay.joiplay.utilities.OwnerExceptionHandler
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.button.MaterialButton
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.textfield.TextInputLayout
import kotlinx.coroutines.launch
import cyou.joiplay.joiplay.R
import cyou.joiplay.joiplay.utilities.GameLauncher
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class LauncherDialogClickListener private constructor(
    val type: Int,
    val dialog: MaterialDialog,
    val fragment: LauncherFragment,
    val sharedRef: Ref.ObjectRef<*>,
    val extra: Any,
    val targetView: View
) : View.OnClickListener {

    /**
     * Type 0: gameTitle and gameVersion are Refs filled in at click time, so whoever holds them
     * sees the entered values, and textInputLayout is the version field.
     */
    constructor(
        dialog: MaterialDialog,
        fragment: LauncherFragment,
        textInputLayout: TextInputLayout,
        gameTitle: Ref.ObjectRef<String>,
        gameVersion: Ref.ObjectRef<String>
    ) : this(0, dialog, fragment, gameTitle, gameVersion, textInputLayout)

    /**
     * Type 2: dialog is the filter dialog closed on click, and the progress Ref is handed whole to
     * applyFilter.
     */
    constructor(
        dialog: MaterialDialog,
        progressDialog: Ref.ObjectRef<MaterialDialog>,
        sortingCheckBox: MaterialCheckBox,
        fragment: LauncherFragment,
        searchInput: TextInputLayout
    ) : this(2, dialog, fragment, progressDialog, sortingCheckBox, searchInput)

    /**
     * Type 1: sortList must hold strings, since onClick casts it to List<String>.
     */
    constructor(
        dialog: MaterialDialog,
        progressDialog: Ref.ObjectRef<MaterialDialog>,
        fragment: LauncherFragment,
        sortList: List<*>,
        sortingButton: MaterialButton
    ) : this(1, dialog, fragment, progressDialog, sortList, sortingButton)

    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                val gameTitle = sharedRef as Ref.ObjectRef<String>
                val gameVersion = extra as Ref.ObjectRef<String>
                val textInputLayout = targetView as TextInputLayout
                // The title comes from the fragment's own gameTitleLay, while the version comes
                // from the passed layout, and a missing edit text yields "".
                gameTitle.element = fragment.gameTitleLay.editText?.editableText?.toString() ?: ""
                gameVersion.element = textInputLayout.editText?.editableText?.toString() ?: ""
                // The non-short-circuit or evaluates both checks, and on failure the add dialog
                // stays open with a snackbar on its view.
                if (gameTitle.element.isBlank() or fragment.gameFile.isBlank()) {
                    GameLauncher.showSnackbar(
                        fragment.requireContext(),
                        fragment.addGameDialog.view,
                        R.string.name_or_file_empty
                    )
                } else {
                    // The file is held in a Ref because AddGameTypeCheckTask takes it in that
                    // form.
                    val gameFile = Ref.ObjectRef<File>()
                    gameFile.element = File(fragment.gameFile)
                    // For example, gameFile "/sdcard/Game/Game.exe" gives gamePath
                    // "/sdcard/Game/resources/app" if that folder exists, otherwise
                    // "/sdcard/Game".
                    val parent: String = gameFile.element.parent
                    // Prefer the resources/app folder next to the game file when it exists.
                    val gamePath = if (File("$parent/resources/app").exists()) {
                        gameFile.element.parent + "/resources/app"
                    } else {
                        gameFile.element.parent
                    }

                    // resourcePath and gameEngine are the same Ref instances handed to both
                    // AddGameTypeCheckTask and AddGameExtractErrorHandler, so a value written by
                    // one is visible to the other.
                    val resourcePath = Ref.ObjectRef<File?>()
                    val gameEngine = Ref.ObjectRef<String>()
                    gameEngine.element = ""
                    // The add dialog is closed before dialog, which here acts as the progress
                    // dialog, is shown and handed to both handlers.
                    fragment.addGameDialog.dismiss()

                    dialog.show()
                    // invokeOnCompletion runs AddGameExtractErrorHandler after the task ends,
                    // whether normally or by exception, so it can read the Refs the task filled.
                    CoroutineScope(Dispatchers.IO).launch(OwnerExceptionHandler(dialog)) {
                        AddGameTypeCheckTask(
                            gameEngine,
                            fragment,
                            gameFile,
                            gamePath,
                            dialog,
                            gameTitle,
                            gameVersion,
                            resourcePath
                        ).run()
                    }.invokeOnCompletion(AddGameExtractErrorHandler(dialog, fragment, textInputLayout, resourcePath, gameEngine))
                }
            }

            1 -> {
                val progressDialog = sharedRef as Ref.ObjectRef<MaterialDialog>
                val sortList = extra as List<*>
                val sortingButton = targetView as MaterialButton
                dialog.dismiss()
                val progress = progressDialog.element
                // Making the progress dialog non-cancelable keeps it up until the sorting
                // coroutine or its exception handler dismisses it.
                progress.cancelable(false)
                progress.show()
                CoroutineScope(Dispatchers.Main).launch(DismissDialogExceptionHandler(progressDialog, 1)) {
                    // progressDialog.element is read when the coroutine starts, whereas the filter
                    // branch passes the Ref itself.
                    applySortSelection(fragment, sortList as List<String>, sortingButton, progressDialog.element)
                }
            }

            else -> {
                val progressDialog = sharedRef as Ref.ObjectRef<MaterialDialog>
                val sortingCheckBox = extra as MaterialCheckBox
                val searchInput = targetView as TextInputLayout
                dialog.dismiss()
                val progress = progressDialog.element
                progress.cancelable(false)
                progress.show()
                CoroutineScope(Dispatchers.Main).launch(DismissDialogExceptionHandler(progressDialog, 0)) {
                    applyFilter(sortingCheckBox, fragment, searchInput, progressDialog)
                }
            }
        }
    }
}
