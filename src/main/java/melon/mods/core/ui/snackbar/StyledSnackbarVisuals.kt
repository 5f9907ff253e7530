/*
 * Plain holder of the message, optional action label, duration and dismiss-button flag that
 * snackbars display.
 */
package melon.mods.core.ui.snackbar

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarVisuals

class StyledSnackbarVisuals(
   override val message: String,
   override val actionLabel: String?,
   override val duration: SnackbarDuration,
   override val withDismissAction: Boolean
) : SnackbarVisuals
