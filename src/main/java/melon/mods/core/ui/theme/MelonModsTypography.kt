/*
 * Text styles on one object, all in the platform default font family. bodyBold and bodySmall are
 * copies of body, so edits to body flow into them; button copies title, and the other titles are
 * built separately.
 */
package melon.mods.core.ui.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

object MelonModsTypography {
    private val defaultFontFamily: FontFamily = FontFamily.Default

    val body = TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = defaultFontFamily,
        lineHeight = 20.sp,
    )

    val bodyBold = body.copy(
        fontWeight = FontWeight.Bold,
    )

    /**
     * Keeps body's 20.sp line height, so the 14.sp text gets more leading than body.
     */
    val bodySmall = body.copy(
        fontSize = 14.sp,
    )

    val title = TextStyle(
        fontSize = 18.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = defaultFontFamily,
        lineHeight = 24.sp,
    )

    val titleSmall = TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = defaultFontFamily,
        lineHeight = 24.sp,
    )

    val titleExtraSmall = TextStyle(
        fontSize = 12.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = defaultFontFamily,
        lineHeight = 24.sp,
    )

    /**
     * Line height equals the 24.sp font size here, unlike the other titles.
     */
    val titleLarge = TextStyle(
        fontSize = 24.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = defaultFontFamily,
        lineHeight = 24.sp,
    )

    val button = title.copy()
}
