/*
 * A suspend lambda that repeats findCurrentFragment on the activity's fragment manager until it
 * returns non-null; a fragment already in the Ref ends it at once.
 */
package cyou.joiplay.joiplay.activities

import androidx.fragment.app.Fragment
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref

class AwaitCurrentFragment(
    private val fragment: Ref.ObjectRef<Fragment?>,
    private val activity: MainActivity,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Same polling as in onCreate; the result stays in the shared ref for the caller.
        while (fragment.element == null) fragment.element = MainActivity.findCurrentFragment(activity.getSupportFragmentManager())
    }
}
