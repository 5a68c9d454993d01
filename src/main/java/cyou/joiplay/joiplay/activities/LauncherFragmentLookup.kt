package cyou.joiplay.joiplay.activities

import cyou.joiplay.joiplay.fragments.LauncherFragment
import kotlin.jvm.internal.Ref

/**
 * Repeatedly looks up the current fragment until it returns one, which
 * is stored in [ref] as a [LauncherFragment]. Note that this spins for
 * as long as no fragment is found.
 */
internal fun MainActivity.findLauncherFragment(ref: Ref.ObjectRef<LauncherFragment>) {
    // The loop exits only after a non-null fragment is stored; a non-null fragment of another type
    // makes the cast throw.
    while (ref.element == null) {
        ref.element = MainActivity.findCurrentFragment(supportFragmentManager) as LauncherFragment?
    }
}
