@file:Suppress("DEPRECATION")

package melon.mods.core.ui.sheet

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.SwipeableDefaults
import androidx.compose.material.SwipeableState
import androidx.compose.runtime.saveable.Saver

/**
 * Possible values of [FullscreenBottomSheetState].
 */
enum class FullscreenBottomSheetValue {
    /**
     * The sheet is pushed fully below the bottom of the layout.
     */
    Hidden,

    /**
     * The sheet fills the whole layout.
     */
    Expanded,
}

/**
 * State of [FullscreenBottomSheetLayout]: a [SwipeableState] whose anchors (set by the sheet's
 * handle) are [FullscreenBottomSheetValue.Hidden] at the full height and
 * [FullscreenBottomSheetValue.Expanded] at 0.
 *
 * @param initialValue The initial value of the state.
 * @param animationSpec The default animation that will be used to animate to a new state.
 * @param confirmStateChange Optional callback invoked to confirm or veto a pending state change.
 */
@OptIn(ExperimentalMaterialApi::class)
class FullscreenBottomSheetState(
    initialValue: FullscreenBottomSheetValue,
    animationSpec: AnimationSpec<Float> = SwipeableDefaults.AnimationSpec,
    confirmStateChange: (FullscreenBottomSheetValue) -> Boolean = { true },
) : SwipeableState<FullscreenBottomSheetValue>(
    initialValue = initialValue,
    animationSpec = animationSpec,
    confirmStateChange = confirmStateChange,
) {

    /**
     * Whether the sheet is (at least partly) shown, i.e. not settled at Hidden.
     */
    val isVisible: Boolean
        get() = currentValue != FullscreenBottomSheetValue.Hidden

    companion object {
        /**
         * The default [Saver] implementation for [FullscreenBottomSheetState]: saves the current
         * value only and restores it with the given [animationSpec] and [confirmStateChange].
         */
        fun Saver(
            animationSpec: AnimationSpec<Float>,
            confirmStateChange: (FullscreenBottomSheetValue) -> Boolean,
        ): Saver<FullscreenBottomSheetState, *> = Saver(
            save = { it.currentValue },
            restore = { FullscreenBottomSheetState(it, animationSpec, confirmStateChange) },
        )
    }
}
