/*
 * Fixed Compose colors for a light and a dark Material color scheme, one val per role, each paired
 * with an "on" color for content drawn over it, plus a separate seed color. All values live on a
 * singleton object, so every reader gets the same Color. A few light entries reference other
 * entries instead of literals, so edits to those sources carry over.
 */
package melon.mods.core.ui.theme

import androidx.compose.ui.graphics.Color

object MelonModsColor {
    // Theme
    val md_theme_light_primary = Color(0xFF0461A3)
    val md_theme_light_onPrimary = Color(0xFFFFFFFF)
    val md_theme_light_primaryContainer = Color(0xFFD1E4FF)
    val md_theme_light_onPrimaryContainer = Color(0xFF001D36)
    val md_theme_light_secondary = Color(0xFF006D43)
    val md_theme_light_onSecondary = Color(0xFFFFFFFF)
    val md_theme_light_secondaryContainer = Color(0xFF92F7BC)
    val md_theme_light_onSecondaryContainer = Color(0xFF002111)
    val md_theme_light_tertiary = Color(0xFF6B5778)
    val md_theme_light_onTertiary = Color(0xFFFFFFFF)
    val md_theme_light_tertiaryContainer = Color(0xFFF3DAFF)
    val md_theme_light_onTertiaryContainer = Color(0xFF251431)
    val md_theme_light_error = Color(0xFFBA1A1A)
    val md_theme_light_errorContainer = Color(0xFFFFDAD6)
    val md_theme_light_onError = Color(0xFFFFFFFF)
    val md_theme_light_onErrorContainer = Color(0xFF410002)
    val md_theme_light_background = Color(0xFFFDFCFF)
    val md_theme_light_onBackground = Color(0xFF1A1C1E)
    /**
     * Aliases primaryContainer instead of a literal, so the light surface changes whenever
     * primaryContainer does; the dark surface is its own literal, equal to the dark background.
     */
    val md_theme_light_surface = md_theme_light_primaryContainer
    /**
     * Aliases onPrimaryContainer, which keeps surface text paired with the aliased surface above.
     */
    val md_theme_light_onSurface = md_theme_light_onPrimaryContainer
    val md_theme_light_surfaceVariant = Color(0xFFDFE2EB)
    val md_theme_light_onSurfaceVariant = Color(0xFF43474E)
    val md_theme_light_outline = Color(0xFF73777F)
    val md_theme_light_inverseOnSurface = Color(0xFFF1F0F4)
    val md_theme_light_inverseSurface = Color(0xFF2F3033)
    /**
     * Same value as the dark primary, and the dark inversePrimary mirrors the light primary, so
     * the two schemes swap these colors.
     */
    val md_theme_light_inversePrimary = Color(0xFF9FCAFF)
    val md_theme_light_shadow = Color(0xFF000000)
    /**
     * Equals the light primary literal; the dark surfaceTint likewise equals the dark primary.
     */
    val md_theme_light_surfaceTint = Color(0xFF0461A3)
    val md_theme_light_outlineVariant = Color(0xFFC3C6CF)
    val md_theme_light_scrim = Color(0xFF000000)
    val md_theme_dark_primary = Color(0xFF9FCAFF)
    val md_theme_dark_onPrimary = Color(0xFF003258)
    val md_theme_dark_primaryContainer = Color(0xFF00497D)
    val md_theme_dark_onPrimaryContainer = Color(0xFFD1E4FF)
    val md_theme_dark_secondary = Color(0xFF76DAA1)
    val md_theme_dark_onSecondary = Color(0xFF003920)
    val md_theme_dark_secondaryContainer = Color(0xFF005231)
    val md_theme_dark_onSecondaryContainer = Color(0xFF92F7BC)
    val md_theme_dark_tertiary = Color(0xFFD7BEE4)
    val md_theme_dark_onTertiary = Color(0xFF3B2948)
    val md_theme_dark_tertiaryContainer = Color(0xFF523F5F)
    val md_theme_dark_onTertiaryContainer = Color(0xFFF3DAFF)
    val md_theme_dark_error = Color(0xFFFFB4AB)
    val md_theme_dark_errorContainer = Color(0xFF93000A)
    val md_theme_dark_onError = Color(0xFF690005)
    val md_theme_dark_onErrorContainer = Color(0xFFFFDAD6)
    val md_theme_dark_background = Color(0xFF1A1C1E)
    val md_theme_dark_onBackground = Color(0xFFE2E2E6)
    val md_theme_dark_surface = Color(0xFF1A1C1E)
    val md_theme_dark_onSurface = Color(0xFFE2E2E6)
    val md_theme_dark_surfaceVariant = Color(0xFF43474E)
    val md_theme_dark_onSurfaceVariant = Color(0xFFC3C6CF)
    val md_theme_dark_outline = Color(0xFF8D9199)
    /**
     * Same value as the dark background, while the dark inverseSurface reuses the dark
     * onBackground.
     */
    val md_theme_dark_inverseOnSurface = Color(0xFF1A1C1E)
    val md_theme_dark_inverseSurface = Color(0xFFE2E2E6)
    val md_theme_dark_inversePrimary = Color(0xFF0461A3)
    val md_theme_dark_shadow = Color(0xFF000000)
    val md_theme_dark_surfaceTint = Color(0xFF9FCAFF)
    val md_theme_dark_outlineVariant = Color(0xFF43474E)
    val md_theme_dark_scrim = Color(0xFF000000)
    val seed = Color(0xFF0661A3)
}
