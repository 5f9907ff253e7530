/*
 * Passes deep-link intents to observers through a shared flow that replays the latest emission, so
 * a collector that subscribes after an intent arrives still receives it.
 */
package melon.mods.feature.main.presentation

import android.content.Intent
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filterNotNull

@Singleton
class DeepLinksHandler @Inject constructor() {

    private val deepLinkFlow = MutableSharedFlow<Intent?>(replay = 1)

    fun handleDeepLink(intent: Intent?) {
        deepLinkFlow.tryEmit(intent)
    }

    fun observeDeepLinks(): Flow<Intent> {
        // A null intent still takes the replay slot, so later subscribers then receive nothing.
        return deepLinkFlow.filterNotNull()
    }
}
