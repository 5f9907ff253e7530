/*
 * Holds one immutable snapshot of what the mod screen shows: access and permission flags, dialog
 * visibility, and the mod's text and media links. Since every field is a val, a changed state
 * needs a new instance, such as one made with copy().
 */
package melon.mods.feature.main.presentation

/**
 * Only showInstallButton has no default and must be passed. Every other flag starts false and the
 * text fields start empty, while the second and third screenshots and both videos start null.
 */
data class ModScreenState(
    val showInstallButton: Boolean,
    val isGameInstalled: Boolean = false,
    val isPermissionsGranted: Boolean = false,
    val isAccessGranted: Boolean = false,
    val hasSubscription: Boolean = false,
    val isLoading: Boolean = false,
    val showAccessDialog: Boolean = false,
    val showPermissionDialog: Boolean = false,
    val showPermissionsSettingsDialog: Boolean = false,
    val title: String = "",
    val description: String = "",
    val author: String = "",
    val modUrl: String = "",
    val screenshot1Url: String = "",
    val screenshot2Url: String? = null,
    val screenshot3Url: String? = null,
    val video1Url: String? = null,
    val video2Url: String? = null
)
