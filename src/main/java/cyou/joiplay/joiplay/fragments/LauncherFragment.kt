/*
 * Runs the launcher screen: it builds the game list RecyclerView, switches it between two grid
 * layouts and a plain list, and runs the dialog flows for adding games, importing archives, RGA
 * files and packages, and filtering and sorting. Layout mode, animation flag, sort order and start
 * folder are read from the app settings through GameMapLoader.getSettings().app, and layout
 * changes are written back on IO coroutines. Adding a game builds up the shared gameEntry (or
 * intentGameEntry for a shared Uri) across the title and icon dialogs, and each dialog hands its
 * buttons to separate action classes. Background work runs on IO coroutines behind non-cancelable
 * progress dialogs that are dismissed through runOnUi. Most methods call requireContext or
 * requireActivity, so the fragment must be attached when they run.
 */
package cyou.joiplay.joiplay.fragments

import android.content.Context
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import coil.load
import coil.request.CachePolicy
import coil.request.ImageRequest
import coil.size.Scale
import coil.transform.RoundedCornersTransformation
import coil.transition.Transition

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onDismiss
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.afollestad.materialdialogs.files.fileChooser
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import com.google.android.material.button.MaterialButton
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.textview.MaterialTextView


import cyou.joiplay.commons.models.Game
import cyou.joiplay.joiplay.JoiPlay
import cyou.joiplay.joiplay.R
import cyou.joiplay.joiplay.adapters.GameListAdapter
import cyou.joiplay.joiplay.adapters.GameAutocompleteAdapter
import cyou.joiplay.joiplay.adapters.GameItemTouchCallback
import cyou.joiplay.joiplay.models.GameMapLoader
import cyou.joiplay.joiplay.utilities.FileUtils
import cyou.joiplay.joiplay.utilities.GameEntry
import cyou.joiplay.joiplay.utilities.IS_GOOGLE_BUILD
import cyou.joiplay.joiplay.utilities.LogUtils
import cyou.joiplay.joiplay.utilities.createGameList
import cyou.joiplay.joiplay.utilities.getGameIdList
import cyou.joiplay.joiplay.utilities.prepareActivity
import cyou.joiplay.joiplay.views.GridListManager

import java.io.File

import kotlin.math.roundToInt

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import ui.ColorFilterTransformation

/**
 * Almost every method reads or writes the public fields below, so the action and listener classes
 * it hands itself to can share the state of the current dialog flow.
 */
class LauncherFragment : Fragment() {

    /**
     * The names are stored as text under the "layoutMode" setting and read back with valueOf, so
     * renaming a constant makes any saved value with the old name throw on load.
     */
    enum class LayoutMode {
        GridSmall, GridLarge, List
    }

    private lateinit var progressDialog: MaterialDialog

    @JvmField var gameIcon: String? = null
    var gameFile: String = ""
    lateinit var gameListView: RecyclerView
    lateinit var games: ArrayList<Game>
    lateinit var adapter: GameListAdapter

    /**
     * Cleared each time the scoped add-game dialog opens, so a value from an earlier add never
     * carries into a new one.
     */
    var pendingGameId = ""
    /**
     * The entry being built while a game is added; showFileDialog, showImportArchiveDialog and the
     * icon dialog's cancel button each replace it with a fresh SimpleGameEntry.
     */
    @JvmField var gameEntry = SimpleGameEntry()
    /**
     * Set to a fresh entry by showTitleDialogWithIntent; while it is non-null, showTitleDialog
     * copies its folder, executable, title and version into a new gameEntry.
     */
    var intentGameEntry: SimpleGameEntry? = null
    lateinit var addGameScopedDialog: MaterialDialog
    lateinit var addGameDialog: MaterialDialog
    lateinit var gameFileText: MaterialTextView
    lateinit var gameIconText: MaterialTextView
    lateinit var gameIconImageView: ImageView
    val scope = CoroutineScope(Dispatchers.Main + Job())

    // The dimension id is read by name; if it cannot be resolved the size stays 0
    val iconSize: Float = (try {
        val field = R.dimen::class.java.getDeclaredField("_6sdp")
        val dimenId = field.getInt(field)
        // The pixel size is rounded to a whole number before it becomes a Float, so a dimension of
        // 6.6px gives an iconSize of 7.0 (the corner radius used for icons in showIconDialog).
        JoiPlay.appContext!!.resources.getDimension(dimenId).roundToInt()
    } catch (e: Exception) {
        0
    }).toFloat()
    /**
     * Read once when the fragment is constructed and passed to the adapter in onCreateView, so a
     * later change to JoiPlay.listItemStyle does not reach an adapter that already exists.
     */
    val listItemStyle: Int? = JoiPlay.listItemStyle
    lateinit var gameTitleLay: TextInputLayout
    /**
     * Stays empty until the background load started in onCreateView finishes; a title dialog
     * opened before then gets no suggestions.
     */
    @JvmField var titleSuggestions: List<GameEntry> = emptyList()
    /**
     * Filter state shared with the filter dialog's listeners; showFilterDialog sets sortOrder to
     * the stored sort each time it opens.
     */
    var selectedTypes = mutableListOf<String>()
    var sortOrder = ""
    var searchText = ""
    /**
     * Both are reset to empty each time showImportArchiveDialog opens.
     */
    var archivePath = ""
    var archivePassword = ""

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Passing null makes refreshLayout read the stored mode and animation setting again, so
        // the layout manager is rebuilt for the new configuration with no change in the user's
        // choice.
        refreshLayout(null)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    )
            : View? {

        requireActivity().prepareActivity()

        val view = inflater.inflate(R.layout.fragment_launcher, container, false)

        gameListView = view.findViewById(R.id.gameListView)

        // Item changes do not alter the RecyclerView's own size, and up to 64 off-screen item
        // views are kept for reuse before they go back to the pool.
        gameListView.setHasFixedSize(true)
        gameListView.setItemViewCacheSize(64)

        // resetLayout later clears and refills this same list rather than assigning a new one, so
        // the list object given to the adapter below stays the same.
        games = createGameList()

        adapter = GameListAdapter(games, listItemStyle)

        // Attaches the touch callback built around the same adapter, so gestures on the list act
        // on the adapter's data.
        ItemTouchHelper(
            GameItemTouchCallback(adapter)
        ).attachToRecyclerView(gameListView)

        // Must run after the adapter is created, because refreshLayout writes adapter.layoutMode
        // and then attaches the adapter; calling it earlier would touch an uninitialised lateinit
        // property.
        refreshLayout()
        scrollListToTop()

        // Runs on the Default dispatcher so the id list is built off the main thread; any
        // exception, including requireContext failing if the fragment has detached by then, is
        // only logged.
        CoroutineScope(Dispatchers.Default).launch(CoroutineExceptionHandler { _, e ->
            LogUtils.i("Launcher : " + Log.getStackTraceString(e))
        }) {
            // Entries offered as title suggestions when adding a game
            titleSuggestions = requireContext().getGameIdList()
        }

        return view

    }

    /**
     * requireActivity throws if the fragment is no longer attached, so completion handlers that
     * call this after the fragment has gone will throw instead of running the action.
     */
    fun runOnUi(action: () -> Unit) {
        requireActivity().runOnUiThread {
            action.invoke()
        }
    }

    /**
     * The flag is saved on an IO coroutine while the layout refreshes at once with the stored
     * mode; for example disable = true passes animate = false, which clears the list animation and
     * sets adapter.animations to false.
     */
    fun disableAnimations(disable: Boolean) {
        if (!isAdded) return
        CoroutineScope(Dispatchers.IO).launch {
            saveLayoutAnimations(disable)
        }

        refreshLayout(
            LayoutMode.valueOf(
                getString(GameMapLoader.getSettings().app, "layoutMode", LayoutMode.GridSmall.toString())
            ), !disable
        )
    }

    /**
     * Null arguments fall back to the stored settings: layoutMode defaults to GridSmall and
     * layoutAnimations to true. A stored mode that matches no enum name makes valueOf throw.
     */
    fun refreshLayout(mode: LayoutMode? = null, animate: Boolean? = null) {
        if (!isAdded) return
        val layoutMode = mode
            ?: LayoutMode.valueOf(
                getString(GameMapLoader.getSettings().app, "layoutMode", LayoutMode.GridSmall.toString())
            )
        val animations = animate ?: getBoolean(GameMapLoader.getSettings().app, "layoutAnimations", true)
        Log.d("Animations", animations.toString())

        // Written before the layout manager is replaced so the adapter already knows the new mode
        // when it is reattached and rebinds its items.
        adapter.layoutMode = layoutMode // store current layout mode

        when (layoutMode) {
            LayoutMode.GridSmall -> {

                // A layout animation is loaded only when the caller passes animate = true, while
                // adapter.animations below takes the resolved flag, which may come from settings.
                if (animate == true) {
                    gameListView.layoutAnimation =
                        AnimationUtils.loadLayoutAnimation(
                            requireContext(),
                            R.anim.layout_scale_up
                        )
                } else {
                    gameListView.clearAnimation()
                }

                // The second argument is a size in pixels read by reflection from the _52sdp
                // dimension, or 0 if it cannot be resolved; GridLarge passes _128sdp instead.
                gameListView.layoutManager = GridListManager(
                    requireActivity(),
                    gameListView,
                    try {
                        val field = R.dimen::class.java.getDeclaredField("_52sdp")
                        val dimenId = field.getInt(field)
                        JoiPlay.appContext!!.resources.getDimension(dimenId).roundToInt()
                    } catch (e: Exception) {
                        0
                    }
                ).apply {
                    orientation = LinearLayoutManager.VERTICAL
                }
            }

            LayoutMode.GridLarge -> {

                if (animate == true) {
                    gameListView.layoutAnimation =
                        AnimationUtils.loadLayoutAnimation(
                            requireContext(),
                            R.anim.layout_scale_up
                        )
                } else {
                    gameListView.clearAnimation()
                }

                gameListView.layoutManager = GridListManager(
                    requireActivity(),
                    gameListView,
                    try {
                        val field = R.dimen::class.java.getDeclaredField("_128sdp")
                        val dimenId = field.getInt(field)
                        JoiPlay.appContext!!.resources.getDimension(dimenId).roundToInt()
                    } catch (e: Exception) {
                        0
                    }
                ).apply {
                    orientation = LinearLayoutManager.VERTICAL
                }
            }

            else -> {

                if (animate == true) {
                    gameListView.layoutAnimation =
                        AnimationUtils.loadLayoutAnimation(
                            requireContext(),
                            R.anim.layout_slide_in
                        )
                } else {
                    gameListView.clearAnimation()
                }

                // List mode uses a plain vertical LinearLayoutManager, not a reversed one, with no
                // size argument.
                gameListView.layoutManager =
                    LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            }
        }

        adapter.animations = animations // store current animations flag

        // Setting the adapter to null and back makes the RecyclerView drop its current item views
        // and bind them again under the new layout manager and flags.
        gameListView.adapter = null
        gameListView.adapter = adapter

        // The resolved mode is written back even when it was just read from settings, so
        // onConfigurationChanged also triggers a save.
        CoroutineScope(Dispatchers.IO).launch {
            saveLayoutMode(layoutMode)
        }
    }

    fun showFileDialog() {
        if (!isAdded || isDetached) {
            return
        }

        // A fresh entry is made before the picker opens, so nothing from an earlier add is carried
        // into the new one.
        gameEntry = SimpleGameEntry()
        MaterialDialog(requireContext()).show {
            // Non-cancelable, so the dialog closes only through its two buttons; Choose hands the
            // dialog and this fragment to ChooseFileAction, and Cancel closes without changing
            // anything.
            cancelable(false)
            message(R.string.exec_file_msg)
            positiveButton(R.string.choose, click = ChooseFileAction(this, this@LauncherFragment)::invoke)
            negativeButton(R.string.cancel) {
            }
        }
    }

    fun showFilterDialog() {
        MaterialDialog(requireContext()).show {
            customView(R.layout.dialog_filter)
            val filterView = getCustomView()

            val filter = filterView.findViewById<MaterialButton>(R.id.dialog_filter_filter_button)
            val clear = filterView.findViewById<MaterialButton>(R.id.dialog_filter_clear_button)
            val sort = filterView.findViewById<MaterialButton>(R.id.dialog_filter_sorting_button)
            val type = filterView.findViewById<MaterialButton>(R.id.dialog_filter_type_button)

            val sortCheckBox =
                filterView.findViewById<MaterialCheckBox>(R.id.dialog_filter_sorting_checkbox)
            val search =
                filterView.findViewById<TextInputLayout>(R.id.dialog_filter_search_textinput)

            // The progress dialog is held in a Ref so both click listeners below get the same
            // instance; its text view is hidden, so only the bar shows.
            val progressDialog = kotlin.jvm.internal.Ref.ObjectRef<MaterialDialog>()
            progressDialog.element = MaterialDialog(requireContext()).customView(R.layout.dialog_progress)
            progressDialog.element.getCustomView().findViewById<MaterialTextView>(R.id.dialogProgressText)
                .apply {
                    visibility = View.GONE
                }

            (search.editText as? AutoCompleteTextView)?.setAdapter(
                ArrayAdapter(requireContext(), R.layout.autocomplete_version_list_item,
                    adapter.gameList.toList().map { it.title })
            )

            // setTypeBtnText is called once here to set the type button's label and is also given
            // to the type button's listener along with the types array.
            val types = requireContext().resources.getStringArray(R.array.types)
            val setTypeBtnText = setTypeBtnText(this@LauncherFragment, type)

            setTypeBtnText()
            type.setOnClickListener(LauncherActionClickListener(this@LauncherFragment, types, setTypeBtnText, 0))

            // Resolved through the filter dialog's own context
            val sortList = context.resources.getStringArray(R.array.sort_list).toList()
            // The stored sort defaults to the first entry of sort_list and is copied into
            // sortOrder each time the filter dialog opens.
            val currentSort = getString(GameMapLoader.getSettings().app, "sort", sortList[0])
            sort.text = currentSort
            sortOrder = currentSort
            sort.setOnClickListener {
                MaterialDialog(requireContext()).show {
                    // currentSort was captured when the filter dialog opened, so reopening the
                    // chooser in the same filter dialog preselects that value, not a later pick.
                    // If the stored value is not in the list, indexOf gives -1, the library's
                    // default of no preselection.
                    listItemsSingleChoice(
                        R.array.sort_list,
                        initialSelection = sortList.indexOf(currentSort)
                    ) { dialog, index, text ->
                        SortSelectedCallback(this@LauncherFragment, sort)(dialog, index, text)
                    }
                    positiveButton(R.string.ok)
                }
            }

            // Resets type and sort only; sortOrder keeps its last value.
            clear.setOnClickListener(LauncherDialogClickListener(this, progressDialog, this@LauncherFragment, sortList, sort))

            // The two LauncherDialogClickListener constructors differ by argument type: this one
            // also receives the sort checkbox and the search field, and the clear one receives the
            // sort list and sort button.
            filter.setOnClickListener(LauncherDialogClickListener(this, progressDialog, sortCheckBox, this@LauncherFragment, search))
        }
    }

    fun showImportArchiveDialog() {
        // The archive fields and gameEntry are reset before the picker opens, so a cancelled or
        // failed import never leaves values for the next one.
        archivePath = ""
        archivePassword = ""
        gameEntry = SimpleGameEntry()
        try {
            // Each name is compared with the file's lowercased last extension, so "GAME.ZIP"
            // matches and "game.tar.gz" matches through "gz". Directories always pass so the user
            // can move through folders.
            val extensions = listOf(
                "zip",
                "rar",
                "7z",
                "tar",
                "gz",
                "xz",
                "bz2"
            )
            val archiveFilter: (File) -> Boolean = { file ->
                file.isDirectory || extensions.contains(file.extension.lowercase())
            }

            val prompt = MaterialDialog(requireContext())
                .title(R.string.chose_file)
                .negativeButton(R.string.cancel) { dialog: MaterialDialog -> dialog.dismiss() }
                .positiveButton(R.string.choose)

            // The chooser starts in the "defFolder" setting, or the external storage root if it is
            // not set; the chosen file goes to ImportArchiveFileHandler.
            prompt.show {
                fileChooser(
                    requireContext(),
                    File(
                        getString(
                            GameMapLoader.getSettings().app,
                            "defFolder",
                            Environment.getExternalStorageDirectory().absolutePath
                        )
                    ), archiveFilter, selection = ImportArchiveFileHandler(this@LauncherFragment)
                )
            }
        } catch (e: Exception) {
            // Only errors thrown while the dialog is built and shown are caught here; the
            // selection handler runs later, outside this try.
            LogUtils.i("Launcher : " + Log.getStackTraceString(e))
        }
    }

    fun showImportRGADialog() {
        // Unlike the archive import, this does not reset gameEntry or any other state before the
        // picker opens.
        try {
            // Directories stay visible for navigation, and "rga" is matched ignoring case, so
            // "Save.RGA" is offered.
            val rgaFilter: (File) -> Boolean = { file ->
                file.isDirectory || file.extension.equals("rga", ignoreCase = true)
            }

            val prompt = MaterialDialog(requireContext())
                .title(R.string.chose_file)
                .negativeButton(R.string.cancel) { dialog: MaterialDialog -> dialog.dismiss() }
                .positiveButton(R.string.choose)

            prompt.show {
                fileChooser(
                    requireContext(),
                    File(
                        getString(
                            GameMapLoader.getSettings().app,
                            "defFolder",
                            Environment.getExternalStorageDirectory().absolutePath
                        )
                    ), rgaFilter
                ) { dialog: MaterialDialog, file: File -> ImportRgaFileHandler(this@LauncherFragment)(dialog, file) }
            }
        } catch (e: Exception) {
            LogUtils.i("Launcher : " + Log.getStackTraceString(e))
        }
    }

    fun showPackageInstallDialog() {
        try {
            // Directories stay visible for navigation; "jgp" is matched ignoring case.
            val jgpFilter: (File) -> Boolean = { file ->
                file.isDirectory || file.extension.equals("jgp", ignoreCase = true)
            }

            val prompt = MaterialDialog(requireContext())
                .title(R.string.chose_file)
                .negativeButton(R.string.cancel) { dialog: MaterialDialog -> dialog.dismiss() }
                .positiveButton(R.string.choose)

            // The chosen file goes to PackageSizeChecker together with the chooser dialog.
            prompt.show {
                fileChooser(
                    requireContext(),
                    File(
                        getString(
                            GameMapLoader.getSettings().app,
                            "defFolder",
                            Environment.getExternalStorageDirectory().absolutePath
                        )
                    ), jgpFilter
                ) { dialog: MaterialDialog, file: File -> PackageSizeChecker(this@LauncherFragment)(dialog, file) }
            }
        } catch (e: Exception) {
            LogUtils.i("Launcher : " + Log.getStackTraceString(e))
        }
    }

    fun processArchive() {
        val progressDialog =
            MaterialDialog(requireContext()).customView(R.layout.dialog_progress)
        val progressText =
            progressDialog.getCustomView().findViewById<MaterialTextView>(R.id.dialogProgressText)
        val progressBar =
            progressDialog.getCustomView().findViewById<LinearProgressIndicator>(R.id.dialogProgressBar)
        // Non-cancelable, so the user cannot close the progress dialog while the archive is being
        // processed.
        progressDialog.cancelable(false)
        progressDialog.show()

        // The exception handler only logs the error and dismisses the dialog; the completion
        // handler below dismisses it again, so the dialog closes after success, failure or
        // cancellation.
        val job = CoroutineScope(Dispatchers.IO).launch(CoroutineExceptionHandler { _, e ->
            LogUtils.i("Launcher : " + Log.getStackTraceString(e))
            runOnUi {
                progressDialog.dismiss()
            }
        }) {
            // The dialog is wrapped in a Ref, and the bar and text views are passed on so
            // processArchiveAction can report progress on them.
            processArchiveAction(kotlin.jvm.internal.Ref.ObjectRef<MaterialDialog>().apply { element = progressDialog }, progressBar, progressText)
        }
        // If the job has already finished when this is registered, the handler runs at once;
        // runOnUi moves the dismiss onto the UI thread because the handler may run on an IO
        // thread.
        job.invokeOnCompletion {
            runOnUi {
                progressDialog.dismiss()
            }
        }
    }

    fun showAddGameDialogScoped(
        uri: Uri,
        file: File,
        fileName: String
    ) {
        // A new dialog is built and stored in the field on every call, replacing any earlier one.
        addGameScopedDialog =
            MaterialDialog(requireContext()).customView(R.layout.dialog_addgame_scoped)
        val progressDialog =
            MaterialDialog(requireContext()).cancelable(false)
                .customView(R.layout.dialog_progress)

        val progressBar = progressDialog.getCustomView()
            .findViewById<LinearProgressIndicator>(R.id.dialogProgressBar)
        val progressText = progressDialog.getCustomView()
            .findViewById<AppCompatTextView>(R.id.dialogProgressText)

        val scopedView = addGameScopedDialog.getCustomView()
        val gameTitleText = scopedView
            .findViewById<TextInputLayout>(R.id.joiAddGameScopedViewTitleLay)
        val gameVersionText = scopedView
            .findViewById<TextInputLayout>(R.id.joiAddGameScopedViewVersionLay)
        val gameAddButton = scopedView
            .findViewById<Button>(R.id.joiAddGameScopedViewAddGameButton)

        pendingGameId = ""

        // Title suggestions are offered only while the "contentFilter" setting is off; with it on,
        // both fields are plain text inputs.
        if (!getBoolean(GameMapLoader.getSettings().app, "contentFilter", false)) {
            // Unlike onCreateView, this builds the id list on the calling thread, before the
            // dialog is shown.
            val gameIds = requireContext().getGameIdList()
            val titles = gameIds.map { it.title }
            val titleAdapter = GameAutocompleteAdapter(
                requireContext(),
                gameTitleText!!,
                ArrayList(gameIds)
            )
            (gameTitleText.editText as? AutoCompleteTextView)?.setAdapter(titleAdapter)
            gameTitleText.editText?.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                // When the typed title exactly matches a known one, the version field's threshold
                // drops to 0 so its suggestions show with nothing typed; otherwise it needs 2
                // characters. For example, typing a full known title gives 0, and deleting one
                // letter gives 2 again.
                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    (gameVersionText.editText as? AutoCompleteTextView)?.threshold =
                        if (gameIds.any { it.title == s.toString() }) 0 else 2
                }
            })
        }

        // The progress text is set before the add button can show the dialog, so it reads as
        // copying from the start.
        progressText.text = requireContext().resources.getString(
            R.string.copying_game_files
        )

        // The listener gets both input layouts, the progress dialog and the picked file, uri and
        // name, and does the add when tapped.
        gameAddButton.setOnClickListener(
            AddGameClickListener(gameTitleText, gameVersionText, this, progressDialog, file, uri, fileName)
        )
        // Both fields are cleared whenever the dialog closes, whichever way that happens.
        addGameScopedDialog.onDismiss {
            gameTitleText.editText?.text?.clear()
            gameVersionText.editText?.text?.clear()
        }
        // Non-cancelable, so the dialog closes only through its own controls and not by back press
        // or an outside tap.
        addGameScopedDialog.cancelable(false)
        addGameScopedDialog.show()
    }

    fun showTitleDialogWithIntent(context: Context, uri: Uri) {
        if (!isAdded || isDetached) {
            return
        }

        // A fresh intentGameEntry is set here and is never set back to null in this class.
        intentGameEntry = SimpleGameEntry()

        val progressDialog =
            MaterialDialog(requireContext()).customView(R.layout.dialog_progress)
        // The Ref lets the resolver and the completion handler share the same progress dialog
        // instance.
        val progressDialogRef = kotlin.jvm.internal.Ref.ObjectRef<MaterialDialog>().apply { element = progressDialog }

        progressDialog.getCustomView().findViewById<MaterialTextView>(R.id.dialogProgressText)
            .apply {
                this.setText(R.string.checking_game_files)
            }
        progressDialog.cancelable(false)
        progressDialog.show()

        // The entry gets the file's real path as executable, the title from the engine's config
        // file beside it (else the folder name) and the icon found next to it.
        val job = CoroutineScope(Dispatchers.IO).launch(CoroutineExceptionHandler { _, e ->
            LogUtils.i("Launcher : " + Log.getStackTraceString(e))
            // On failure the dialog is dismissed here, but the completion handler below still runs
            // after the failure.
            runOnUi {
                progressDialog.dismiss()
            }
        }) {
            TitlePathResolver(this@LauncherFragment, uri, progressDialogRef, context).resolve()
        }

        // Only a resolved path goes on to the title dialog; TitlePathCompletion posts it to the UI
        // thread.
        job.invokeOnCompletion(TitlePathCompletion(this, progressDialogRef, context))
    }

    fun showTitleDialog(context: Context) {
        if (!isAdded || isDetached) {
            return
        }

        // The intent entry's fields are copied into a new gameEntry, so edits in this dialog do
        // not change intentGameEntry.
        if (intentGameEntry != null) {

            Log.d("SimpleGameEntry", "intentGameEntry not null")

            gameEntry = SimpleGameEntry()
            gameEntry.folder = intentGameEntry!!.folder
            gameEntry.executable = intentGameEntry!!.executable
            gameEntry.title = intentGameEntry!!.title
            gameEntry.version = intentGameEntry!!.version
            // The icon is searched beside the executable path built as folder + "/" + executable,
            // for example "/sdcard/Game" and "Game.exe" give "/sdcard/Game/Game.exe". A null
            // result or any exception leaves the icon as an empty string.
            gameEntry.icon = try {
                FileUtils.findGameIcon(
                    File(intentGameEntry!!.folder + "/" + intentGameEntry!!.executable)
                )?.absolutePath ?: ""
            } catch (e: Exception) {
                ""
            }
        }

        // The layout and the title field id both depend on IS_GOOGLE_BUILD, so the two checks must
        // stay in step or findViewById will not find the field.
        val dialog = MaterialDialog(requireContext()).customView(
            if (IS_GOOGLE_BUILD)
                R.layout.dialog_addgame_title_google
            else
                R.layout.dialog_addgame_title
        )
        val gameTitle = dialog.getCustomView().findViewById<TextInputLayout>(
            if (IS_GOOGLE_BUILD)
                R.id.dialog_addgame_title_textinput_google
            else
                R.id.dialog_addgame_title_textinput
        )

        // The title is appended before any text watcher is added, so filling it in does not fire
        // them; gameEntry.title already holds this value.
        gameTitle.editText?.text?.append(gameEntry.title)

        // Suggestions come from the titleSuggestions snapshot taken now, so they are empty if the
        // background load has not finished.
        if (!IS_GOOGLE_BUILD) { //Exclude autocomplete for GP version
            val titleAdapter = GameAutocompleteAdapter(
                requireContext(),
                gameTitle,
                ArrayList(titleSuggestions)
            )
            (gameTitle.editText as? AutoCompleteTextView)?.setAdapter(titleAdapter)
            // GameSearchWatcher gets this fragment and the value 0; the watcher added after it
            // copies every edit into gameEntry.title.
            gameTitle.editText?.addTextChangedListener(GameSearchWatcher(this, 0))
            gameTitle.editText?.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    gameEntry.title = s?.toString().orEmpty()
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }
            })
        } else {
            // Without autocomplete, the only watcher is the one that keeps gameEntry.title equal
            // to the field text after each edit.
            gameTitle.editText?.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    gameEntry.title = s?.toString().orEmpty()
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }
            })
        }

        dialog.show {
            // With auto-dismiss off, tapping a button does not close the dialog by itself; each
            // action gets the dialog so it can close it.
            noAutoDismiss()
            cancelable(false)
            positiveButton(R.string.next, click = TitleDialogConfirmAction(this@LauncherFragment, dialog, context))
            negativeButton(R.string.cancel, click = TitleDialogCancelAction(this@LauncherFragment, dialog))
        }
    }

    fun showIconDialog(context: Context) {
        if (!isAdded || isDetached) {
            return
        }

        val dialog =
            MaterialDialog(requireContext()).customView(R.layout.dialog_addgame_icon)
        val iconView = dialog.getCustomView()
            .findViewById<ImageView>(R.id.dialog_addgame_icon_imageview)

        Log.d("Launcher", "Icon: " + gameEntry.icon)

        // An empty icon means no icon has been found or chosen, and the tinted default asset is
        // shown instead.
        val imageExists = gameEntry.icon.isNotEmpty()

        if (imageExists) {
            val iconFile = File(gameEntry.icon)
            val uri = (if (iconFile.exists()) Uri.fromFile(iconFile) else gameEntry.icon).toString()

            iconView.load(uri) {
                // The memory cache is skipped, so each load reads the image again instead of
                // reusing a cached one for the same URI.
                memoryCachePolicy(CachePolicy.DISABLED)
                transition(Transition.NONE)
                // The corner radius is iconSize, which is 0 when the _6sdp dimension could not be
                // resolved.
                transformations(RoundedCornersTransformation(iconSize))
                scale(Scale.FILL)
                placeholder(R.drawable.icon)
                listener(object : ImageRequest.Listener {})
            }
        } else {
            val uri = Uri.parse("file:///android_asset/icon/iconwhite.png")

            iconView.load(uri) {
                memoryCachePolicy(CachePolicy.DISABLED)
                transition(Transition.NONE)
                placeholder(R.drawable.icon)
                // The default icon is tinted with the theme's secondary colour
                val typedValue = TypedValue()
                // The colour is read from the given context's theme; with resolveRefs true,
                // typedValue.data holds the resolved colour value that the filter applies.
                context.theme.resolveAttribute(R.attr.youSecondaryColor, typedValue, true)
                transformations(
                    ColorFilterTransformation(typedValue.data),
                    RoundedCornersTransformation(iconSize)
                )
                scale(Scale.FILL)
            }
        }

        dialog.show {
            cancelable(false)
            // The neutral button auto-dismisses this dialog; the chooser starts in "defFolder",
            // shows every file, and its positive button delivers the pick.
            neutralButton(R.string.choose) {
                MaterialDialog(context).show {
                    fileChooser(
                        context,
                        File(
                            getString(
                                GameMapLoader.getSettings().app,
                                "defFolder",
                                Environment.getExternalStorageDirectory().absolutePath
                            )
                        )
                    ) { _: MaterialDialog, file: File ->
                        gameEntry.icon = file.absolutePath
                        // After a pick, a new icon dialog is built and shown with the chosen file;
                        // if the chooser is closed without a pick, no icon dialog stays open.
                        showIconDialog(context)
                    }
                    positiveButton(R.string.choose)
                }
            }
            // Next hands over to IconDialogExtractAction, and Cancel throws away the entry built
            // so far.
            positiveButton(R.string.next, click = IconDialogExtractAction(this@LauncherFragment))
            negativeButton(R.string.cancel) {
                gameEntry = SimpleGameEntry()
            }
        }
    }

    /**
     * The dialog is built with the context passed in rather than requireContext, and it does not
     * check isAdded first.
     */
    fun showIconSelectionDialog(file: File, context: Context, uri: Uri) {
        MaterialDialog(context).show {
            // Auto-dismiss is off, so the pick and skip actions decide when the dialog closes;
            // both get the file and uri.
            noAutoDismiss()
            message(R.string.select_game_icon)
            positiveButton(R.string.choose, click = IconSelectionPickAction(this@LauncherFragment, file, context, uri))
            negativeButton(R.string.skip, click = IconSelectionSkipAction(this@LauncherFragment, uri, file))
            cancelable(false)
        }
    }

    /**
     * Tells the adapter that all of its data changed, so every visible item binds again.
     */
    fun refreshGameList() = adapter.notifyDataSetChanged()

    /** Shows the game map again after games were added, as GameRegistrar does. */
    fun resetLayout() {
        // The list is refilled in place, then refreshLayout reapplies the stored mode and
        // animation setting and reattaches the adapter.
        games.clear()
        games.addAll(createGameList())
        refreshLayout()
    }

    fun scrollListToTop() {
        if (!isAdded) return

        // Posted to the main looper so the scroll runs after the work already queued there, such
        // as the layout that follows reattaching the adapter.
        Handler(Looper.getMainLooper()).post { gameListView.scrollToPosition(0) }
    }

    /**
     * Static bridges for Java callers; each one just calls the same method on the given fragment.
     */
    companion object {
        @JvmStatic
        fun resetLayout(fragment: LauncherFragment) = fragment.resetLayout()

        @JvmStatic
        fun runOnUi(fragment: LauncherFragment, action: () -> Unit) = fragment.runOnUi(action)

        /**
         * Exposed to Java as a plain static field with the value 0.
         */
        @JvmField
        val defaultIndex = 0

        @JvmStatic
        fun showAddGameDialogScoped(fragment: LauncherFragment, uri: Uri, file: File, fileName: String) =
            fragment.showAddGameDialogScoped(uri, file, fileName)

        @JvmStatic
        fun showIconSelectionDialog(fragment: LauncherFragment, file: File, context: Context, uri: Uri) =
            fragment.showIconSelectionDialog(file, context, uri)
    }

}
