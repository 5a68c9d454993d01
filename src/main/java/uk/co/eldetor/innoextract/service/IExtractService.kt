/*
 * Service contract for extracting an archive into a directory, checking a file with a Boolean
 * callback result, and reporting ongoing extraction.
 */
package uk.co.eldetor.innoextract.service

import java.io.File

interface IExtractService {
    fun extract(archiveFile: File, outputDirectory: File, extractCallback: ExtractCallback)
    fun check(file: File, callback: (Boolean) -> Unit)
    /**
     * Default overload forwards to the lambda form using the callback's onResult.
     */
    fun check(toCheck: File, callback: CheckCallback) {
        check(toCheck, callback::onResult)
    }
    fun isExtractInProgress() : Boolean
}
