/*
 * Shared no-argument callback object whose invoke body is entirely empty.
 */
package cyou.joiplay.joiplay.file

object OnSaveFailure : () -> Unit {
    override fun invoke() { }
}
