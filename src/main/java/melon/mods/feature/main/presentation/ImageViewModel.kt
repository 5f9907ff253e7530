/*
 * Backs the screenshot image screen. The image URL is supplied at creation through the assisted
 * factory and seeds the initial state. Analytics record a screen view on creation and a back click
 * before navigating up.
 */
package melon.mods.feature.main.presentation

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import melon.mods.core.analytics.AnalyticsScreen
import melon.mods.core.analytics.AnalyticsSender
import melon.mods.core.presentation.event.navigateUp
import melon.mods.core.presentation.state.StatefulViewModel

class ImageViewModel @AssistedInject constructor(
    @Assisted url: String,
    private val sender: AnalyticsSender,
) : StatefulViewModel<ImageScreenState>(ImageScreenState(url)) {

    init {
        sender.sendScreenView(AnalyticsScreen.main("view_screenshot"))
    }

    fun onBackClick() {
        sender.send(eventName = "image_back_click")
        navigateUp()
    }

    @AssistedFactory
    interface Factory {
        fun create(url: String): ImageViewModel
    }
}
