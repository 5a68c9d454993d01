/*
 * A coroutine block that waits until the activity has a current fragment and, if that is a
 * SettingsFragment, navigates to the launcher. The fragment is kept in a shared ObjectRef, so the
 * caller can read the fragment found here. A ref the caller already filled skips the wait.
 */
package cyou.joiplay.joiplay.activities

import android.os.Bundle
import androidx.fragment.app.Fragment
import cyou.joiplay.joiplay.R
import cyou.joiplay.joiplay.fragments.LauncherFragment
import cyou.joiplay.joiplay.fragments.SettingsFragment
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref

class AwaitLauncherFragment(
    private val fragment: Ref.ObjectRef<Fragment?>,
    private val activity: MainActivity,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Polls with no delay or suspension until findCurrentFragment returns a fragment; the loop
        // never exits while it keeps returning null.
        while (fragment.element == null) fragment.element = MainActivity.findCurrentFragment(activity.getSupportFragmentManager())
        // Only a SettingsFragment leads to navigation; any other non-launcher fragment stays put.
        if (fragment.element !is LauncherFragment) {
            // The Bundle passed is empty, so the launcher destination receives no arguments.
            if (fragment.element is SettingsFragment) activity.navController.navigate(R.id.action_settingsFragment_to_launcherFragment2, Bundle())
        }
    }
}
