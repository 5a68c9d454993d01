/*
 * Zero-argument callback that scrolls the fragment's game list back to the top.
 */
package cyou.joiplay.joiplay.fragments

internal class ScrollListToTopAction(
    private val fragment: LauncherFragment
) : Function0<Unit> {
    override fun invoke() {
        fragment.scrollListToTop()
    }
}
