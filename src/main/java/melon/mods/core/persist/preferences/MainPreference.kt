/*
 * Exposes typed app settings from one named preference store: reads use getOrNull and fall back to
 * a default on null, and writes go through the inherited set.
 */
package melon.mods.core.persist.preferences

import android.content.Context

import javax.inject.Inject
import javax.inject.Singleton

import melon.mods.core.data.preferences.DarkModeSettings
import melon.mods.core.extension.getOrNull

@Singleton
class MainPreference @Inject constructor(
    context: Context
) : BasePreferences(context, NAME) {
    private val dataStore = getDataStore()

    fun isFirstLaunch(): Boolean = dataStore.getOrNull(IS_FIRST_LAUNCH) ?: true

    fun setFirstLaunch(isFirst: Boolean) { set(IS_FIRST_LAUNCH, isFirst) }

    val viewedYoutubeIds: List<String> get() =
        dataStore.getOrNull(VIEWED_YOUTUBE_IDS)?.split(",") ?: emptyList()

    /**
     * Appends without checking for duplicates; with "a,b" stored, adding "c" writes "a,b,c".
     */
    fun setViewedYoutubeId(youtubeId: String) {
        val ids = viewedYoutubeIds.toMutableList()
        ids.add(youtubeId)
        set(VIEWED_YOUTUBE_IDS, ids.joinToString(","))
    }

    /**
     * Stored as the enum constant's name and read back through valueOf; SYSTEM when nothing is
     * stored.
     */
    fun getDarkMode(): DarkModeSettings =
        dataStore.getOrNull(DARK_MODE)?.let(DarkModeSettings::valueOf) ?: DarkModeSettings.SYSTEM

    fun setDarkMode(mode: DarkModeSettings) { set(DARK_MODE, mode.name) }

    val isDynamicColorEnabled: Boolean get() =
        dataStore.getOrNull(IS_DYNAMIC_COLORS_ENABLED) ?: false

    fun setDynamicColor(isEnabled: Boolean) {
        set(IS_DYNAMIC_COLORS_ENABLED, isEnabled)
    }

    /**
     * A null assignment writes nothing, so the previous token stays.
     */
    var fcmToken: String?
        get() = dataStore.getOrNull(FCM_TOKEN)
        set(token) { token?.let { set(FCM_TOKEN, it) } }
}
