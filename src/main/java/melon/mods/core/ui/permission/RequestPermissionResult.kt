/*
 * Outcomes that RequestPermission passes to its onResult callback.
 */
package melon.mods.core.ui.permission

enum class RequestPermissionResult {
    GRANTED,
    DENIED,
    DENIED_PERMANENTLY
}
