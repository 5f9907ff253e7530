/*
 * Fixed dp sizes for horizontal margins, minimum touch targets and two illustration sizes.
 */
package melon.mods.core.ui.theme

import androidx.compose.ui.unit.dp

object MelonModsDimension {
    // Margin
    val layoutHorizontalMargin = 24.dp

    val minTouchSize = 48.dp

    val illustrationSize = 240.dp

    val smallIllustrationSize = 150.dp
}
