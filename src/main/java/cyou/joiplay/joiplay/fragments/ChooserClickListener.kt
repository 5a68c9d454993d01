/*
 * Opens a file chooser for a game file (type 0) or an icon (type 1), or else expands and collapses
 * a section. Both chooser modes build the same dialog and pick the start folder the same way,
 * differing only in the cancel action, the file filter and the selection listener. The picked file
 * goes to GameFilePickedListener or GameIconPickedListener, which act on the given fragment.
 */
package cyou.joiplay.joiplay.fragments

import android.os.Environment
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.view.isVisible
import com.afollestad.materialdialogs.files.fileChooser
import cyou.joiplay.joiplay.models.GameMapLoader
import cyou.joiplay.joiplay.R
import com.afollestad.materialdialogs.MaterialDialog
import java.io.File

/**
 * type 0 picks a game file and type 1 an icon image, each with a start path and a LauncherFragment.
 * Any other type toggles a LinearLayout and rotates an ImageView.
 */
class ChooserClickListener(
    val first: Any?,
    val type: Int,
    val second: Any?
) : View.OnClickListener {
    override fun onClick(v: View) {
        // These string resources are only used by the two chooser branches; the toggle branch
        // ignores them.
        val chooseRes = R.string.choose
        val cancelRes = R.string.cancel
        val titleRes = R.string.chose_file
        when (type) {
            0 -> {
                // Pick a game file, starting in the folder chosen below.
                val startFolder = first as String?
                second as LauncherFragment
                val chooser =
                    MaterialDialog(v.context)
                        .title(titleRes)
                        .negativeButton(cancelRes, click = FileChooserCancelAction)
                        .positiveButton(chooseRes)
                // Start folder order: the given path if it is not null or blank, then the folder
                // holding the fragment's current game file, then the app setting defFolder, then
                // the external storage root. Example: no path and gameFile "/sdcard/Games/a.zip"
                // starts in "/sdcard/Games".
                if (startFolder.isNullOrBlank()) {
                    if (!second.gameFile.isBlank()) {
                        second.gameFile.let { File(it).parent }
                    } else {
                        GameMapLoader.getSettings()
                            .app["defFolder"]
                            ?.stringValue
                            ?: Environment.getExternalStorageDirectory().absolutePath
                    }
                } else {
                    startFolder
                }.let {
                    // fileChooser returns the dialog it configures, so the trailing show() opens
                    // the chooser with the filter and listener already attached.
                    chooser.fileChooser(
                        second.requireContext(),
                        File(it),
                        GameFileFilter,
                        selection = GameFilePickedListener(second)
                    )
                }.show()
            }

            1 -> {
                val startFolder = first as String?
                second as LauncherFragment
                val chooser =
                    MaterialDialog(v.context)
                        .title(titleRes)
                        .negativeButton(cancelRes, click = IconChooserCancelAction)
                        .positiveButton(chooseRes)
                if (startFolder.isNullOrBlank()) {
                    if (!second.gameFile.isBlank()) {
                        second.gameFile.let { File(it).parent }
                    } else {
                        GameMapLoader.getSettings()
                            .app["defFolder"]
                            ?.stringValue
                            ?: Environment.getExternalStorageDirectory().absolutePath
                    }
                } else {
                    startFolder
                }.let {
                    // Unlike the game listener, the icon listener also receives the chooser dialog
                    // itself.
                    chooser.fileChooser(
                        second.requireContext(),
                        File(it),
                        GameIconFileFilter,
                        selection = GameIconPickedListener(second, chooser)
                    )
                }.show()
            }

            else -> {
                // Expand or collapse the section and rotate the arrow icon.
                first as LinearLayout
                // Casts throw ClassCastException if this type is given anything but a LinearLayout
                // and an ImageView.
                second as ImageView
                // The arrow rotates over 1000 ms, but visibility changes at once; a visible
                // section turns the arrow back to 0 and hides, a hidden one turns it to 180 and
                // shows.
                if (first.isVisible) {
                    second.animate().rotation(0f).setDuration(1000).start()
                    first.visibility = View.GONE
                } else {
                    second.animate().rotation(180f).setDuration(1000).start()
                    first.visibility = View.VISIBLE
                }
            }
        }
    }
}
