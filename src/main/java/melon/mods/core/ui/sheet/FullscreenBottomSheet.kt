@file:OptIn(ExperimentalMaterialApi::class)

package melon.mods.core.ui.sheet

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.ZeroCornerSize
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.SwipeableDefaults
import androidx.compose.material.swipeable
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt
import melon.mods.core.ui.theme.MelonModsDimension

/**
 * Creates a [FullscreenBottomSheetState] and remembers it.
 *
 * @param[initialValue] The initial value of the state.
 * @param[animationSpec] The default animation that will be used to animate to a new state.
 * @param[confirmStateChange] Optional callback invoked to confirm or veto a pending state change.
 */
@Composable
fun rememberFullscreenBottomSheetState(
    initialValue: FullscreenBottomSheetValue,
    animationSpec: AnimationSpec<Float> = SwipeableDefaults.AnimationSpec,
    confirmStateChange: (FullscreenBottomSheetValue) -> Boolean = { true },
) = rememberSaveable(
    saver = FullscreenBottomSheetState.Saver(
        animationSpec = animationSpec,
        confirmStateChange = confirmStateChange
    )
) {
    // Runs only when nothing was restored; after that the Saver rebuilds the state with the same
    // animationSpec and confirmStateChange.
    FullscreenBottomSheetState(initialValue, animationSpec, confirmStateChange)
}

/**
 * Layout that allows you to render a modal fullscreen bottom sheet with swipe up/down gesture
 *
 * @param[modifier] The modifier to be applied to the layout.
 * @param[sheetState] The state of the fullscreen bottom sheet.
 * @param[sheetShape] The shape of the bottom sheet.
 * @param[sheetBackgroundColor] The background color of the bottom sheet.
 * @param[sheetContentColor] The preferred content color provided by the bottom sheet to its children.
 * Defaults to the matching content color for [sheetBackgroundColor].
 * @param[sheetHandleColor] The color of the bottom sheet handle.
 * @param[content] The content inside sheet.
 */
@Composable
fun FullscreenBottomSheetLayout(
    modifier: Modifier = Modifier,
    sheetState: FullscreenBottomSheetState = rememberFullscreenBottomSheetState(FullscreenBottomSheetValue.Hidden),
    sheetShape: Shape = MaterialTheme.shapes.large.copy(
        bottomEnd = ZeroCornerSize,
        bottomStart = ZeroCornerSize
    ),
    sheetBackgroundColor: Color = MaterialTheme.colorScheme.surface,
    sheetContentColor: Color = contentColorFor(sheetBackgroundColor),
    sheetHandleColor: Color = sheetContentColor.copy(alpha = 0.15f),
    content: @Composable () -> Unit,
) = BoxWithConstraints(modifier) {
    Box(Modifier.fillMaxSize())
    // The offset lambda reads sheetState.offset during layout, so dragging moves the sheet without
    // recomposing it. Offset 0 is fully shown and maxHeight is pushed fully below the bottom.
    Surface(
        modifier = Modifier
            .fillMaxSize()
            .offset { IntOffset(0, sheetState.offset.value.roundToInt()) },
        shape = sheetShape,
        color = sheetBackgroundColor,
        contentColor = sheetContentColor
    ) {
        Box(Modifier.fillMaxSize()) {
            content()
            // Drawn after content so the handle sits on top. Its swipe anchors use the full height
            // in pixels: with a 2000 px maxHeight, Hidden is at offset 2000 and Expanded at 0.
            Handle(sheetHandleColor, sheetState, this@BoxWithConstraints.constraints.maxHeight.toFloat())
        }
    }
}

/**
 * Only this strip takes the swipe gesture, so scrolling in the content is never captured by the
 * sheet. Dragging is enabled only while sheetState.isVisible, and a null resistance means no
 * stretching past the two anchors.
 */
@Composable
private fun Handle(
    color: Color,
    sheetState: FullscreenBottomSheetState,
    fullHeight: Float,
) = Box(
    Modifier
        .fillMaxWidth()
        .heightIn(min = MelonModsDimension.minTouchSize)
        .padding(horizontal = ClicksSafeZone)
        .swipeable(
            state = sheetState,
            anchors = mapOf(
                fullHeight to FullscreenBottomSheetValue.Hidden,
                0f to FullscreenBottomSheetValue.Expanded
            ),
            orientation = Orientation.Vertical,
            enabled = sheetState.isVisible,
            reverseDirection = false,
            resistance = null,
        )
        .wrapContentSize(Alignment.TopCenter)
        .padding(top = 8.dp)
        .size(width = 32.dp, height = 4.dp)
        .background(color, MaterialTheme.shapes.small)
)

/**
 * Applied on each side before swipeable, this keeps the gesture area out of the edge strips, so
 * clickable elements there stay reachable.
 */
private val ClicksSafeZone = MelonModsDimension.layoutHorizontalMargin + MelonModsDimension.minTouchSize
