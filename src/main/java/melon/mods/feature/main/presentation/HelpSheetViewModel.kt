/*
 * Drives the help sheet: it reports a help screen view when created and, on close, logs a click
 * event and then navigates up.
 */
package melon.mods.feature.main.presentation

import javax.inject.Inject
import melon.mods.core.analytics.AnalyticsScreen
import melon.mods.core.analytics.AnalyticsSender
import melon.mods.core.presentation.event.navigateUp
import melon.mods.core.presentation.state.StatefulViewModel

class HelpSheetViewModel @Inject constructor(
    private val sender: AnalyticsSender,
) : StatefulViewModel<HelpSheetState>(HelpSheetState) {

    /**
     * Runs once per instance, so each model sends one screen view.
     */
    init {
        sender.sendScreenView(AnalyticsScreen.main("help"))
    }

    fun onCloseClick() {
        sender.send(eventName = "help_close_click")
        navigateUp()
    }
}
