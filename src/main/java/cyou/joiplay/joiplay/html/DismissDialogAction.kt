/*
 * Reusable MaterialDialog callback that dismisses whichever dialog it is given.
 */
package cyou.joiplay.joiplay.html

import com.afollestad.materialdialogs.MaterialDialog

object DismissDialogAction : (MaterialDialog) -> Unit {
	override fun invoke(it: MaterialDialog) {
		it.dismiss()
	}
}
