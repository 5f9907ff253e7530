/*
 * Snackbar data that carries a style next to its visuals and completes the suspended caller with
 * the user's outcome when the snackbar is dismissed or acted on.
 */
package melon.mods.core.ui.snackbar

import androidx.compose.material3.SnackbarData
import androidx.compose.material3.SnackbarResult
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class StyledSnackbarData(
   override val visuals: StyledSnackbarVisuals,
   val style: SnackbarStyle,
   private val continuation: CancellableContinuation<SnackbarResult>
) : SnackbarData {

   /**
    * Dismisses the [androidx.compose.material3.Snackbar].
    */
   override fun dismiss() {
      // The isActive guard lets only the first dismiss or performAction resume; later calls are
      // ignored, because resuming twice throws.
      if (continuation.isActive) continuation.resume(SnackbarResult.Dismissed)
   }

   /**
    * Performs the action that is defined in [SnackbarVisuals.actionLabel].
    */
   override fun performAction() {
      if (continuation.isActive) continuation.resume(SnackbarResult.ActionPerformed)
   }

}
