/*
 * Works with Storage Access Framework tree URIs. It checks for a persisted write grant on a URI,
 * takes persistable read and write grants, creates nested directories and opens an output stream
 * on a new file. Both mkdirs and createFile go through internalMkdirs, which passes the path
 * segments through mkdir one at a time, with each new directory URI becoming the root for the next
 * segment. A null at any step gives a null result.
 */
package melon.mods.core.ui.permission

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.documentfile.provider.DocumentFile
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.io.FileNotFoundException
import java.io.OutputStream
import javax.inject.Inject
import javax.inject.Singleton
import timber.log.Timber

@Singleton
class FilesAccessHelper @Inject constructor(
    @ApplicationContext private val context: Context
) {
    /**
     * Only a persisted grant whose URI matches exactly counts, and it must include write access.
     * No match, or a read-only grant, gives false.
     */
    fun isAccessGranted(uri: Uri): Boolean {
        return context.contentResolver
            .persistedUriPermissions
            .firstOrNull { it.uri == uri }
            ?.isWritePermission == true
    }

    @SuppressLint("WrongConstant")
    fun grantPermissions(context: Context, uri: Uri) {
        val flags =
            Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
        context.grantUriPermission(context.packageName, uri, flags)
        // The persisted grant is what isAccessGranted later looks up.
        context.contentResolver.takePersistableUriPermission(uri, flags)
    }

    private fun mkdir(root: Uri?, newDirName: String): Uri? {
        val treeRoot = root?.let { DocumentFile.fromTreeUri(context, it) }
        val file = treeRoot?.findFile(newDirName)
        // An existing directory is reused rather than duplicated. A null root, or a tree that
        // cannot be opened, returns null.
        return if (file == null || !file.exists()) {
            treeRoot?.createDirectory(newDirName)
        } else {
            file
        }?.uri
    }

    fun mkdirs(root: Uri, path: String): Uri? {
        Timber.d("mkdirs(root=$root, path=$path)")
        return internalMkdirs(root, path)
    }

    @Throws(FileNotFoundException::class)
    fun createFile(root: Uri, filePath: String?, fileName: String): OutputStream? {
        Timber.d("createFile(root=$root, filePath=$filePath, fileName=$fileName)")

        val destination = if (filePath.isNullOrEmpty()) {
            root
        } else {
            // If any directory segment cannot be made, no file is created and null is returned.
            internalMkdirs(root, filePath) ?: return null
        }

        // An existing file with the same name is replaced
        val tree = DocumentFile.fromTreeUri(context, destination)
        if (tree?.findFile(fileName)?.exists() == true) {
            tree.findFile(fileName)?.delete()
        }

        return tree?.createFile("application/octet-stream", fileName)
            ?.let { context.contentResolver.openOutputStream(it.uri) }
    }

    private fun internalMkdirs(root: Uri?, path: String): Uri? {
        // Example: "a//b/" splits into ["a","","b",""]. Once the empty parts are dropped, this
        // calls mkdir(root,"a") and then mkdir(uriOfA,"b").
        return path.split(File.separator)
            .filterNot { it.isEmpty() }
            .fold(root) { result, name -> result?.let { mkdir(it, name) } }
    }
}
