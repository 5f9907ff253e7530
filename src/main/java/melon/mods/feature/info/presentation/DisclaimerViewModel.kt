/*
 * Backs the disclaimer screen. On creation it logs a screen view and copies the stored
 * subscription flag into state a single time, so later storage changes are not picked up.
 */
package melon.mods.feature.info.presentation

import javax.inject.Inject
import melon.mods.core.analytics.AnalyticsScreen
import melon.mods.core.analytics.AnalyticsSender
import melon.mods.core.presentation.event.navigateUp
import melon.mods.core.presentation.state.StatefulViewModel
import melon.mods.feature.main.domain.SubscriptionStorage

class DisclaimerViewModel @Inject constructor(
    private val sender: AnalyticsSender,
    private val subscriptionStorage: SubscriptionStorage,
) : StatefulViewModel<DisclaimerScreenState>(DisclaimerScreenState()) {
    init {
        sender.sendScreenView(AnalyticsScreen.main("disclaimer"))

        updateState { copy(hasSubscription = subscriptionStorage.hasSubscription) }
    }

    /**
     * Logs the close click before calling navigateUp.
     */
    fun onCloseClick() {
        sender.send("disclaimer_close_click")
        navigateUp()
    }
}
