/*
 * Reports whether a Permission is granted by comparing checkSelfPermission on the application
 * context against PERMISSION_GRANTED.
 */
package melon.mods.core.ui.permission

import android.content.Context
import android.content.pm.PackageManager
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

class PermissionChecker @Inject constructor(
    @ApplicationContext private val context: Context,
) {

    fun hasPermission(permission: Permission): Boolean = context.hasPermission(permission.permission)

}

/**
 * Accepts any raw permission string, not only enum values.
 */
internal fun Context.hasPermission(permission: String): Boolean =
    checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
