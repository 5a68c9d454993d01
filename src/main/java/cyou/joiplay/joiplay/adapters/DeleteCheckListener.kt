/*
 * No-op checkbox callback; the checkbox state is read from the dialog instead.
 */
package cyou.joiplay.joiplay.adapters

internal object DeleteCheckListener : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {}
}
