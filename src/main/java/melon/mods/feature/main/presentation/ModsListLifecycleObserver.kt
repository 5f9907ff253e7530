/*
 * Forwards lifecycle events to the mods list view model. Each resume calls onResume, pause is only
 * logged, and all other events are ignored.
 */
package melon.mods.feature.main.presentation

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import timber.log.Timber

internal class ModsListLifecycleObserver(
    private val viewModel: ModsListViewModel,
) : LifecycleEventObserver {

    override fun onStateChanged(
        source: LifecycleOwner,
        event: Lifecycle.Event,
    ) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                Timber.d("Resume")
                // Runs on every return to the foreground, including the first start.
                viewModel.onResume()
            }

            Lifecycle.Event.ON_PAUSE -> {
                Timber.d("Pause")
            }

            else -> Unit
        }
    }
}
