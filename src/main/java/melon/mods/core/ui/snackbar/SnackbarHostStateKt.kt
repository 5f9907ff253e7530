/*
 * Composable helpers that apply a padding to a project SnackbarHostState while in composition, and
 * keep one wrapper per material3 host state across recompositions.
 */
package melon.mods.core.ui.snackbar

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.Dp

@Composable
fun SnackbarPaddingEffect(state: SnackbarHostState, value: Dp) {
   // Keyed on value, so a new padding first disposes the old effect, resetting it, before setting
   // the new one.
   DisposableEffect(value) {
      state.setPadding(value)
      onDispose {
         state.resetPadding()
      }
   }
}

@Composable
fun rememberSnackbarHostState(snackbarHostState: androidx.compose.material3.SnackbarHostState) = remember(snackbarHostState) {
   SnackbarHostState(snackbarHostState)
}
