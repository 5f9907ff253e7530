/*
 * Sends the intro screen view once when the model is created, and on close sends a click event and
 * then navigates up.
 */
package melon.mods.feature.main.presentation

import javax.inject.Inject
import melon.mods.core.analytics.AnalyticsScreen
import melon.mods.core.analytics.AnalyticsSender
import melon.mods.core.presentation.event.navigateUp
import melon.mods.core.presentation.state.StatefulViewModel

class IntroViewModel @Inject constructor(
    private val sender: AnalyticsSender
) : StatefulViewModel<IntroScreenState>(IntroScreenState) {

    /**
     * Runs once per model instance rather than on every recomposition.
     */
    init {
        sender.sendScreenView(AnalyticsScreen.main("intro"))
    }

    fun onCloseClick() {
        sender.send("intro_close_click")
        navigateUp()
    }

}
