package melon.mods.core.ui.snackbar

import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarData
import androidx.compose.material3.SnackbarHost
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Displays snackbar data
 *
 * @param hostState state of the host. This state allows showing/hiding snackbars
 * @param modifier modifiers to apply for the snackbar
 */
@Composable
fun SnackbarHost(hostState: androidx.compose.material3.SnackbarHostState, modifier: Modifier = Modifier) {
   // Wraps the material3 host so each shown snackbar goes through the styled renderer.
   SnackbarHost(hostState, modifier) { StyledSnackbar(it) }
}

@Composable
private fun StyledSnackbar(data: SnackbarData) {
   // Only StyledSnackbarData carries a style; any other SnackbarData, such as one from material3
   // showSnackbar, gets the stock Material look.
   if (data is StyledSnackbarData) {
      Snackbar(
         snackbarData = data,
         shape = data.style.shape,
         containerColor = data.style.backgroundColor,
         contentColor = data.style.contentColor
      )
   } else {
      Snackbar(snackbarData = data)
   }
}
