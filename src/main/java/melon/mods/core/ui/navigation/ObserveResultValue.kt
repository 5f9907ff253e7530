package melon.mods.core.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.navigation.NavController

/**
 * Call [onValue] when value is set for [key] in current BackStackEntry of [navController]
 * && remove [key]
 */
@Composable
fun <T> ObserveResultValue(
  navController: NavController,
  key: String,
  onValue: (value: T) -> Unit
) {
  // With no current entry, nothing is observed this composition.
  val savedStateHandle = navController.currentBackStackEntry?.savedStateHandle ?: return
  val value = savedStateHandle.getLiveData<T>(key).observeAsState().value

  LaunchedEffect(value, onValue) {
    // Removing the key consumes the value, so onValue runs once per set value and is skipped for
    // null.
    savedStateHandle.remove<T>(key)?.let(onValue)
  }
}
