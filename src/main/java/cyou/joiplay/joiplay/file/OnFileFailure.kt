/*
 * Shared no-argument callback object whose invocation has no effect at all.
 */
package cyou.joiplay.joiplay.file

object OnFileFailure : () -> Unit {
    override fun invoke() { }
}
