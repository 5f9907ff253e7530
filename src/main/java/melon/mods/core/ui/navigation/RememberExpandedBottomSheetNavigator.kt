/*
 * Builds a bottom-sheet navigator whose modal sheet starts hidden and never rests half-expanded.
 * The sheet state both skips that stage and vetoes any change to it, and the navigator is
 * remembered against that state.
 */
package melon.mods.core.ui.navigation

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.SwipeableDefaults
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.google.accompanist.navigation.material.BottomSheetNavigator
import com.google.accompanist.navigation.material.ExperimentalMaterialNavigationApi

@OptIn(ExperimentalMaterialApi::class, ExperimentalMaterialNavigationApi::class)
@Composable
fun rememberExpandedBottomSheetNavigator(
  spec: AnimationSpec<Float> = SwipeableDefaults.AnimationSpec
): BottomSheetNavigator {
  val sheetState = rememberModalBottomSheetState(
    ModalBottomSheetValue.Hidden,
    spec,
          skipHalfExpanded = true,
    confirmValueChange = { it != ModalBottomSheetValue.HalfExpanded }
  )
  // Keyed on sheetState, so the navigator is rebuilt only when a new sheet state object is
  // created.
  return remember(sheetState) { BottomSheetNavigator(sheetState) }
}
