/*
 * Serves a documents provider's query and createDocument calls from real files under Robolectric's
 * external storage directory, mapping document ids to files and back. Tests install it for the
 * external storage authority and create the game folder at gameFiles; the app then lists and
 * creates documents through the content resolver. Each new file gets an output stream supplier
 * registered, so writes land directly in it. zipOf builds the mod archives that the install tests
 * feed in.
 */
package melon.mods

import android.content.ContentProvider
import android.content.ContentValues
import android.net.Uri
import android.database.MatrixCursor
import android.os.Bundle
import android.os.Environment
import android.os.storage.StorageManager
import android.provider.DocumentsContract
import android.provider.DocumentsContract.Document
import androidx.test.core.app.ApplicationProvider
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.StorageVolumeBuilder
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * Stands in for the phone's external storage documents provider (a plain ContentProvider:
 * Robolectric's resolver calls the query form that DocumentsProvider refuses). Document ids are
 * "primary:<path under Environment.getExternalStorageDirectory()>", as on a phone.
 */
class GameFolderProvider : ContentProvider() {
    /**
     * Read on every use, not cached at creation.
     */
    private val root get() = Environment.getExternalStorageDirectory()
    /**
     * Strips the primary: prefix from the URI's document id and resolves the rest under root, so
     * primary:Android/data lands at root/Android/data.
     */
    private fun file(uri: Uri) = File(root, DocumentsContract.getDocumentId(uri).removePrefix("primary:"))
    /**
     * The inverse of file: root/Android/data/x.zip gives primary:Android/data/x.zip.
     */
    private fun id(file: File) = "primary:" + file.relativeTo(root).path

    override fun onCreate() = true

    /**
     * A URI ending in children lists the directory's entries, or none when it is not a directory,
     * since listFiles then gives null. Any other URI yields one row for its document, or none if
     * the file does not exist.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?) =
        if (uri.lastPathSegment == "children") rows(projection, file(uri).listFiles().orEmpty().toList())
        else rows(projection, listOf(file(uri)).filter { it.exists() })

    /** DocumentsContract.createDocument: method "android:createDocument", the parent under "uri". */
    override fun call(method: String, arg: String?, extras: Bundle?): Bundle {
        // Any other method fails with IllegalStateException.
        check(method == "android:createDocument")
        @Suppress("DEPRECATION") val parentUri = extras!!.getParcelable<Uri>("uri")!!
        // A missing parent, or one that is a plain file, gives FileNotFoundException.
        val parent = file(parentUri).takeIf { it.isDirectory } ?: throw FileNotFoundException(parentUri.toString())
        val file = File(parent, extras.getString(Document.COLUMN_DISPLAY_NAME)!!)
        // The new document's URI is built under the parent's tree, with the child's id taken from
        // its path.
        val uri = DocumentsContract.buildDocumentUriUsingTree(parentUri, id(file))
        // A directory MIME type makes a folder; anything else makes an empty file.
        if (extras.getString(Document.COLUMN_MIME_TYPE) == Document.MIME_TYPE_DIR) file.mkdir() else {
            file.createNewFile()
            // openOutputStream(uri) writes straight to the file: under Robolectric on JDK 17 a
            // ParcelFileDescriptor's close needs --add-opens java.base/java.io, which the build lacks.
            shadowOf(context!!.contentResolver).registerOutputStreamSupplier(uri) { FileOutputStream(file) }
        }
        // The caller reads the new document's URI back from the uri key.
        return Bundle().apply { putParcelable("uri", uri) }
    }

    /**
     * Only query and call are served; the other operations do nothing.
     */
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0

    /**
     * Without a projection, only the document id column is returned. Columns other than id, name
     * and MIME type are null, and every plain file reports application/octet-stream.
     */
    private fun rows(projection: Array<String>?, files: List<File>) =
        MatrixCursor(projection ?: arrayOf(Document.COLUMN_DOCUMENT_ID)).apply {
            files.forEach { file ->
                addRow(columnNames.map {
                    when (it) {
                        Document.COLUMN_DOCUMENT_ID -> id(file)
                        Document.COLUMN_DISPLAY_NAME -> file.name
                        Document.COLUMN_MIME_TYPE -> if (file.isDirectory) Document.MIME_TYPE_DIR else "application/octet-stream"
                        else -> null
                    }
                })
            }
        }

    companion object {
        const val GAME_DIR = "Android/data/com.studio27.MelonPlayground"
        /**
         * The percent-encoded tree of the game's files folder. Its id is
         * primary:Android/data/com.studio27.MelonPlayground/files, which matches gameFiles.
         */
        const val TREE_URI =
            "content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fdata%2Fcom.studio27.MelonPlayground%2Ffiles"

        val gameFiles get() = File(Environment.getExternalStorageDirectory(), "$GAME_DIR/files")

        /** Registers the provider for the phone's documents authority. */
        fun install() {
            // Must run before the app touches the authority; the install tests call it first.
            Robolectric.setupContentProvider(GameFolderProvider::class.java, "com.android.externalstorage.documents")
        }

        /**
         * Each entry's content is its own name, so a copied file shows which entry it came from.
         * use closes the zip before the bytes are taken, so the archive is complete.
         */
        fun zipOf(vararg names: String): ByteArray = ByteArrayOutputStream().also { bytes ->
            ZipOutputStream(bytes).use { zip ->
                names.forEach { zip.putNextEntry(ZipEntry(it)); zip.write(it.toByteArray()); zip.closeEntry() }
            }
        }.toByteArray()
    }
}
