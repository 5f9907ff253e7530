/*
 * Unpacks a downloaded zip into the game's external files area. Entries ending in .melmod go to
 * Mods and entries ending in .melsave go to Saves, whatever their letter case. install reads the
 * entries on the IO dispatcher and picks an output route by Android version: on Q and later it
 * writes through the storage access framework, and on earlier versions through a plain File path.
 * It reports each outcome both as a user event through the injected queue and as an analytics
 * event. After a successful copy it may offer an in-app review prompt.
 */
package melon.mods.feature.main.domain

import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import androidx.annotation.RequiresApi
import androidx.documentfile.provider.DocumentFile
import com.google.android.play.core.review.ReviewManagerFactory
import java.io.File
import java.io.OutputStream
import java.util.Locale
import java.util.zip.ZipFile
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import melon.mods.R
import melon.mods.core.Features
import melon.mods.core.analytics.AnalyticsSender
import melon.mods.core.extension.getErrorText
import melon.mods.core.extension.findActivity
import melon.mods.core.presentation.event.EventQueue
import melon.mods.core.presentation.event.EventsDispatcher
import melon.mods.core.presentation.event.showError
import melon.mods.core.presentation.event.showMessage
import timber.log.Timber

class InstallModDelegate @Inject constructor(
    private val sender: AnalyticsSender,
    override val events: EventQueue
) : EventsDispatcher {

    /**
     * modId and modName are used only in analytics payloads. The result reaches the user through
     * events rather than a return value, and any exception from the zip or the streams ends in the
     * catch below.
     */
    suspend fun install(context: Context, zipFile: File, modId: Int, modName: String): Unit =
        withContext(Dispatchers.IO) {
            try {
                // This is set only after an entry has been copied, so a zip with no matching
                // entries ends in the incorrect-zip error.
                var modsFound = false
                ZipFile(zipFile).use { zip ->
                    zip.entries().asSequence().forEach { entry ->
                        Timber.d("Installing file ${entry.name}")
                        // Lowercasing with the root locale keeps the match independent of the
                        // device language, so "Car.MELMOD" still goes to Mods.
                        val lowerName = entry.name.lowercase(Locale.ROOT)
                        val destDirName = when {
                            lowerName.endsWith(".melmod") -> "Mods"
                            lowerName.endsWith(".melsave") -> "Saves"
                            else -> null
                        }
                        Timber.d("Destination directory is $destDirName")
                        if (destDirName == null) return@forEach
                        // Every character except ASCII letters, digits and dots becomes an
                        // underscore, which also flattens folders: "my mods/car 1.melmod" is
                        // written as "my_mods_car_1.melmod".
                        val destFileName = entry.name.replace("[^A-Za-z0-9.]".toRegex(), "_")
                        Timber.d("Destination file name is $destFileName")
                        // A destination that cannot be opened aborts the whole installation
                        val output = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            getOutputStream(context, destDirName, destFileName) ?: return@withContext
                        } else {
                            // The pre-Q route returns a stream directly, and any failure there
                            // throws into the catch below.
                            getOutputStream(destDirName, destFileName)
                        }
                        // Both the entry stream and the destination stream are closed after each
                        // copy, even when the copy throws.
                        zip.getInputStream(entry).use { input ->
                            output.use { input.copyTo(it) }
                        }
                        modsFound = true
                    }
                }
                if (modsFound) {
                    showMessage(R.string.mod_installed)
                    sender.send("mod_install_success")
                    showRater(context)
                } else {
                    showError(R.string.mod_error_install_incorrect_zip)
                    sender.send(
                        "mod_error_install_incorrect_zip",
                        mapOf("name" to modName, "id" to modId)
                    )
                }
            } catch (e: Exception) {
                // A failure on a later entry lands here too, after earlier entries have already
                // been written.
                Timber.e(e)
                sender.send(
                    "mod_error_install",
                    mapOf("error" to e.getErrorText(), "name" to modName, "id" to modId)
                )
                showMessage(e.getErrorText())
            }
        }

    // Writes through the storage access framework into the game's files directory
    @RequiresApi(Build.VERSION_CODES.Q)
    private fun getOutputStream(context: Context, dirName: String, fileName: String): OutputStream? =
        DocumentFile.fromTreeUri(
            context,
            Uri.parse(
                "content://com.android.externalstorage.documents" +
                        "/tree/primary%3AAndroid%2Fdata%2Fcom.studio27.MelonPlayground%2Ffiles"
            )
        )?.let { dataDir ->
            (dataDir.findFile(dirName)?.takeIf { it.exists() } ?: dataDir.createDirectory(dirName))
                .let { modsDir ->
                    if (modsDir == null) {
                        // Each failure point in this method sends its own analytics event and
                        // error, then returns null. That null makes install stop with no further
                        // message.
                        sender.send("mod_error_install_destination_dir_unavailable")
                        showError(R.string.mod_error_install_destination_dir_unavailable)
                        return null
                    } else {
                        // A null from createFile and a null from opening the new document's stream
                        // are reported as separate errors.
                        modsDir.createFile("application/octet-stream", fileName)?.let { modFile ->
                            context.contentResolver.openOutputStream(modFile.uri)
                                ?: run {
                                    sender.send("mod_error_install_destination_file_not_written")
                                    showError(R.string.mod_error_install_destination_file_not_written)
                                    return null
                                }
                        } ?: run {
                            sender.send("mod_error_install_destination_file_not_created")
                            showError(R.string.mod_error_install_destination_file_not_created)
                            return null
                        }
                    }
                }
        } ?: run {
            // Reached when fromTreeUri gives null for the game directory.
            sender.send("mod_error_install_game_dir_unavailable")
            showError(R.string.mod_error_install_game_dir_unavailable)
            return null
        }


    // Writes directly to external storage on older Android versions
    @Suppress("DEPRECATION")
    private fun getOutputStream(dirName: String, fileName: String) =
        File(
            Environment.getExternalStorageDirectory(),
            "Android/data/com.studio27.MelonPlayground/files/$dirName/$fileName"
        ).apply {
            // Missing Mods or Saves folders are created first, and an existing file with the same
            // name is truncated when outputStream opens it.
            parentFile?.mkdirs()
            createNewFile()
        }.outputStream()

    private fun showRater(context: Context) {
        // The prompt is tried only when the flag is on and the context unwraps to an activity.
        // Otherwise the call does nothing.
        if (Features.rater) {
            context.findActivity()?.let { activity ->
                val manager = ReviewManagerFactory.create(context)
                val request = manager.requestReviewFlow()
                // The request completes asynchronously, and if it fails no prompt appears and
                // nothing is reported.
                request.addOnCompleteListener { result ->
                    if (result.isSuccessful) {
                        val reviewInfo = result.result
                        val flow = manager.launchReviewFlow(activity, reviewInfo)
                        flow.addOnCompleteListener { Timber.i("Review flow complete") }
                    }
                }
            }
        }
    }
}
