/*
 * Handles a tap on one entry of a game's popup menu by switching on the entry's title resource id
 * and running the matching action: export, delete, edit, shortcut, folder tools, decryption,
 * about, open folder or per-game settings. Each branch builds its own dialog or starts a
 * coroutine, then hands the real work to a separate listener, callback or helper, passing it the
 * game, adapter, view holder or clicked view it needs. Tools that work on the game folder first
 * read folderSupported and, when it is false, show only a single not-supported message. The popup
 * window is dismissed after the chosen branch has started, so dialogs and coroutines outlive it; a
 * title that matches no branch only dismisses the popup.
 */
package cyou.joiplay.joiplay.adapters

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListPopupWindow
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import catalog.OptionCatalog
import coil.imageLoader
import coil.request.CachePolicy
import coil.request.ImageRequest
import coil.size.Scale
import coil.transform.RoundedCornersTransformation
import coil.transition.Transition
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.checkbox.checkBoxPrompt
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.afollestad.materialdialogs.input.input
import com.google.android.material.button.MaterialButton
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.textview.MaterialTextView
import core.AppDefaults
import cyou.joiplay.commons.models.Game
import cyou.joiplay.commons.models.Settings
import cyou.joiplay.joiplay.JoiPlay
import cyou.joiplay.joiplay.R
import cyou.joiplay.joiplay.activities.FileManagerActivity
import cyou.joiplay.joiplay.activities.PluginEditorActivity
import cyou.joiplay.joiplay.models.GameMenuItem
import cyou.joiplay.joiplay.models.SettingsFactory
import cyou.joiplay.joiplay.options.Options
import cyou.joiplay.joiplay.options.Option
import cyou.joiplay.joiplay.options.value
import cyou.joiplay.commons.models.PrimitiveData
import cyou.joiplay.joiplay.options.OptionCheckListener
import cyou.joiplay.joiplay.utilities.FileUtils
import cyou.joiplay.joiplay.utilities.GameLauncher
import cyou.joiplay.joiplay.utilities.GameTypes
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import listeners.OptionChoiceClickListener
import listeners.OptionFileClickListener
import ui.ColorFilterTransformation

/**
 * One instance serves one game's popup. menuItems is indexed by the clicked position, so it must
 * be in the same order as the list the popup shows.
 */
class GameMenuClickListener(
    val game: Game,
    val menuItems: ArrayList<GameMenuItem>,
    val adapter: GameListAdapter,
    val viewHolder: GameViewHolder,
    val popupWindow: ListPopupWindow
) : AdapterView.OnItemClickListener {
    /**
     * position selects the entry in menuItems, and view is the clicked row; its context is used
     * for the folder-tool dialogs, intents and settings, while the other branches use the view
     * holder's context.
     */
    override fun onItemClick(
        parent: AdapterView<*>?,
        view: View,
        position: Int,
        id: Long
    ) {
        // Folder operations are only offered when the game folder passes this check
        var folderSupported = false
        try {
            // Any exception from the check, such as one caused by a bad folder path, is swallowed
            // and leaves folderSupported false, so every folder tool then shows the not-supported
            // message.
            folderSupported = GameLauncher.isSdcardFolder(File(game.folder))
        } catch (e: Exception) {
        }
        // Branches match on the title's string resource id, not on the displayed text, so renaming
        // a label in a translation does not change which action runs.
        when (menuItems[position].title) {
            R.string.export -> {
                // The description is cleared before the dialog opens so text from an earlier
                // export is not reused. The input callback writes into the adapter, and Next hands
                // the adapter, holder and game to ExportFolderSelector.
                adapter.exportDescription = ""
                MaterialDialog(viewHolder.itemView.context).show {
                    message(R.string.jgp_export_description)
                    input(callback = ExportDescriptionListener(adapter))
                    positiveButton(R.string.next, click = ExportFolderSelector(adapter, viewHolder, game))
                }
            }

            R.string.delete -> {
                // delete game and game folder
                // built custom dialog for progress
                val dialogCustom = MaterialDialog(viewHolder.itemView.context)
                    .cancelable(false)
                    .customView(R.layout.dialog_progress)
                // The progress dialog is only built here and is not shown yet. It is passed to
                // DeleteGameAction on Yes, and because it cannot be cancelled it stays up until
                // that action closes it.
                val view = dialogCustom.getCustomView()
                val dialogProgressBar = view.findViewById<LinearProgressIndicator>(R.id.dialogProgressBar)
                // Indeterminate mode lets the bar run without any progress values being set.
                dialogProgressBar.isIndeterminate = true

                view.findViewById<AppCompatTextView>(R.id.dialogProgressText).text = viewHolder.itemView.context.getText(R.string.deleting_game)

                MaterialDialog(viewHolder.itemView.context).show {
                    message(text = viewHolder.itemView.context.getString(R.string.remove_game_message, game.title))
                    val gamefolder = File(game.folder)
                    // A scoped value of false or null both count as unscoped; only unscoped games
                    // can be offered deletion of their folder.
                    if (game.scoped != true) {
                        var whiteListed = false
                        for (protectedFolder in adapter.protectedFolders) {
                            // The lowercased absolute path with a leading slash added is compared
                            // against each protected entry. For example,
                            // /storage/emulated/0/Download becomes //storage/emulated/0/download
                            // and matches an entry /download. Only the path side is lowercased, so
                            // entries must already be lowercase to match.
                            if (("/" + gamefolder.absolutePath.lowercase())
                                    .endsWith(protectedFolder)
                            ) {
                                whiteListed = true
                                break
                            }
                        }
                        if (!whiteListed) {
                            // The checkbox appears only when no protected entry matched; its
                            // toggle goes to DeleteCheckListener, which is referenced without
                            // arguments and so is shared by every delete dialog.
                            checkBoxPrompt(
                                text = viewHolder.itemView.context.resources.getString(
                                    R.string.delete_gamefolder,
                                    gamefolder.name
                                ), onToggle = DeleteCheckListener
                            )
                        }
                    }
                    // DeleteGameAction gets everything the delete needs: the progress dialog, the
                    // game, the resolved folder, the adapter, the context and the holder.
                    positiveButton(
                        R.string.yes,
                        click = DeleteGameAction(dialogCustom, game, gamefolder, adapter, viewHolder.itemView.context, viewHolder)
                    )
                    // No goes to DeleteDialogDismissListener, so nothing is removed.
                    negativeButton(R.string.no, click = DeleteDialogDismissListener)
                }
            }

            R.string.edit -> {
                // The edit dialog is shown only at the end of this branch, after every field and
                // listener has been set.
                val dialog = MaterialDialog(viewHolder.itemView.context)
                    .customView(R.layout.dialog_editgame)

                val view = dialog.getCustomView()
                val title_lay: TextInputLayout = view.findViewById(R.id.joiEditGameViewTitleLay)
                val version_lay: TextInputLayout = view.findViewById(R.id.joiEditGameViewVersionLay)
                val icon_path_button: MaterialButton =
                    view.findViewById(R.id.joiEditGameViewIconPathButton)
                val icon_path_text: TextView =
                    view.findViewById(R.id.joiEditGameViewIconPathText)
                val icon_path_imageview: ImageView =
                    view.findViewById(R.id.joiEditGameViewIconPathImageView)
                val game_type_button: Button =
                    view.findViewById(R.id.joiEditGameViewGameTypeButton)
                val save_game: MaterialButton =
                    view.findViewById(R.id.joiEditGameViewSaveGameButton)

                // User selection
                val new_title = Ref.ObjectRef<String>()
                // Each holder starts at the game's current value. The holders are shared by
                // reference with the listeners below, so a type or icon picked through
                // GameEditDialogListener is what EditGameSaveListener sees when Save is tapped.
                new_title.element = game.title
                val new_version = Ref.ObjectRef<String?>()
                new_version.element = game.version
                val new_icon_path = Ref.ObjectRef<String?>()
                // A blank or null icon falls back to the R.string.empty text, so the holder does
                // not start out null for a missing icon.
                new_icon_path.element =
                    if (!game.icon.isNullOrBlank()) {
                        game.icon
                    } else {
                        viewHolder.itemView.context.getString(R.string.empty)
                    }
                val new_game_type = Ref.ObjectRef<String?>()
                new_game_type.element = game.type

                // build view UI
                title_lay.editText?.text?.clear()
                title_lay.editText?.text?.append(new_title.element)
                version_lay.editText?.text?.clear()
                version_lay.editText?.text?.append(new_version.element)
                // URLs get a default icon file name
                val file_name = if (new_icon_path.element?.startsWith("http") == true) {
                    "icon.webp"
                } else {
                    // Only the last path segment is shown; for example,
                    // /sdcard/Games/demo/icon.png shows icon.png.
                    File(new_icon_path.element).name
                }
                icon_path_text.text = file_name

                // A thumbnail is requested only for a non-blank icon. It is loaded from a file Uri
                // with memory caching, no transition and corners rounded by the adapter's
                // cornerRadius.
                if (!game.icon.isNullOrBlank()) {

                    val icon_file_thumb: File = File(game.icon)
                    val game_uri_thumb: Uri = Uri.fromFile(icon_file_thumb)
                    val icon_imageLoader = icon_path_imageview.context.imageLoader
                    val thumbRequest = ImageRequest.Builder(icon_path_imageview.context)
                        .data(game_uri_thumb)
                        .target(icon_path_imageview)
                        .memoryCachePolicy(CachePolicy.ENABLED)
                        .transition(Transition.NONE)
                        .transformations(RoundedCornersTransformation(adapter.cornerRadius.toFloat()))
                        .scale(Scale.FILL)
                        .build()
                    icon_imageLoader.enqueue(thumbRequest)
                }

                // Button event listeners
                AppDefaults.loadGameTypes()
                // loadGameTypes runs first so that labels is filled before it is read. The map is
                // keyed by type id, so a type with no label gives null and leaves the button text
                // empty.
                val gameTypes = GameTypes.labels
                game_type_button.text = gameTypes[game.type]
                // The type button and the icon button use two different GameEditDialogListener
                // constructors. The type one gets the labels and the type holder, and the icon one
                // gets the icon holder with the text and image views to refresh.
                game_type_button.setOnClickListener(
                    GameEditDialogListener(
                        viewHolder.itemView.context,
                        gameTypes,
                        game,
                        new_game_type, game_type_button
                    )
                )
                icon_path_button.setOnClickListener(
                    GameEditDialogListener(
                        viewHolder.itemView.context,
                        game,
                        new_icon_path, icon_path_text, icon_path_imageview
                    )
                )
                // The save listener gets the title and version holders together with their input
                // layouts, the icon and type holders, the holder and adapter, and the dialog
                // itself.
                save_game.setOnClickListener(
                    EditGameSaveListener(
                        new_title, title_lay, new_version, version_lay, game, new_icon_path, new_game_type, viewHolder,
                        adapter, viewHolder.itemView.context, dialog,)
                )

                // The dialog is shown only after all three listeners are set.
                dialog.show()
            }

            R.string.create_shortcut -> {
                CoroutineScope(Dispatchers.Main).launch {
                    // The coroutine runs in a new standalone Main scope, so it is not cancelled
                    // when the popup or any screen closes.
                    createShortcut(view, game)
                }
            }

            R.string.edit_plugins, R.string.file_manager -> {
                if (folderSupported) {
                    // One branch serves both titles, and the title picks the target activity. Both
                    // receive the folder under the gameFolder extra.
                    val screen = if (menuItems[position].title == R.string.edit_plugins) PluginEditorActivity::class.java else FileManagerActivity::class.java
                    val intent = Intent(view.context, screen).apply {
                        putExtra("gameFolder", game.folder)
                    }
                    view.context.startActivity(intent)
                } else {
                    // This not-supported dialog is repeated for every folder tool; OK runs
                    // MenuNoOpCallback.
                    MaterialDialog(view.context)
                        .show {
                            message(R.string.sdcard_not_supported)
                            positiveButton(R.string.ok, click = MenuNoOpCallback)
                        }
                }
            }

            R.string.decompile_scripts -> {
                if (folderSupported) {
                    // ErrorDialogHandler(view, 0) is put into the coroutine context of this IO
                    // job. The optimize_maps and unpack_repack_scripts launches carry no such
                    // handler.
                    CoroutineScope(Dispatchers.IO).launch(ErrorDialogHandler(view, 0)) {
                        launchRvScriptGame(view, game)
                    }
                } else {
                    MaterialDialog(view.context)
                        .show {
                            message(R.string.sdcard_not_supported)
                            positiveButton(R.string.ok, click = MenuNoOpCallback)
                        }
                }
            }

            R.string.optimize_maps -> {
                if (folderSupported) {
                    CoroutineScope(Dispatchers.IO).launch {
                        // Runs on an IO scope that is not tied to any lifecycle, with no handler
                        // in its context.
                        launchMapOptimizerGame(view, game)
                    }
                } else {
                    MaterialDialog(view.context)
                        .show {
                            message(R.string.sdcard_not_supported)
                            positiveButton(R.string.ok, click = MenuNoOpCallback)
                        }
                }
            }

            R.string.unpack_archives -> {
                if (folderSupported) {
                    CoroutineScope(Dispatchers.IO).launch(ErrorDialogHandler(view, 1)) {
                        // This IO job carries its own ErrorDialogHandler, built with 1 instead of
                        // 0.
                        copyXunScriptAndLaunch(view, game)
                    }
                } else {
                    MaterialDialog(view.context)
                        .show {
                            message(R.string.sdcard_not_supported)
                            positiveButton(R.string.ok, click = MenuNoOpCallback)
                        }
                }
            }

            R.string.patch -> {
                if (folderSupported) {
                    // Patching is delegated to the adapter with the holder, and it starts on the
                    // click's thread, not in a new coroutine.
                    adapter.patchGame(viewHolder, game)
                } else {
                    MaterialDialog(view.context)
                        .show {
                            message(R.string.sdcard_not_supported)
                            positiveButton(R.string.ok, click = MenuNoOpCallback)
                        }
                }
            }

            R.string.unpack_repack_scripts -> {
                if (folderSupported) {
                    CoroutineScope(Dispatchers.IO).launch {
                        // Runs on a standalone IO scope with no error handler in its context.
                        copyXdeRpy(view, game)
                    }
                } else {
                    MaterialDialog(view.context)
                        .show {
                            message(R.string.sdcard_not_supported)
                            positiveButton(R.string.ok, click = MenuNoOpCallback)
                        }
                }
            }
            R.string.decrypt -> {
                if (folderSupported) {
                    // Only the listed types have a decrypt path; for any other type this branch
                    // does nothing and only the popup dismissal follows.
                    when (game.type) {
                        "rpgmvxace", "mkxp-z", "rpgmvx", "rpgmxp" -> {
                            // The holder is written by the IO job and read by ArchiveMenuCallback
                            // after the job completes, so the callback sees the file rgssaFileOf
                            // returned, or null if it was never set.
                            val decryptedFile = Ref.ObjectRef<File?>()
                            CoroutineScope(Dispatchers.IO).launch {
                                decryptedFile.element = rgssaFileOf(game)
                            }.invokeOnCompletion(ArchiveMenuCallback(decryptedFile, view))
                        }
                        "rpgmmv", "rpgmmz" -> {
                            // The flag is captured by the job and by the lambda given to
                            // decryptResultHandler. The lambda reads it only when completion
                            // fires, so it sees the value decryptItem finally returned.
                            var decrypted = false

                            // The dialog cannot be cancelled, so it stays up until decryptResultHandler
                            // gets it after the job completes.
                            val dialog = MaterialDialog(view.context)
                            dialog.title(R.string.decrypt)
                            dialog.message(R.string.decrypting)
                            dialog.cancelable(false)
                            dialog.show()
                            // The job runs on Main in the application-wide scope, and the non-null
                            // assertion throws if that scope has not been set.
                            val job = JoiPlay.applicationScope!!.launch(Dispatchers.Main) {
                                decrypted = decryptItem(game)
                            }
                            job.invokeOnCompletion {
                                // decryptResultHandler returns a function that is called right
                                // away with the completion cause, which is null when the job
                                // finished normally.
                                decryptResultHandler(dialog, view) { decrypted }(it)
                            }
                        }
                    }

                } else {
                    MaterialDialog(view.context)
                        .show {
                            message(R.string.sdcard_not_supported)
                            positiveButton(R.string.ok, click = MenuNoOpCallback)
                        }
                }
            }
            R.string.about -> {
                // show alert dialog with the game icon, title, version, type and path
                val dialog = MaterialDialog(viewHolder.itemView.context)
                    .customView(R.layout.dialog_game_about)
                val view = dialog.getCustomView()
                val gameAboutIcon = view.findViewById<AppCompatImageView>(R.id.game_about_icon)
                val gameAboutTitle = view.findViewById<MaterialTextView>(R.id.game_about_title)
                val gameAboutVersion = view.findViewById<MaterialTextView>(R.id.game_about_version)
                val gameAboutType = view.findViewById<MaterialTextView>(R.id.game_about_type)
                val gameAboutPath = view.findViewById<MaterialTextView>(R.id.game_about_path)

                // Icons whose path starts with http are loaded as a Uri with a placeholder and an
                // ImageRequestListener. Existing local files are loaded with disk and network
                // caching off, and any other case falls back to the bundled asset.
                if (game.icon?.startsWith("http") == true) {
                    val icon_url: Uri? = game.icon?.let { Uri.parse(it) }
                    val icon_imageLoader = gameAboutIcon.context.imageLoader
                    val request = ImageRequest.Builder(gameAboutIcon.context)
                        .data(icon_url)
                        .target(gameAboutIcon)
                        .memoryCachePolicy(CachePolicy.ENABLED)
                        .scale(Scale.FILL)
                        .transition(Transition.NONE)
                        .placeholder(R.drawable.icon)
                        .listener(ImageRequestListener(gameAboutIcon, viewHolder, 1))
                        .build()
                    icon_imageLoader.enqueue(request)
                } else {
                    // A null icon, a missing file or a directory all take the asset fallback
                    // below.
                    val icon_file: File? = game.icon?.let { File(it) }
                    if (icon_file != null && icon_file.exists() && icon_file.isFile) {
                        val icon_imageLoader = gameAboutIcon.context.imageLoader
                        val request = ImageRequest.Builder(gameAboutIcon.context)
                            .data(icon_file)
                            .target(gameAboutIcon)
                            .diskCachePolicy(CachePolicy.DISABLED)
                            .networkCachePolicy(CachePolicy.DISABLED)
                            .scale(Scale.FILL)
                            .transition(Transition.NONE)
                            .placeholder(R.drawable.icon)
                            .build()
                        icon_imageLoader.enqueue(request)
                    } else {
                        val icon_file_url: Uri = Uri.parse("file:///android_asset/icon/iconwhite.png")
                        val tv = TypedValue()
                        // With resolveRefs true, tv.data holds the resolved color value, which
                        // ColorFilterTransformation then applies.
                        viewHolder.itemView.let { it.context.theme.resolveAttribute(R.attr.youSecondaryColor, tv, true) }
                        val icon_imageLoader = gameAboutIcon.context.imageLoader
                        val request = ImageRequest.Builder(gameAboutIcon.context)
                            .data(icon_file_url)
                            .target(gameAboutIcon)
                            .diskCachePolicy(CachePolicy.DISABLED)
                            .networkCachePolicy(CachePolicy.DISABLED)
                            .scale(Scale.FILL)
                            .transition(Transition.NONE)
                            .placeholder(R.drawable.icon)
                            .transformations(ColorFilterTransformation(tv.data))
                            .build()
                        icon_imageLoader.enqueue(request)
                    }
                }
                gameAboutTitle.text =
                    viewHolder.itemView.context.resources.getString(R.string.game_about_title, game.title)
                gameAboutVersion.text =
                    viewHolder.itemView.context.resources.getString(R.string.game_about_version, game.version)
                // Type ids are turned into readable names here; any id not listed, including a
                // null type, shows Unknown.
                gameAboutType.text = viewHolder.itemView.context.resources.getString(
                    R.string.game_about_type, when (game.type) {
                        "rpgmxp" -> "RPG Maker XP"
                        "rpgmvx" -> "RPG Maker VX"
                        "rpgmvxace" -> "RPG Maker VX Ace"
                        "rpgmmv" -> "RPG Maker MV"
                        "rpgmmz" -> "RPG Maker MZ"
                        "mkxp-z" -> "RPG Maker (mkxp-z)"
                        "renpy" -> "Ren'Py"
                        "html" -> "HTML"
                        "tyrano" -> "TyranoBuilder"
                        "construct" -> "Construct"
                        "twine" -> "Twine"
                        "flash" -> "Flash"
                        "artemis" -> "Artemis"
                        "kirikiri2" -> "Kirikiri2"
                        else -> "Unknown"
                    }
                )
                // The about dialog shows the stored folder string exactly as it is.
                gameAboutPath.text = viewHolder.itemView.context.resources.getString(R.string.game_about_path, game.folder)

                dialog.show()
            }

            R.string.open_game_folder -> {
                try {
                    // Any exception from opening the folder, such as having no app to handle the
                    // intent, is turned into an error dialog instead of crashing the menu.
                    FileUtils.openInFileManager(view.context, game.folder)
                } catch (e: Exception) {
                    MaterialDialog(view.context)
                        .show {
                            title(R.string.error)
                            message(R.string.intent_failure_msg)
                            positiveButton(R.string.ok)
                        }
                }
            }

            R.string.game_menu_settings_title -> {

                // The game is assigned to the catalog before any option list is read from it.
                val catalog = OptionCatalog(6)
                catalog.game = game
                val options = Options(game)
                // When load returns null, the app-wide default settings are used, so the loop
                // below always has sections to read from.
                val settings: Settings = SettingsFactory.load(catalog.game as Game) ?: AppDefaults.defaultSettings()

                val optionMap = options.optionMap

                val optionList = ArrayList<Option>()

                // Types with no case, such as twine, artemis, kirikiri2 or an unknown type, leave
                // optionList empty.
                when ((catalog.game as Game).type) {
                    "rpgmmv" -> {
                        optionList.addAll(catalog.htmlOptions)
                        optionList.addAll(catalog.mvOptions)
                    }

                    "rpgmmz" -> {
                        optionList.addAll(catalog.htmlOptions)
                        optionList.addAll(catalog.mzOptions)
                    }

                    "rpgmxp" -> optionList.addAll(catalog.rpgOptions)
                    "rpgmvx" -> optionList.addAll(catalog.rpgOptions)
                    "rpgmvxace" -> optionList.addAll(catalog.rpgOptions)

                    "renpy" -> optionList.addAll(catalog.renpyOptions)
                    "html" -> optionList.addAll(catalog.htmlOptions)
                    "tyrano" -> optionList.addAll(catalog.htmlOptions)
                    "construct" -> optionList.addAll(catalog.htmlOptions)
                    "flash" -> optionList.addAll(catalog.flashOptions)
                    "mkxp-z" -> optionList.addAll(catalog.rpgOptions)
                }


                // Each option takes its stored value from the settings section named by its
                // parent, and keeps its catalog default when that key is absent. It is then keyed
                // by name in optionMap, so a later option with the same name replaces an earlier
                // one.
                for (option in optionList) {
                    val optionName = option.name

                    // An unknown parent throws out of onItemClick before the popup is dismissed,
                    // and no dialog is shown.
                    when (option.parent) {
                        "app" -> {
                            option.value = settings.app[optionName] ?: option.value
                            optionMap[optionName] = option
                        }
                        "html" -> {
                            option.value = settings.html[optionName] ?: option.value
                            optionMap[optionName] = option
                        }

                        "others" -> {
                            option.value = settings.others[optionName] ?: option.value
                            optionMap[optionName] = option
                        }

                        "rpg" -> {
                            option.value = settings.rpg[optionName] ?: option.value
                            optionMap[optionName] = option
                        }

                        "renpy" -> {
                            option.value = settings.renpy[optionName] ?: option.value
                            optionMap[optionName] = option
                        }

                        "gamepad" -> {
                            option.value = settings.gamepad[optionName] ?: option.value
                            optionMap[optionName] = option
                        }

                        "essentials" -> {
                            option.value = settings.essentials[optionName] ?: option.value
                            optionMap[optionName] = option
                        }

                        "ruffle" -> {
                            option.value = settings.ruffle[optionName] ?: option.value
                            optionMap[optionName] = option
                        }

                        else -> throw Exception("Unknown parent " + option.parent)
                    }
                }


                // PrimitiveData wrappers are unwrapped to their raw values, so the casts below to
                // Boolean and String work. A value of any other runtime type makes that cast
                // throw.
                optionMap.values.forEach { o -> (o.value as? PrimitiveData)?.let { o.value = it.value() } }
                // An empty map gives only an OK message; no settings dialog is built.
                if (optionMap.isEmpty()) {
                    // no options available
                    MaterialDialog(view.context).show {
                        message(R.string.settings_dialog_no_option_available)
                        positiveButton(R.string.ok)
                    }
                } else {
                    // build layout
                    val dialog = MaterialDialog(view.context).customView(R.layout.dialog_settings)
                    val container =
                        dialog.getCustomView()
                            .findViewById<LinearLayout>(R.id.dialog_settings_container)
                    val inflater =
                        container.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

                    // One row is added for each option, in the map's iteration order; a control
                    // type not handled below adds no row.
                    for (opt in optionMap.values) {

                        val optionText = opt.textRes
                        val optionTitle = opt.titleRes

                        when (opt.controlType) {

                            Options.ControlType.Switch -> {
                                val v = inflater.inflate(R.layout.item_settings_switch, null)

                                val joiItemSettingsSwitchTitle =
                                    v.findViewById<MaterialTextView>(R.id.item_settings_switch_title)
                                val joiItemSettingsSwitchText =
                                    v.findViewById<MaterialTextView>(R.id.item_settings_switch_text)
                                val joiItemSettingsSwitch =
                                    v.findViewById<Switch>(R.id.item_settings_switch_switch)

                                joiItemSettingsSwitchTitle.setText(optionTitle)
                                joiItemSettingsSwitchText.setText(optionText)
                                // The switch starts at the option's current Boolean value, and
                                // OptionCheckListener writes changes back to options.
                                joiItemSettingsSwitch.isChecked = opt.value as Boolean
                                joiItemSettingsSwitch.setOnCheckedChangeListener(OptionCheckListener(options, opt))
                                container.addView(v)
                            }

                            Options.ControlType.SingleChoiceDialog -> {
                                val v =
                                    inflater.inflate(R.layout.item_settings_singlechoicedialog, null)
                                val joiItemSettingsSingleChoiceDialog =
                                    v.findViewById<MaterialTextView>(R.id.item_settings_singlechoicedialog_title)
                                val joiItemSettingsText =
                                    v.findViewById<MaterialTextView>(R.id.item_settings_singlechoicedialog_text)
                                val joiItemSettingsButton =
                                    v.findViewById<MaterialButton>(R.id.item_settings_singlechoicedialog_button)

                                joiItemSettingsSingleChoiceDialog.setText(optionTitle)
                                joiItemSettingsText.setText(optionText)
                                // The button shows the current choice as its label;
                                // OptionChoiceClickListener gets the option, row, options, button
                                // and 3.
                                joiItemSettingsButton.text = opt.value as String
                                joiItemSettingsButton.setOnClickListener(OptionChoiceClickListener(opt, v, options, joiItemSettingsButton, 3))
                                container.addView(v)
                            }

                            Options.ControlType.FileSelection -> {
                                val v =
                                    inflater.inflate(R.layout.item_settings_filechooser, null)

                                val joiItemSettingsTitle = v.findViewById<MaterialTextView>(
                                    R.id.item_settings_filechooser_title
                                )
                                val joiItemSettingsText = v.findViewById<MaterialTextView>(
                                    R.id.item_settings_filechooser_text
                                )
                                val joiItemSettingsButton = v.findViewById<MaterialButton>(
                                    R.id.item_settings_filechooser_button
                                )
                                // Unlike the other rows, the file chooser row does not show the
                                // current value; OptionFileClickListener gets the row, options,
                                // option and 2.
                                joiItemSettingsButton.setOnClickListener(OptionFileClickListener(v, options, opt, 2))
                                joiItemSettingsTitle.setText(optionTitle)
                                joiItemSettingsText.setText(optionText)

                                container.addView(v)
                            }
                        }
                    }
                    // Changes made through the listeners are applied to options, but are saved
                    // only through saveOptionsAction on the positive button. Cancel goes to
                    // NoOpDialogCallback.
                    dialog.positiveButton(R.string.save, click = saveOptionsAction(options))
                    // The negative button only closes the dialog; nothing is written.
                    dialog.negativeButton(R.string.cancel, click = NoOpDialogCallback)

                    dialog.show()

                }
            }
        }
        // The popup is closed on every path that returns normally, including after async work has
        // been started, and that work keeps running afterwards.
        popupWindow.dismiss()
    }
}
