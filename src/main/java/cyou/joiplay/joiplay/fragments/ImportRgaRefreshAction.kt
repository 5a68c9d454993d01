/*
 * Refreshes the launcher after an RGA import by scrolling the game list to the top and resetting
 * the layout.
 */
package cyou.joiplay.joiplay.fragments

internal class ImportRgaRefreshAction(
    private val fragment: LauncherFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.scrollListToTop()
        LauncherFragment.resetLayout(fragment)
    }
}
