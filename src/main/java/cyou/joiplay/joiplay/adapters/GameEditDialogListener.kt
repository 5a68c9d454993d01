/*
 * Opens one of two pickers from the game edit dialog, chosen by mode. Mode 1, from the constructor
 * taking a TextView and ImageView, shows a file chooser that starts in the game's folder and is
 * filtered by ImageFileFilter. Its selection handler receives targetRef, the path label, the icon
 * and the dialog. Mode 0, from the constructor taking a type map and a Button, shows a
 * single-choice list of the map's values and sends the pick to EditGameTypeListener with
 * targetRef.
 */
package cyou.joiplay.joiplay.adapters

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.files.fileChooser
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import cyou.joiplay.commons.models.Game
import cyou.joiplay.joiplay.R
import java.io.File
import kotlin.jvm.internal.Ref

/**
 * data and view hold different types per mode: a TextView and an ImageView in mode 1, the type map
 * and a Button in mode 0. onClick casts them back on that basis.
 */
class GameEditDialogListener private constructor(
    val mode: Int,
    val context: Context,
    val game: Game,
    val targetRef: Ref.ObjectRef<String?>,
    val data: Any,
    val view: View
) : View.OnClickListener {

    constructor(context: Context, game: Game, targetRef: Ref.ObjectRef<String?>, picPath: TextView, icon: ImageView) :
        this(1, context, game, targetRef, picPath, icon)

    constructor(context: Context, types: Map<String, String>, game: Game, targetRef: Ref.ObjectRef<String?>, type: Button) :
        this(0, context, game, targetRef, types, type)

    override fun onClick(v: View) {
        if (mode != 0) {
            val picPath = data as TextView
            val icon = view as ImageView
            MaterialDialog(context).also { dialog ->
                dialog.title(R.string.chose_file)
                dialog.negativeButton(R.string.cancel, click = EditDialogCancelListener)
                dialog.positiveButton(R.string.choose)
                dialog.fileChooser(context, initialDirectory = File(game.folder), filter = ImageFileFilter, selection = IconFileSelectedHandler(targetRef, picPath, icon, dialog))
                dialog.show()
            }
            return
        }
        val types = data as Map<String, String>
        val type = this.view as Button
        val dialog = MaterialDialog(context)
        // The initial selection is the index of the display name for the game's current type, and
        // an unknown type selects the first value. For example, types {a to A, b to B} with type
        // "c" gives index 0.
        dialog.listItemsSingleChoice(items = types.values.toList(), initialSelection = types.values.indexOf(types[game.type]
            ?: types.values.first()), selection = EditGameTypeListener(targetRef, types, type))
        dialog.show()
    }
}
