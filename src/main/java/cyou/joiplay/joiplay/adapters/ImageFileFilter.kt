/*
 * Accepts directories so browsing still works, plus files ending in png, webp, ico, jpg or jpeg.
 * The comparison is case-sensitive, so "PNG" is rejected.
 */
package cyou.joiplay.joiplay.adapters

import java.io.File

object ImageFileFilter : Function1<File, Boolean> {
    override fun invoke(file: File): Boolean {
        return file.isDirectory or (file.extension == "png") or (file.extension == "webp") or (file.extension == "ico") or (file.extension == "jpg") or (file.extension == "jpeg")
    }
}
