/*
 * Bundles an analytics flag, an optional parent activity class and the UI configuration.
 */
package melon.mods.core.debug

import android.app.Activity
import kotlin.reflect.KClass

data class MelonModsConfig(
    val firebaseAnalyticsEnabled: Boolean,
    val parentActivity: KClass<out Activity>?,
    val ui: MelonModsUiConfig,
)
