package cyou.joiplay.joiplay.utilities

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.snackbar.Snackbar

/**
 * Shared screen helpers of the launcher. Only the members the settings and lock screens call are
 * here; area B adds the game-launch members.
 */
object GameLauncher {
    /** Sets the activity up before a screen is shown; the screens call it first. */
    @JvmStatic
    fun prepare(activity: Activity) {
    }

    /** Short message at the bottom of the given view. */
    @JvmStatic
    fun showMessage(context: Context, view: View, @StringRes stringId: Int) {
        Snackbar.make(view, context.getString(stringId), Snackbar.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun showSnackbar(context: Context, view: View, @StringRes stringId: Int) = showMessage(context, view, stringId)

    /** The lock screen hides the toolbar until it is unlocked. */
    @JvmStatic
    fun enterLockScreen(activity: Activity) {
        (activity as? AppCompatActivity)?.supportActionBar?.hide()
    }
}
