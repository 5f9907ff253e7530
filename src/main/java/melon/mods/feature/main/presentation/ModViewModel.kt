/*
 * Drives the detail screen for one mod. It loads the mod by id and copies its name, description
 * and media URLs into screen state. Installation is gated behind three flags held in that state:
 * the game data folder exists, write permission is held, and persisted folder access is granted.
 * onInstallClick either raises the matching dialog or error, or downloads the archive into the
 * cache directory and hands the file to InstallModDelegate. Permission and access callbacks set
 * their flag and re-enter onInstallClick, so a granted request resumes the install without another
 * tap; user actions and outcomes are also reported through the analytics sender.
 */
package melon.mods.feature.main.presentation

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import androidx.lifecycle.viewModelScope
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import java.io.File
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import melon.mods.R
import melon.mods.core.analytics.AnalyticsScreen
import melon.mods.core.analytics.AnalyticsSender
import melon.mods.core.domain.lce.Lce
import melon.mods.core.domain.lce.onEachContent
import melon.mods.core.domain.lce.onEachError
import melon.mods.core.extension.getErrorText
import melon.mods.core.presentation.event.navigateUp
import melon.mods.core.presentation.event.showError
import melon.mods.core.presentation.state.StatefulViewModel
import melon.mods.core.ui.permission.Permission
import melon.mods.core.ui.permission.PermissionChecker
import melon.mods.core.ui.permission.RequestPermissionResult
import melon.mods.feature.main.data.ItemsResponseEntity
import melon.mods.feature.main.domain.InstallModDelegate
import melon.mods.feature.main.domain.ModsUseCase
import melon.mods.feature.main.domain.SubscriptionStorage
import timber.log.Timber

/**
 * State starts from a ModScreenState with only showInstallButton set; init and loadItem fill in
 * the rest, and id is kept for both loading and installation.
 */
class ModViewModel @AssistedInject constructor(
    @Assisted private val id: Int,
    @Assisted showInstallButton: Boolean,
    context: Context,
    private val sender: AnalyticsSender,
    private val useCase: ModsUseCase,
    private val permissionChecker: PermissionChecker,
    private val subscriptionStorage: SubscriptionStorage
) : StatefulViewModel<ModScreenState>(
    ModScreenState(
        showInstallButton = showInstallButton
    )
) {

    /**
     * The delegate receives the same events object this view model emits through.
     */
    private val installModDelegate = InstallModDelegate(sender, events)

    /**
     * Only the cache directory is read from the constructor context and kept; it becomes the
     * download target in onInstallClick.
     */
    private val cacheDir = context.cacheDir

    init {
        sender.sendScreenView(AnalyticsScreen.main("mod"))
        // On Android 13 and above permission counts as granted without asking the checker, so the
        // WRITE check matters only on older releases; isLoading starts true until content arrives.
        updateState {
            copy(
                isGameInstalled = isGameInstalled(),
                isPermissionsGranted = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU || permissionChecker.hasPermission(Permission.WRITE),
                isAccessGranted = isAccessGranted(context),
                hasSubscription = subscriptionStorage.hasSubscription,
                isLoading = true
            )
        }
        // Called after the state update, so the loading flag is already set when results start
        // arriving.
        loadItem(id)
    }

    private fun loadItem(id: Int) {
        // Emissions are handled in viewModelScope, so collection stops when the view model is
        // cleared; a Loading emission changes nothing because isLoading is already true.
        useCase.fetchMod(id)
            .onEach { lce: Lce<ItemsResponseEntity> ->
                when (lce) {
                    is Lce.Content -> {
                        lce.value.let { item: ItemsResponseEntity ->
                            sender.send(
                                "mod_load_success", mapOf(
                                    "name" to item.name,
                                    "id" to item.id,
                                )
                            )
                            // screenshot1 is required here, while the second and third screenshots
                            // and both videos may be absent, which leaves their URLs null.
                            updateState {
                                copy(
                                    isLoading = false,
                                    title = item.name,
                                    description = item.description,
                                    modUrl = item.mod.url,
                                    screenshot1Url = item.screenshot1.url,
                                    screenshot2Url = item.screenshot2?.url,
                                    screenshot3Url = item.screenshot3?.url,
                                    video1Url = item.video1?.url,
                                    video2Url = item.video2?.url
                                )
                            }
                        }
                    }

                    is Lce.Error -> {
                        // The same text goes to analytics and to the user. isLoading is left as
                        // it was.
                        lce.error.getErrorText().let {
                            sender.send("mod_error_load", mapOf(ANALYTICS_PARAMS_NAME to it))
                            showError(it)
                        }
                    }

                    Lce.Loading -> {
                        // nothing
                    }
                }
            }.launchIn(viewModelScope)
    }

    fun onBackClick() {
        sender.send("mod_back_click")
        navigateUp()
    }

    fun onImageClick(url: String) {
        sender.send("mod_image_click")
        // Called within MainGraph's scope so that navigateToImage resolves there; onVideoClick
        // does the same for video.
        with(MainGraph) { navigateToImage(url) }
    }

    fun onVideoClick(url: String) {
        sender.send("mod_video_click")
        with(MainGraph) { navigateToVideo(url) }
    }

    fun onAdShown(adError: String?) {
        Timber.d("onAdShown")
        // A null adError means the ad was shown; any non-null text is sent as the failure reason.
        if (adError == null) {
            sender.send("mod_ad_success")
        } else {
            sender.send("mod_ad_error", mapOf(ANALYTICS_PARAMS_NAME to adError))
        }
    }

    fun onInstallClick(context: Context) {
        sender.send("mod_install_click")
        Timber.d("Starting installation")
        // Checks run in a fixed order and stop at the first failure. For example, with the game
        // present, permission missing and access missing, only the permission dialog is raised,
        // and access is checked on the next pass.
        when {
            !state.isGameInstalled -> {
                sender.send("mod_error_install_game_not_installed")
                Timber.d("Game not installed")
                showError("Game not installed")
            }

            !state.isPermissionsGranted -> {
                sender.send("mod_error_install_no_permission")
                Timber.d("Permission not granted")
                updateState { copy(showPermissionDialog = true) }
            }

            !state.isAccessGranted -> {
                sender.send("mod_error_install_path_not_granted")
                Timber.d("Access not granted")
                updateState { copy(showAccessDialog = true) }
            }

            else -> {
                sender.send("mod_install_all_permissions_granted")
                Timber.d("All is granted")
                // isLoading is cleared either on a download error or after installation finishes
                // in install; a successful download alone does not clear it.
                updateState { copy(isLoading = true) }
                useCase.downloadMod(cacheDir, state.modUrl)
                    .onEachError {
                        it.getErrorText().let { errorText ->
                            sender.send("mod_error_download", mapOf(ANALYTICS_PARAMS_NAME to errorText))
                            showError(errorText)
                        }
                        updateState { copy(isLoading = false) }
                    }
                    .onEachContent { file ->
                        install(context, file)
                    }.launchIn(viewModelScope)
            }
        }
    }

    private fun install(context: Context, file: File) {
        // isLoading is cleared only after installModDelegate.install returns; modName comes from
        // the title set by loadItem.
        viewModelScope.launch {
            installModDelegate.install(
                context,
                file,
                id,
                modName = state.title
            )
            updateState { copy(isLoading = false) }
        }
    }

    private fun isGameInstalled(): Boolean {
        // The presence of the game's data folder on shared external storage is taken as the
        // install check; it is computed once in init and not refreshed.
        val path = Environment.getExternalStorageDirectory()
        val file = File(path, GAME_DATA_DIR_PATH)
        return file.exists()
    }

    private fun isAccessGranted(context: Context): Boolean {
        // Below Android 10 no folder grant is needed. Otherwise, the first persisted grant whose
        // URI string contains URI_PART decides the result and must include write access; no match
        // gives false.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val permissions = context.contentResolver.persistedUriPermissions
            permissions.firstOrNull { permission ->
                Timber.d(permission.toString())
                permission.uri.toString().contains(URI_PART)
            }?.isWritePermission == true
        } else {
            true
        }
    }

    fun onAccessRequestResult(context: Context, uri: Uri) {
        // Read and write are both granted and persisted, so isAccessGranted can find the grant
        // among the persisted URI permissions.
        val flags = Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
        context.grantUriPermission(context.packageName, uri, flags)
        context.contentResolver.takePersistableUriPermission(uri, flags)
        // Access is rechecked rather than assumed, because the chosen folder may not match
        // URI_PART; on success, installation resumes at once.
        if (isAccessGranted(context)) {
            updateState { copy(isAccessGranted = true) }
            onInstallClick(context)
        } else {
            sender.send("mod_error_path_not_granted")
            showError(R.string.mod_error_access_not_granted)
        }
    }

    fun onPermissionDialogResult(
        context: Context,
        requestPermissionResult: RequestPermissionResult
    ) {
        Timber.d("onPermissionDialogResult($requestPermissionResult)")
        // The dialog flag is cleared before any outcome is handled.
        updateState { copy(showPermissionDialog = false) }
        when (requestPermissionResult) {
            RequestPermissionResult.GRANTED -> {
                updateState { copy(isPermissionsGranted = true) }
                onInstallClick(context)
            }

            RequestPermissionResult.DENIED -> {
                sender.send("mod_error_permission_not_granted")
                showError(R.string.mod_error_permission_not_granted)
            }

            RequestPermissionResult.DENIED_PERMANENTLY -> {
                sender.send("mod_error_permission_denied_permanently")
                // A permanent denial is routed to the settings dialog instead of an error message.
                updateState { copy(showPermissionsSettingsDialog = true) }
            }
        }
    }

    fun onPermissionSettingsResult(context: Context) {
        // The checker is queried again because the settings screen may or may not have changed the
        // permission; unlike the other failure paths, no analytics event is sent here.
        if (permissionChecker.hasPermission(Permission.WRITE)) {
            updateState { copy(isPermissionsGranted = true) }
            onInstallClick(context)
        } else {
            showError(R.string.mod_error_permission_permanently_denied)
        }
    }

    fun onAccessDialogShown() {
        // Clearing the flag makes the dialog one-shot; the next failed access check in
        // onInstallClick sets it again.
        updateState { copy(showAccessDialog = false) }
    }

    fun onPermissionsSettingsDialogDismiss() {
        updateState { copy(showPermissionsSettingsDialog = false) }
    }

    companion object {
        
        /**
         * The parameter key shared by every error-carrying analytics event in this class.
         */
        private const val ANALYTICS_PARAMS_NAME = "error"

        /**
         * Path of the game's data directory, relative to external storage
         */
        const val GAME_DATA_DIR_PATH = "Android/data/com.studio27.MelonPlayground"

        /**
         * URI-encoded part of the game files directory, looked up in persisted URI permissions
         */
        const val URI_PART = "Android%2Fdata%2Fcom.studio27.MelonPlayground%2Ffiles"
    }

    @AssistedFactory
    interface Factory {

        fun create(id: Int, showInstallButton: Boolean): ModViewModel

    }
}
