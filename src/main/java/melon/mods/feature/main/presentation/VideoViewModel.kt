/*
 * Holds the video screen's url as its initial state, built through Dagger assisted injection: the
 * caller supplies the url and Dagger supplies the AnalyticsSender. It logs a screen view on
 * creation and a click event before navigating back.
 */
package melon.mods.feature.main.presentation

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import melon.mods.core.analytics.AnalyticsScreen
import melon.mods.core.analytics.AnalyticsSender
import melon.mods.core.presentation.event.navigateUp
import melon.mods.core.presentation.state.StatefulViewModel

class VideoViewModel @AssistedInject constructor(
    @Assisted url: String,
    private val sender: AnalyticsSender,
) : StatefulViewModel<VideoScreenState>(
    VideoScreenState(url = url),
) {
    init {
        sender.sendScreenView(AnalyticsScreen.main("view_video"))
    }

    fun onBackClick() {
        sender.send("video_back_click")
        navigateUp()
    }

    /**
     * Dagger generates this factory; VideoScreen gets it from DI and calls create(url).
     */
    @AssistedFactory
    interface Factory {
        fun create(url: String): VideoViewModel
    }
}
