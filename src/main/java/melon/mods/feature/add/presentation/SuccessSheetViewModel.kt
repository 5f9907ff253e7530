/*
 * View model with the fixed SuccessSheetState; its only action, onCloseClick, calls navigateUp.
 */
package melon.mods.feature.add.presentation

import javax.inject.Inject
import melon.mods.core.analytics.AnalyticsScreen
import melon.mods.core.analytics.AnalyticsSender
import melon.mods.core.presentation.event.navigateUp
import melon.mods.core.presentation.state.StatefulViewModel

class SuccessSheetViewModel @Inject constructor(sender: AnalyticsSender) :
    StatefulViewModel<SuccessSheetState>(SuccessSheetState) {

    init {
        // Runs once for each created instance, so each new model sends one screen view.
        sender.sendScreenView(AnalyticsScreen.addMod("add_mod_success"))
    }

    fun onCloseClick() {
        navigateUp()
    }
}
