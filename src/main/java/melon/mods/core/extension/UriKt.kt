/*
 * Resolves an Android Uri to a File by trying parsers in a fixed order and returning the first
 * non-null result. Each private helper returns null when its case does not apply, so a later
 * parser runs only when every earlier one has returned null. The androidx toFile call runs last
 * and throws for non-file schemes.
 */
package melon.mods.core.extension

import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import androidx.core.net.toFile
import java.io.File
import timber.log.Timber

fun Uri.toFile(context: Context): File {
    val localFile = parseAsFile(this)
    if (localFile != null) return localFile

    val docFile = parseAsDocumentUri(this, context)
    if (docFile != null) return docFile

    val treeFile = parseAsTreeUri(this)
    if (treeFile != null) return treeFile

    val csFile = parseWithContentResolver(this, context)
    if (csFile != null) return csFile

    val contentFile = parseAsContentTree(this)
    if (contentFile != null) return contentFile

    // as a fallback use the androidx conversion, which only accepts file URIs
    return this.toFile()
}

private fun parseAsFile(uri: Uri): File? {
    if (uri.scheme == "file") {
        return uri.path?.let { File(it) }
    }
    return null
}

// Document Provider URIs
private fun parseAsDocumentUri(uri: Uri, context: Context): File? {
    if (DocumentsContract.isDocumentUri(context, uri)) {
        val docId = DocumentsContract.getDocumentId(uri)
        // A document id such as "primary:Download/a.txt" splits into two parts and gives <external
        // storage>/Download/a.txt. The part before ':' is ignored, and ids without ':' fall
        // through.
        val parts = docId.split(':')
        if (parts.size > 1) {
            return File("${Environment.getExternalStorageDirectory().absolutePath}/${parts[1]}")
        }
    }
    return null
}

private fun parseAsTreeUri(uri: Uri): File? {
    // isTreeUri needs API 24, so older devices skip this parser.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && DocumentsContract.isTreeUri(uri)) {
        val treeDocId = DocumentsContract.getTreeDocumentId(uri)
        val parts = treeDocId.split(':')
        if (parts.size > 1) {
            return File("${Environment.getExternalStorageDirectory().absolutePath}/${parts[1]}")
        }
    }
    return null
}

private fun parseWithContentResolver(uri: Uri, context: Context): File? {
    try {
        val cursor = context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)
        val path = cursor?.use {
            if (it.moveToFirst()) {
                it.getString(0)
            } else null
        }
        return path?.let { File(it) }
    } catch (e: Exception) {
        // Query failures are logged and swallowed so the chain continues.
        Timber.e(e)
    }
    return null
}

// Content URIs
private fun parseAsContentTree(uri: Uri): File? {
    return if (uri.toString().startsWith("content://com.android.providers.downloads.documents/tree")) {
        // The text after the prefix becomes the path as is, without URI decoding.
        val path = uri.toString().substringAfter("content://com.android.providers.downloads.documents/tree")
        File(path)
    } else null
}
