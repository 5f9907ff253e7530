package melon.mods.core.extension

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.TabPosition
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.unit.lerp
import kotlin.math.abs

/**
 * True when [colorScheme] is a light scheme: its background's luminance is above 0.5. Used to pick
 * dark system bar icons for light themes.
 */
fun isLight(colorScheme: ColorScheme): Boolean = colorScheme.background.luminance() > 0.5f

/**
 * Positions a TabRow indicator under the tab of the pager's current page, moving it (and lerping its
 * width) toward the neighbouring tab while the pager is being scrolled.
 *
 * Use inside `indicator = { tabPositions -> ... }`, which recomposes when the pager state changes.
 */
fun Modifier.pagerTabIndicatorOffset(
    pagerState: PagerState,
    tabPositions: List<TabPosition>,
): Modifier {
    if (tabPositions.isEmpty()) return this

    val lastIndex = tabPositions.lastIndex
    val currentPage = pagerState.currentPage.coerceIn(0, lastIndex)
    val offsetFraction = pagerState.currentPageOffsetFraction
    val current = tabPositions[currentPage]
    val targetPage = when {
        offsetFraction > 0f -> currentPage + 1
        offsetFraction < 0f -> currentPage - 1
        else -> currentPage
    }.coerceIn(0, lastIndex)
    val target = tabPositions[targetPage]
    val fraction = abs(offsetFraction).coerceIn(0f, 1f)

    val indicatorOffset = lerp(current.left, target.left, fraction)
    val indicatorWidth = lerp(current.width, target.width, fraction)

    return this
        .fillMaxWidth()
        .wrapContentSize(Alignment.BottomStart)
        .offset(x = indicatorOffset)
        .width(indicatorWidth)
}
