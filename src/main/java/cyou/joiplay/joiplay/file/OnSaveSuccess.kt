/*
 * Shared callback object taking a Uri, with an empty invoke body.
 */
package cyou.joiplay.joiplay.file

import android.net.Uri

object OnSaveSuccess : (Uri) -> Unit {
    override fun invoke(uri: Uri) { }
}
