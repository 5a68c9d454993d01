package cyou.joiplay.joiplay.utilities

import android.app.Activity

/**
 * Starts games (issue [B] writes this class). The players call only the per-activity setup here,
 * which has nothing to do yet.
 */
object GameLauncher {
    @JvmStatic
    fun prepare(activity: Activity) {}

    @JvmStatic
    fun initialize(activity: Activity) = prepare(activity)
}
