/*
 * A callback that reloads the launcher's game list and then scrolls it back to the top, in that
 * order.
 */
package cyou.joiplay.joiplay.fragments

/**
 * Holds the fragment, keeping it reachable for as long as this callback lives.
 */
class RefreshAndScrollToTopAction (private val fragment: LauncherFragment): () -> Unit {
    override fun invoke() {
        fragment.refreshGameList()
        fragment.scrollListToTop()
    }
}
