package melon.mods.core.persist.preferences

import android.content.Context

import javax.inject.Inject
import javax.inject.Singleton

import melon.mods.core.data.preferences.DarkModeSettings
import melon.mods.core.extension.getOrNull

@Singleton
class MainPreference @Inject constructor(
    context: Context
) : BasePreferences(context, "main_preferences") {

    /**
     * A null lookup counts as a first launch, so this returns true until false is stored.
     */
    fun isFirstLaunch(): Boolean = dataStore.getOrNull(IS_FIRST_LAUNCH) ?: true

    fun setFirstLaunch(isFirst: Boolean) { set(IS_FIRST_LAUNCH, isFirst) }

    fun getViewedYoutubeIds(): List<String> {
        val ids = dataStore.getOrNull(VIEWED_YOUTUBE_IDS)?.split(",") ?: emptyList()
        return ids
    }

    /**
     * IDs are kept as one comma-joined string, and duplicates are appended again. For example,
     * "a,b" plus "c" is stored as "a,b,c".
     */
    fun setViewedYoutubeId(youtubeId: String) {
        val ids = getViewedYoutubeIds().toMutableList()
        ids.add(youtubeId)
        set(VIEWED_YOUTUBE_IDS, ids.joinToString(","))
    }

    /**
     * The stored value is the enum constant's name, and null falls back to SYSTEM. A stored name
     * that matches no constant makes valueOf throw.
     */
    fun getDarkMode(): DarkModeSettings =
        dataStore.getOrNull(IS_DARK_MODE_ENABLED)?.let(DarkModeSettings::valueOf) ?: DarkModeSettings.SYSTEM

    fun setDarkMode(mode: DarkModeSettings) { set(IS_DARK_MODE_ENABLED, mode.name) }

    fun isDynamicColorEnabled(): Boolean =
        dataStore.getOrNull(IS_DYNAMIC_COLORS_ENABLED) ?: false

    fun setDynamicColor(isEnabled: Boolean) {
        set(IS_DYNAMIC_COLORS_ENABLED, isEnabled)
    }

    fun getFcmToken(): String? = dataStore.getOrNull(FCM_TOKEN)

    fun setFcmToken(token: String) { set(FCM_TOKEN, token) }
}
