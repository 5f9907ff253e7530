/*
 * A permission-result callback that discards every result, for callers that need a handler but no
 * reaction.
 */
package melon.mods.feature.main.presentation

import melon.mods.core.ui.permission.RequestPermissionResult

internal object IgnoreRequestPermissionResult : (RequestPermissionResult) -> Unit {

    override fun invoke(result: RequestPermissionResult) = Unit
}
