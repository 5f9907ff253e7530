/*
 * Holds a color's name alongside its dark-theme and light-theme values.
 */
package melon.mods.ui.theme

import androidx.compose.ui.graphics.Color

internal data class ColorPreviewData(
    val name: String,
    val dark: Color,
    val light: Color,
)
