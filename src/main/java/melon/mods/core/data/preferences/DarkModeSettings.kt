/*
 * Maps a stored dark-mode choice to a label string resource and, inside composition, to whether
 * dark colors should apply.
 */
package melon.mods.core.data.preferences

import androidx.annotation.StringRes
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import melon.mods.R

enum class DarkModeSettings (@StringRes val nameResId: Int) {
    LIGHT(R.string.dark_mode_light),
    DARK(R.string.dark_mode_dark),
    SYSTEM(R.string.dark_mode_system);

    @Composable
    fun isDarkModeEnabled(): Boolean {
        return when (this) {
            LIGHT -> false
            DARK -> true
            // Follows the device's own dark-theme setting as read at composition time.
            SYSTEM -> isSystemInDarkTheme()
        }
    }
}
