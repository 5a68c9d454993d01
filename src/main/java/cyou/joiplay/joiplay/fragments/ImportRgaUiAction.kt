/*
 * Completion callback that passes ImportRgaRefreshAction to LauncherFragment.runOnUi for this
 * fragment.
 */
package cyou.joiplay.joiplay.fragments

internal class ImportRgaUiAction(
    private val fragment: LauncherFragment,
) : () -> Unit {
    override fun invoke() {
        LauncherFragment.runOnUi(fragment, ImportRgaRefreshAction(fragment))
    }
}
