/*
 * Backs the add-mod screen by keeping the typed name and description plus the chosen screenshot
 * and mod files in screen state, then validating them and uploading them. Picked content URIs are
 * first copied into the app cache through createTempFile, and the resulting File objects are what
 * later reach the upload. Submitting runs the checks in a fixed order and, once they pass,
 * collects the use case's upload flow in viewModelScope. Analytics events are sent for clicks,
 * each kind of error and a finished upload.
 */
package melon.mods.feature.add.presentation

import android.content.Context
import android.net.Uri
import androidx.lifecycle.viewModelScope
import java.io.File
import java.io.FileOutputStream
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import melon.mods.R
import melon.mods.core.analytics.AnalyticsScreen
import melon.mods.core.analytics.AnalyticsSender
import melon.mods.core.domain.lce.Lce
import melon.mods.core.extension.getErrorText
import melon.mods.core.extension.toFile
import melon.mods.core.presentation.event.showError
import melon.mods.core.presentation.event.navigateUp
import melon.mods.core.presentation.state.StatefulViewModel
import melon.mods.feature.add.data.UploadResponse
import melon.mods.feature.main.domain.ModsUseCase
import melon.mods.feature.main.presentation.MainGraph
import timber.log.Timber

class AddModViewModel @Inject constructor(
    private val sender: AnalyticsSender,
    private val useCase: ModsUseCase,
) : StatefulViewModel<AddModScreenState>(AddModScreenState()) {

    init {
        // Sent once, when this view model is created.
        sender.sendScreenView(AnalyticsScreen.addMod("add_mod"))
    }

    fun onBackClick() {
        sender.send("add_mod_back_click")
        navigateUp()
    }

    fun onNameChange(name: String) {
        updateState { state ->
            state.copy(name = name)
        }
    }

    fun onDescriptionChange(description: String) {
        updateState { state ->
            state.copy(description = description)
        }
    }

    fun onScreenshotChoose(context: Context, uri: Uri) {
        // On failure the file is null, so the update below also clears any screenshot chosen
        // earlier.
        val file = createTempFile(context, uri) {
            sender.send("add_mod_error_screenshot_file_unreadable")
            showError(R.string.add_error_screenshot_unreadable)
        }
        updateState { state ->
            state.copy(screenshot1 = file)
        }
    }

    // Copies the content behind the uri into a file in the cache dir; null if that fails.
    private fun createTempFile(context: Context, uri: Uri, onError: () -> Unit): File? {
        return try {
            // The copy keeps the source's name, so picking another file with the same name
            // overwrites the earlier copy, since FileOutputStream truncates an existing file.
            val name = uri.toFile(context).name
            val dir = context.cacheDir
            val outFile = File(dir, name)
            outFile.createNewFile()
            FileOutputStream(outFile).use { output ->
                context.contentResolver.openInputStream(uri)?.use { inputStream ->
                    inputStream.copyTo(output)
                }
            }
            outFile
        } catch (e: Exception) {
            Timber.e(e)
            onError()
            null
        }
    }

    fun onModChoose(context: Context, uri: Uri) {
        val file = createTempFile(context, uri) {
            sender.send("add_mod_error_mod_file_unreadable")
            showError(R.string.add_error_mod_unreadable)
        }
        updateState { state ->
            state.copy(mod = file)
        }
    }

    fun onSubmitClick() {
        sender.send("add_mod_submit_click")
        val screenshot = state.screenshot1
        val mod = state.mod
        // Checks run in this order and only the first failing one reports, so a blank name with no
        // mod file shows just the no-name error.
        when {
            state.name.isBlank() -> {
                sender.send("add_mod_error_no_name")
                showError(R.string.add_error_no_name)
            }

            state.description.isBlank() -> {
                sender.send("add_mod_error_no_description")
                showError(R.string.add_error_no_description)
            }

            screenshot == null -> {
                sender.send("add_mod_error_no_screenshot")
                showError(R.string.add_error_no_screenshot)
            }

            mod == null -> {
                sender.send("add_mod_error_no_mod")
                showError(R.string.add_error_no_mod)
            }

            else -> {
                // Each click that passes the checks starts a new collection of the upload flow,
                // which runs until the flow completes or viewModelScope is cancelled.
                useCase.uploadMod(state.name, state.description, mod, screenshot)
                    .onEach { lce ->
                        when (lce) {
                            is Lce.Loading -> updateState { state ->
                                state.copy(isLoading = lce.isLoading)
                            }

                            is Lce.Content -> onSuccess(lce.value)
                            is Lce.Error -> {
                                // The same text goes to analytics and to the user, and the loading
                                // flag is reset.
                                val error = lce.error.getErrorText()
                                sender.send("add_mod_error_upload_http", mapOf("error" to error))
                                showError(error)
                                updateState { state ->
                                    state.copy(isLoading = false)
                                }
                            }
                        }
                    }
                    .launchIn(viewModelScope)
            }
        }
    }

    private fun onSuccess(value: UploadResponse) {
        updateState { state ->
            state.copy(isLoading = false)
        }
        // Content only means the request returned: an errorCode of 0 counts as success, and any
        // other code is shown as a server error.
        when (value.errorCode) {
            0 -> {
                sender.send("add_mod_uploaded")
                with(MainGraph) { navigateToSuccessSheet(Type.Add) }
            }

            else -> {
                // A response without an error message falls back to this fixed text.
                val error = value.error ?: "Unknown upload error"
                sender.send("add_mod_error_upload_server", mapOf("error" to error))
                showError(error)
            }
        }
    }
}
