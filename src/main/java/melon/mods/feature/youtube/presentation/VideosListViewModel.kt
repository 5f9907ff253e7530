/*
 * Drives the videos list screen by loading videos through the use case, tracking which ones were
 * opened and sending clicks to analytics and navigation. On creation it sends a screen view, seeds
 * state from preferences and subscription storage, then starts the first load. Each Lce emission
 * from the fetch flow is folded into VideosListScreenState. Opening an item records its YouTube id
 * in both state and preferences before navigating to the player.
 */
package melon.mods.feature.youtube.presentation

import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import melon.mods.core.analytics.AnalyticsScreen
import melon.mods.core.analytics.AnalyticsSender
import melon.mods.core.domain.lce.Lce
import melon.mods.core.extension.getErrorText
import melon.mods.core.persist.preferences.MainPreference
import melon.mods.core.presentation.event.navigateUp
import melon.mods.core.presentation.state.StatefulViewModel
import melon.mods.feature.main.data.VideosResponseEntity
import melon.mods.feature.main.domain.ModsUseCase
import melon.mods.feature.main.domain.SubscriptionStorage
import melon.mods.feature.main.presentation.MainGraph

class VideosListViewModel @Inject constructor(
    private val mainPreference: MainPreference,
    private val useCase: ModsUseCase,
    private val sender: AnalyticsSender,
    private val subscriptionStorage: SubscriptionStorage,
) : StatefulViewModel<VideosListScreenState>(VideosListScreenState()) {

    init {
        sender.sendScreenView(AnalyticsScreen.addMod("videos_list"))
        // Viewed ids are restored from preferences, and the subscription read, before the first load.
        updateState { it.copy(viewedIds = mainPreference.viewedYoutubeIds.toMutableList(), hasSubscription = subscriptionStorage.hasSubscription) }
        loadVideos()
    }

    /**
     * Each call starts a new collection in viewModelScope, and the returned Job is not kept, so
     * earlier collections run until the scope ends.
     */
    fun loadVideos() {
        useCase
            .fetchVideos()
            .onEach { result ->
                when (result) {
                    // Loading leaves the previous videos and error in place, Content clears the
                    // error, and Error keeps the last videos.
                    Lce.Loading -> updateState { it.copy(isLoading = true) }
                    is Lce.Content -> updateState { it.copy(isLoading = false, error = null, videos = result.value) }
                    is Lce.Error -> onError(result)
                }
            }
            .launchIn(viewModelScope)
    }

    fun onItemClick(item: VideosResponseEntity) {
        val videoId = item.youtubeVideoId
        sender.send("videos_list_item_click", mapOf("youtube_id" to videoId, "id" to item.id))
        // The id is appended to the current list in place, so clicking the same item again adds a
        // duplicate.
        state.viewedIds.add(videoId)
        updateState {
            mainPreference.setViewedYoutubeId(videoId)
            it.copy(viewedIds = state.viewedIds)
        }
        with(MainGraph) { navigateToYouTubePlayer(videoId) }
    }

    fun onBackClick() {
        sender.send("videos_list_back_click")
        navigateUp()
    }

    private fun onError(error: Lce.Error) {
        updateState { it.copy(isLoading = false, error = error.error.getErrorText()) }
    }
}
