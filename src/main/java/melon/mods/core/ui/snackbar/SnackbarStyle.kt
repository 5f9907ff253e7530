/*
 * Sealed set of snackbar looks whose colors and shape come from the current MaterialTheme; Error
 * swaps in the theme's error colors and keeps the inherited large shape.
 */
package melon.mods.core.ui.snackbar

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape

/**
 * Defines the aesthetic settings of the snackbar
 */
sealed interface SnackbarStyle {

   val backgroundColor: Color @Composable get() = MaterialTheme.colorScheme.background

   val contentColor: Color @Composable get() = MaterialTheme.colorScheme.onBackground

   val shape: Shape @Composable get() = MaterialTheme.shapes.large

   object Default : SnackbarStyle
   object Error : SnackbarStyle {
      override val backgroundColor: Color @Composable get() = MaterialTheme.colorScheme.error
      override val contentColor: Color @Composable get() = MaterialTheme.colorScheme.onError
   }

}
