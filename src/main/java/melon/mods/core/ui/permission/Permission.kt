/*
 * Maps each app permission to its manifest string. POST_NOTIFICATIONS is only available from API
 * 33.
 */
package melon.mods.core.ui.permission

import android.Manifest
import android.os.Build
import androidx.annotation.RequiresApi

enum class Permission(val permission: String) {

    WRITE(Manifest.permission.WRITE_EXTERNAL_STORAGE),

    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    POST_NOTIFICATIONS(Manifest.permission.POST_NOTIFICATIONS)

}
