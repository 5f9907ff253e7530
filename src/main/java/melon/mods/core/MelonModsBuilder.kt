/*
 * Mutable setup builder that collects the parent activity, the analytics switch and a nested UI
 * builder, then turns them into a MelonModsConfig.
 */
package melon.mods.core

import android.app.Activity
import kotlin.reflect.KClass
import melon.mods.core.debug.MelonModsConfig

class MelonModsBuilder {
    var parentActivity: KClass<out Activity>? = null
    var firebaseAnalyticsEnabled: Boolean = true

    val ui = MelonModsUiBuilder()

    /**
     * Edits the same ui instance, so repeated calls add to earlier settings.
     */
    fun ui(configure: MelonModsUiBuilder.() -> Unit) {
        ui.apply(configure)
    }

    @PublishedApi
    internal fun build() = MelonModsConfig(
        firebaseAnalyticsEnabled = firebaseAnalyticsEnabled,
        parentActivity = parentActivity,
        ui = ui.build()
    )
}
