/*
 * Shared no-argument callback object; calling it performs no work at all.
 */
package cyou.joiplay.joiplay.file

object OnFolderFailure : () -> Unit {
    override fun invoke() { }
}
