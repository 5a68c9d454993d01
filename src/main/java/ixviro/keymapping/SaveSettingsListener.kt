/*
 * Writes the spinners' keys straight into the arrays of settingsDialog.config, so the change holds
 * in memory even if saving fails; it needs twenty spinners in the listed pair order.
 */
package ixviro.keymapping

import android.util.Log
import android.view.View
import cyou.joiplay.joipad.GamePadActivity
import cyou.joiplay.joipad.R
import cyou.joiplay.joipad.view.KeyCodeSpinner
import dialogs.ErrorDialogBuilder

/**
 * Save of the gamepad settings dialog: the spinners come in pairs (fourth, fifth, sixth, first,
 * second, third, left, right, cleft, cright), each pair giving a button's two key codes. The
 * config is written to the game's gamepad.json and the dialog closes.
 */
class SaveSettingsListener(private val settingsDialog: SettingsDialog, private vararg val spinners: KeyCodeSpinner) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        val config = settingsDialog.config
        val buttons = listOf(config.fourthKeys, config.fifthKeys, config.sixthKeys, config.firstKeys, config.secondKeys,
            config.thirdKeys, config.leftKeys, config.rightKeys, config.cLeftKeys, config.cRightKeys)
        // Button i takes spinners 2i and 2i+1; for example firstKeys, at i = 3, takes spinners 6
        // and 7.
        buttons.forEachIndexed { i, keys ->
            keys[0] = spinners[2 * i].getKey()
            keys[1] = spinners[2 * i + 1].getKey()
        }
        try {
            // With no game nothing is written; otherwise the folder for the game's gamepad.json is
            // created first.
            settingsDialog.game?.let { config.save(GamePadActivity.configFile(it).apply { parentFile?.mkdirs() }) }
        } catch (e: Exception) {
            Log.d("SettingsDialog", Log.getStackTraceString(e))
            ErrorDialogBuilder().apply { title = R.string.error; message = R.string.could_not_save_settings }.show(settingsDialog.context)
        }
        // The dialog closes after a failed save too, once the error dialog has been shown.
        settingsDialog.dialog.dismiss()
    }
}
