/*
 * Test ContentProvider that answers DocumentsContract requests with plain local files, so
 * storage-access code can run against a temp folder. Document ids are absolute paths. query turns
 * the id back into a File and lists its children when the URI ends in "children", or describes the
 * file itself otherwise. openFile opens that path in the requested mode, and call creates new
 * files. treeUri registers the provider under the "test.documents" authority and must be called
 * before any of its URIs are resolved.
 */
package cyou.joiplay.joiplay.fragments

import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.provider.DocumentsContract
import android.provider.DocumentsContract.Document
import java.io.File
import org.robolectric.Robolectric

/** Serves local folders under the document-tree URIs that the system folder picker hands out. */
class FolderDocumentsProvider : ContentProvider() {
    /**
     * Adds one cursor row per file. Folders get the directory MIME type, anything else a generic
     * binary type, and no document has any flags set.
     */
    private fun MatrixCursor.add(file: File) = newRow().apply {
        add(Document.COLUMN_DOCUMENT_ID, file.absolutePath).add(Document.COLUMN_DISPLAY_NAME, file.name).add(Document.COLUMN_SIZE, file.length())
        add(Document.COLUMN_MIME_TYPE, if (file.isDirectory) Document.MIME_TYPE_DIR else "application/octet-stream").add(Document.COLUMN_FLAGS, 0)
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?) =
        MatrixCursor(projection).apply {
            val file = File(DocumentsContract.getDocumentId(uri))
            if (uri.lastPathSegment == "children") file.listFiles()!!.forEach { add(it) } else add(file)
        }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(File(DocumentsContract.getDocumentId(uri)), ParcelFileDescriptor.parseMode(mode))

    /** Creates a document as a file in the parent's folder. */
    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        // Only the create-document call is answered; every other method gets null.
        if (method != "android:createDocument") return null
        val parent = extras!!.getParcelable<Uri>(DocumentsContract.EXTRA_URI)!!
        // The display name becomes the file's name inside the parent's folder, and createNewFile
        // leaves any existing file as it is. The returned URI stays under the parent's tree, with
        // the new path as its document id.
        val file = File(DocumentsContract.getDocumentId(parent), extras.getString(Document.COLUMN_DISPLAY_NAME)!!).apply { createNewFile() }
        return Bundle().apply { putParcelable(DocumentsContract.EXTRA_URI, DocumentsContract.buildDocumentUriUsingTree(parent, file.absolutePath)) }
    }

    override fun onCreate() = true
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0

    companion object {
        /** Registers the provider and gives the tree URI of [folder], as the picker returns it. */
        fun treeUri(folder: File): Uri {
            Robolectric.setupContentProvider(FolderDocumentsProvider::class.java, "test.documents")
            return DocumentsContract.buildTreeDocumentUri("test.documents", folder.absolutePath)
        }
    }
}
