/*
 * Builds a fixed light and a fixed dark Material 3 color scheme from the MelonModsColor palette,
 * and exposes a theme composable that picks one of them, or a wallpaper-derived dynamic scheme,
 * before wrapping content in MaterialTheme with the shared Typography. Inside that theme, button
 * colors and the default text style are provided as composition locals, so descendants read values
 * derived from the scheme just chosen. A private preview composable draws paired dark and light
 * swatches for a set of color roles, each labelled with its hex code in a contrasting text color.
 */
package melon.mods.ui.theme

import android.os.Build
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import melon.mods.core.ui.theme.MelonModsColor
import melon.mods.core.ui.theme.Typography
import melon.mods.core.ui.view.LocalButtonColors
import java.util.Locale

/**
 * Built once when the file loads and shared by the theme and the preview. Any role not named here
 * keeps lightColorScheme's own default value rather than a MelonModsColor entry.
 */
private val LightColorScheme = lightColorScheme(
    primary = MelonModsColor.md_theme_light_primary,
    onPrimary = MelonModsColor.md_theme_light_onPrimary,
    primaryContainer = MelonModsColor.md_theme_light_primaryContainer,
    onPrimaryContainer = MelonModsColor.md_theme_light_onPrimaryContainer,
    inversePrimary = MelonModsColor.md_theme_light_inversePrimary,
    secondary = MelonModsColor.md_theme_light_secondary,
    onSecondary = MelonModsColor.md_theme_light_onSecondary,
    secondaryContainer = MelonModsColor.md_theme_light_secondaryContainer,
    onSecondaryContainer = MelonModsColor.md_theme_light_onSecondaryContainer,
    tertiary = MelonModsColor.md_theme_light_tertiary,
    onTertiary = MelonModsColor.md_theme_light_onTertiary,
    tertiaryContainer = MelonModsColor.md_theme_light_tertiaryContainer,
    onTertiaryContainer = MelonModsColor.md_theme_light_onTertiaryContainer,
    background = MelonModsColor.md_theme_light_background,
    onBackground = MelonModsColor.md_theme_light_onBackground,
    surface = MelonModsColor.md_theme_light_surface,
    onSurface = MelonModsColor.md_theme_light_onSurface,
    surfaceVariant = MelonModsColor.md_theme_light_surfaceVariant,
    onSurfaceVariant = MelonModsColor.md_theme_light_onSurfaceVariant,
    surfaceTint = MelonModsColor.md_theme_light_surfaceTint,
    inverseSurface = MelonModsColor.md_theme_light_inverseSurface,
    inverseOnSurface = MelonModsColor.md_theme_light_inverseOnSurface,
    error = MelonModsColor.md_theme_light_error,
    onError = MelonModsColor.md_theme_light_onError,
    errorContainer = MelonModsColor.md_theme_light_errorContainer,
    onErrorContainer = MelonModsColor.md_theme_light_onErrorContainer,
    outline = MelonModsColor.md_theme_light_outline,
    outlineVariant = MelonModsColor.md_theme_light_outlineVariant,
    scrim = MelonModsColor.md_theme_light_scrim,
)


/**
 * Names the same roles as the light scheme, so every role shown in the preview has a counterpart
 * in both schemes.
 */
private val DarkColorScheme = darkColorScheme(
    primary = MelonModsColor.md_theme_dark_primary,
    onPrimary = MelonModsColor.md_theme_dark_onPrimary,
    primaryContainer = MelonModsColor.md_theme_dark_primaryContainer,
    onPrimaryContainer = MelonModsColor.md_theme_dark_onPrimaryContainer,
    inversePrimary = MelonModsColor.md_theme_dark_inversePrimary,
    secondary = MelonModsColor.md_theme_dark_secondary,
    onSecondary = MelonModsColor.md_theme_dark_onSecondary,
    secondaryContainer = MelonModsColor.md_theme_dark_secondaryContainer,
    onSecondaryContainer = MelonModsColor.md_theme_dark_onSecondaryContainer,
    tertiary = MelonModsColor.md_theme_dark_tertiary,
    onTertiary = MelonModsColor.md_theme_dark_onTertiary,
    tertiaryContainer = MelonModsColor.md_theme_dark_tertiaryContainer,
    onTertiaryContainer = MelonModsColor.md_theme_dark_onTertiaryContainer,
    background = MelonModsColor.md_theme_dark_background,
    onBackground = MelonModsColor.md_theme_dark_onBackground,
    surface = MelonModsColor.md_theme_dark_surface,
    onSurface = MelonModsColor.md_theme_dark_onSurface,
    surfaceVariant = MelonModsColor.md_theme_dark_surfaceVariant,
    onSurfaceVariant = MelonModsColor.md_theme_dark_onSurfaceVariant,
    surfaceTint = MelonModsColor.md_theme_dark_surfaceTint,
    inverseSurface = MelonModsColor.md_theme_dark_inverseSurface,
    inverseOnSurface = MelonModsColor.md_theme_dark_inverseOnSurface,
    error = MelonModsColor.md_theme_dark_error,
    onError = MelonModsColor.md_theme_dark_onError,
    errorContainer = MelonModsColor.md_theme_dark_errorContainer,
    onErrorContainer = MelonModsColor.md_theme_dark_onErrorContainer,
    outline = MelonModsColor.md_theme_dark_outline,
    outlineVariant = MelonModsColor.md_theme_dark_outlineVariant,
    scrim = MelonModsColor.md_theme_dark_scrim,
)


/**
 * Chooses the color scheme and applies it with the shared typography. isDynamicColorEnabled
 * defaults to false, so callers get the fixed MelonModsColor palette unless they opt in.
 */
@Composable
fun MelonModsTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    // Dynamic color is available on Android 12+
    isDynamicColorEnabled: Boolean = false,
    content: @Composable () -> Unit,
) {
    val colorScheme = when {
        // Both conditions are needed because the dynamic scheme functions exist only from Android
        // 12 (API S). Below that, a true isDynamicColorEnabled falls through to the static schemes
        // instead of failing.
        isDynamicColorEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
            // The context is what the dynamic scheme functions read the system-generated palette
            // from.
            val context = LocalContext.current
            // darkTheme still selects between the two dynamic variants, so turning on dynamic
            // color does not override dark mode.
            if (darkTheme) dynamicDarkColorScheme(context) else dynamicLightColorScheme(context)
        }

        // Reached when dynamic color is off, or when it is on but the device is older than API S.
        darkTheme -> DarkColorScheme
        else -> LightColorScheme
    }

    // The provider sits inside MaterialTheme's content so that ButtonDefaults.buttonColors() and
    // MaterialTheme.typography.bodyMedium read the colorScheme and Typography installed here.
    // Placed outside, they would resolve against whatever theme encloses this call.
    MaterialTheme(
        colorScheme = colorScheme,
        typography = Typography,
        content = {
            CompositionLocalProvider(
                LocalButtonColors provides ButtonDefaults.buttonColors(),
                LocalTextStyle provides MaterialTheme.typography.bodyMedium,
                content = content,
            )
        },
    )
}

/**
 * Reads DarkColorScheme and LightColorScheme directly rather than through MaterialTheme, so it
 * shows only the fixed palettes and needs no surrounding theme; dynamic colors never appear here.
 */
@Composable
private fun Preview() {
    Column {
        // Array order is the top-to-bottom display order, and each name is only label text, not a
        // lookup into the scheme.
        val colors = arrayOf(
            ColorPreviewData("primary", DarkColorScheme.primary, LightColorScheme.primary),
            ColorPreviewData(
                "onPrimary",
                DarkColorScheme.onPrimary,
                LightColorScheme.onPrimary
            ),
            ColorPreviewData(
                "primaryContainer",
                DarkColorScheme.primaryContainer,
                LightColorScheme.primaryContainer,
            ),
            ColorPreviewData(
                "onPrimaryContainer",
                DarkColorScheme.onPrimaryContainer,
                LightColorScheme.onPrimaryContainer,
            ),
            ColorPreviewData(
                "inversePrimary",
                DarkColorScheme.inversePrimary,
                LightColorScheme.inversePrimary,
            ),
            ColorPreviewData("secondary", DarkColorScheme.secondary, LightColorScheme.secondary),
            ColorPreviewData(
                "onSecondary",
                DarkColorScheme.onSecondary,
                LightColorScheme.onSecondary
            ),
            ColorPreviewData("tertiary", DarkColorScheme.tertiary, LightColorScheme.tertiary),
            ColorPreviewData(
                "onTertiary",
                DarkColorScheme.onTertiary,
                LightColorScheme.onTertiary
            ),
            ColorPreviewData(
                "tertiaryContainer",
                DarkColorScheme.tertiaryContainer,
                LightColorScheme.tertiaryContainer,
            ),
            ColorPreviewData(
                "onTertiaryContainer",
                DarkColorScheme.onTertiaryContainer,
                LightColorScheme.onTertiaryContainer,
            ),
            ColorPreviewData(
                "background",
                DarkColorScheme.background,
                LightColorScheme.background
            ),
            ColorPreviewData(
                "onBackground",
                DarkColorScheme.onBackground,
                LightColorScheme.onBackground,
            ),
            ColorPreviewData("surface", DarkColorScheme.surface, LightColorScheme.surface),
            ColorPreviewData(
                "onSurface",
                DarkColorScheme.onSurface,
                LightColorScheme.onSurface
            ),
            ColorPreviewData("error", DarkColorScheme.error, LightColorScheme.error),
            ColorPreviewData(
                "onError",
                DarkColorScheme.onError,
                LightColorScheme.onError
            ),
        )
        // Each entry becomes a label line followed by one row with the dark swatch on the left and
        // the light swatch on the right.
        colors.forEach {
            Text(it.name)
            Row {
                ColorPreview(it.dark, "Dark")
                ColorPreview(it.light, "Light")
            }
        }
    }
}


@Composable
private fun ColorPreview(color: Color, name: String) {
    // toArgb packs the color as an 0xAARRGGBB Int. Masking with 0xFFFFFF drops the alpha byte,
    // which also keeps the value non-negative, and %06X zero-pads it to six digits: opaque navy
    // 0xFF000080 becomes 0x000080, printed as "#000080". Locale.ENGLISH keeps the digits and
    // letters ASCII whatever the device locale.
    val hex = String.format(
        Locale.ENGLISH,
        "#%06X",
        0xFFFFFF and color.toArgb()
    )
    // Luminance runs from 0 for black to 1 for white, so 0.5 splits the swatches into dark and
    // light. Pure red has a luminance of about 0.21 and gets a white label; white, at 1.0, gets a
    // black one.
    val nameColor = if (color.luminance() < 0.5f) Color.White else Color.Black
    // Modifier order matters: size fixes the box at 60dp, background then fills all of it, and
    // padding afterwards only insets the text. Putting padding before background would leave a 4dp
    // uncolored border around each swatch.
    Column(
        modifier = Modifier
            .size(60.dp)
            .background(color)
            .padding(4.dp)
    ) {
        // Both lines use the same contrast color, and the small font sizes keep the label and the
        // seven-character hex string inside the 60dp square.
        Text(name, color = nameColor, fontSize = 10.sp)
        Text(hex, color = nameColor, fontSize = 8.sp)
    }
}
