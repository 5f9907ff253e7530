/*
 * View model for the main screen. In init it starts two collections in viewModelScope, so both
 * stop when the view model is cleared. App-wide events from the shared flow are forwarded into its
 * own event stream, and share intents from DeepLinksHandler are inspected.
 */
package melon.mods.feature.main.presentation

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import melon.mods.core.extension.getParcelableArrayListExtraSafely
import melon.mods.core.extension.getParcelableExtraSafely
import melon.mods.core.presentation.event.Event
import melon.mods.core.presentation.event.finishActivity
import melon.mods.core.presentation.state.StatefulViewModel
import timber.log.Timber

class MainScreenViewModel @Inject constructor(
    private val appSharedEvents: MutableSharedFlow<Event>,
    private val deepLinksHandler: DeepLinksHandler,
) : StatefulViewModel<MainScreenState>(MainScreenState) {
    init {
        observeSharedEvents()
        observeDeepLinks()
    }

    // region DeepLinks
    private fun observeDeepLinks() {
        deepLinksHandler.observeDeepLinks()
            .onEach(::handleDeepLink)
            .launchIn(viewModelScope)
    }

    private fun handleDeepLink(intent: Intent) {
        Timber.d("handleDeepLink: $intent")
        // ACTION_SEND_MULTIPLE reads a Uri list from EXTRA_STREAM and returns early when the extra
        // is absent. ACTION_SEND reads a single Uri from the same extra. Any other action only
        // gets the log line above.
        when (intent.action) {
            Intent.ACTION_SEND_MULTIPLE -> {
                val images: List<Uri> = intent.getParcelableArrayListExtraSafely(Intent.EXTRA_STREAM, Uri::class.java)
                    ?: return
            }

            Intent.ACTION_SEND -> {
                val image = intent.getParcelableExtraSafely(Intent.EXTRA_STREAM, Uri::class.java)
            }
        }
    }
    // endregion

    // region Events processing
    fun exit() {
        Timber.d("exit")
        finishActivity()
    }

    private fun observeSharedEvents() {
        // Each event emitted after collection starts is re-offered through offerEvent. Whether
        // earlier emissions arrive depends on the shared flow's replay setting.
        appSharedEvents
            .onEach { offerEvent(it) }
            .launchIn(viewModelScope)
    }
    // endregion

    fun onAppResumed() {
        Timber.d("onAppResumed")
    }

    fun onAppPaused() {
        Timber.d("onAppPaused")
    }
}
