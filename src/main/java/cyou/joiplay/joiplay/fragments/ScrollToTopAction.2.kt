package cyou.joiplay.joiplay.fragments

class ScrollToTopAction(private val fragment: LauncherFragment) : () -> Unit {
    override fun invoke() {
        // Despite the class name, this only refreshes the game list.
        fragment.refreshGameList()
    }
}
