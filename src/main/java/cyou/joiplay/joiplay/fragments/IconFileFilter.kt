package cyou.joiplay.joiplay.fragments

import java.io.File

object IconFileFilter : (File) -> Boolean {
    override fun invoke(it1: File): Boolean {
        // Directories pass so the user can navigate. Files must end in png, jpg, ico or webp, in
        // any case; "jpeg" is not matched.
        return (it1.isDirectory
                || it1.extension.lowercase() == "png"
                || it1.extension.lowercase() == "jpg"
                || it1.extension.lowercase() == "ico"
                || it1.extension.lowercase() == "webp")
    }
}
