/*
 * Picker filter that keeps directories browsable and accepts files whose extension is exactly png,
 * webp, ico, jpg or jpeg.
 */
package cyou.joiplay.joiplay.fragments

import java.io.File

val GameIconFileFilter = { file: File ->
    file.isDirectory || file.extension.contentEquals("png") || file.extension
        .contentEquals("webp") || file.extension.contentEquals("ico") || file.extension
        .contentEquals("jpg") || file.extension.contentEquals("jpeg")
}
