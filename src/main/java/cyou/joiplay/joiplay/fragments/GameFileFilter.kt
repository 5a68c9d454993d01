/*
 * Picker filter that keeps directories browsable and accepts files whose extension is exactly exe,
 * html, sh, py or swf.
 */
package cyou.joiplay.joiplay.fragments

import java.io.File

val GameFileFilter = { file: File ->
    file.isDirectory || file.extension.contentEquals("exe") || file.extension
        .contentEquals("html") || file.extension.contentEquals("sh") || file.extension
        .contentEquals("py") || file.extension.contentEquals("swf")
}
