/*
 * Extensions for Compose navigation: navigation that returns false instead of throwing on a bad
 * route, finishing the hosting activity, opening the system app-details screen, and tracking the
 * previous back stack entry as a Flow and as Compose State built on that Flow.
 */
package melon.mods.core.ui.navigation

import android.content.Intent
import android.net.Uri
import android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import melon.mods.core.extension.findActivity
import timber.log.Timber

/**
 * Attempt to navigate to a route, returns true on success
 */
fun NavController.navigateSafely(route: String, navOptions: NavOptions): Boolean {
  // Only IllegalArgumentException is caught and logged; any other exception from navigate
  // propagates to the caller.
  return try {
    navigate(route, navOptions)
    true
  } catch (e: IllegalArgumentException) {
    Timber.d(e)
    false
  }
}

fun NavController.finishActivity(): Boolean {
  val activity = context.findActivity()
  activity?.finish()
  // False means no activity was found from the context, so nothing was finished.
  return activity != null
}

@Composable
fun NavController.previousBackStackEntryAsState(): State<NavBackStackEntry?> {
  // The State holds null until the Flow first emits.
  return previousBackStackEntryFlow.collectAsState(null)
}

fun ActivityResultLauncher<Intent>.launchAppSettings(packageName: String) {
  val intent = Intent(
    ACTION_APPLICATION_DETAILS_SETTINGS,
          Uri.fromParts("package", packageName, null)
  )
  launch(intent)
}

// Emits the previous back stack entry each time the current one changes
val NavController.previousBackStackEntryFlow get(): Flow<NavBackStackEntry?> {
  return object : Flow<NavBackStackEntry?> {
    override suspend fun collect(collector: FlowCollector<NavBackStackEntry?>) {
      currentBackStackEntryFlow.collect {
        // The emitted value is read from previousBackStackEntry at each emission; the current
        // entry passed in is ignored.
        collector.emit(previousBackStackEntry)
      }
    }
  }
}
