/*
 * Composable that asks for one runtime permission and reports GRANTED, DENIED or
 * DENIED_PERMANENTLY through onResult.
 */
package melon.mods.core.ui.permission

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionStatus
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import com.google.accompanist.permissions.shouldShowRationale

@Composable
@OptIn(ExperimentalPermissionsApi::class)
fun RequestPermission(
    permission: String,
    onResult: (RequestPermissionResult) -> Unit,
) {
    // The permission callback sets this to true, and that change restarts the LaunchedEffect.
    val permissionRequested = remember { mutableStateOf(false) }
    val permissionState = rememberPermissionState(permission = permission) {
        permissionRequested.value = true
    }

    // Re-evaluated once the system dialog has returned a result
    LaunchedEffect(permissionRequested.value) {
        // On the first run nothing has been requested yet, so an already granted permission
        // reports GRANTED without a dialog, and otherwise the request is launched. After the
        // result arrives, a denial that still allows a rationale maps to DENIED, and one that does
        // not maps to DENIED_PERMANENTLY.
        when {
            permissionState.status is PermissionStatus.Denied && permissionRequested.value -> {
                if (permissionState.status.shouldShowRationale) {
                    onResult(RequestPermissionResult.DENIED)
                } else {
                    onResult(RequestPermissionResult.DENIED_PERMANENTLY)
                }
            }

            permissionState.status.isGranted -> {
                onResult(RequestPermissionResult.GRANTED)
            }

            !permissionRequested.value -> {
                permissionState.launchPermissionRequest()
            }
        }
    }
}
