/*
 * Draws a small white icon centred in the caller's Box, on a rounded, partly transparent tile in
 * the theme's primary container colour.
 */
package melon.mods.feature.youtube.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.dp

/**
 * This alpha covers the whole tile, icon included, so 0.6 lets 40% of what lies beneath show
 * through.
 */
private const val ICON_BACKGROUND_ALPHA = 0.6f

@Composable
fun BoxScope.PreviewIcon(
    painter: Painter,
) {
    Box(
        modifier = Modifier
            .align(Alignment.Center)
            .alpha(ICON_BACKGROUND_ALPHA)
            .background(
                color = MaterialTheme.colorScheme.primaryContainer,
                shape = MaterialTheme.shapes.extraSmall,
            ),
    ) {
        // The 4 dp padding sets the tile's margin around the icon, and the null description keeps
        // it silent for accessibility services.
        Icon(
            painter = painter,
            modifier = Modifier.padding(4.dp),
            tint = Color.White,
            contentDescription = null,
        )
    }
}
