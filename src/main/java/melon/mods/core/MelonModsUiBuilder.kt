/*
 * Holds the theme and composable decorator for the library's screens, starting from
 * MelonModsUiConfig.Default; the bottom-sheet helpers replace both with a translucent theme and a
 * BottomSheet decorator.
 */
package melon.mods.core

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import melon.mods.R
import melon.mods.core.debug.MelonModsUiConfig
import melon.mods.core.debug.MelonModsUiDecorators

class MelonModsUiBuilder {
    var theme: Int = MelonModsUiConfig.Default.theme
    var decorator: @Composable (@Composable () -> Unit) -> Unit = MelonModsUiConfig.Default.decorator

    /**
     * Takes a packed ARGB int. When statusBarDarkIcons is null, dark icons are chosen if luminance
     * exceeds 0.5, so the default 0 (transparent black, luminance 0) gets light icons.
     */
    fun setBottomSheetStyle(statusBarColor: Int = 0, statusBarDarkIcons: Boolean? = null) {
        val composeColor = Color(statusBarColor)
        setBottomSheetStyle(
            statusBarColor = composeColor,
            statusBarDarkIcons = statusBarDarkIcons ?: (composeColor.luminance() > 0.5f)
        )
    }

    /**
     * JvmSynthetic hides this Color overload from Java callers, who use the Int overload.
     */
    @JvmSynthetic
    fun setBottomSheetStyle(
        statusBarColor: Color,
        statusBarDarkIcons: Boolean = statusBarColor.luminance() > 0.5f
    ) {
        theme = R.style.Theme_MelonMods_Translucent
        decorator = MelonModsUiDecorators.BottomSheet(statusBarColor, statusBarDarkIcons)
    }

    @PublishedApi
    internal fun build() = MelonModsUiConfig(
        theme = theme,
        decorator = decorator
    )
}
