/*
 * Drives the mod-request screen: it keeps the typed text and a loading flag in RequestScreenState,
 * sends an analytics event for each user action, and submits the text through
 * ModsUseCase.requestMod. Each emission of the returned flow updates the state: content opens the
 * success sheet, an error shows its message, and both clear the loading flag. The flow is
 * collected in viewModelScope, so collection stops when the view model is cleared.
 */
package melon.mods.feature.request.presentation

import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import melon.mods.core.analytics.AnalyticsScreen
import melon.mods.core.analytics.AnalyticsSender
import melon.mods.core.domain.lce.Lce
import melon.mods.core.extension.getErrorText
import melon.mods.core.presentation.event.navigateUp
import melon.mods.core.presentation.event.showError
import melon.mods.core.presentation.state.StatefulViewModel
import melon.mods.feature.add.presentation.Type
import melon.mods.feature.main.domain.ModsUseCase
import melon.mods.feature.main.presentation.MainGraph

class RequestViewModel @Inject constructor(
    private val sender: AnalyticsSender,
    private val useCase: ModsUseCase,
) : StatefulViewModel<RequestScreenState>(RequestScreenState()) {

    init {
        sender.sendScreenView(AnalyticsScreen.main("request"))
    }

    fun onCloseClick() {
        sender.send("request_close_click")
        navigateUp()
    }

    fun onTextChange(text: String) {
        updateState { it.copy(text = text) }
    }

    fun onSubmitClick() {
        // A request still loading is not sent again.
        if (state.isLoading) return
        sender.send("request_submit_click")

        // The text goes out as typed, with no trimming or empty check here.
        useCase.requestMod(state.text)
            .onEach { lce ->
                when (lce) {
                    is Lce.Content -> {
                        updateState { it.copy(isLoading = false) }
                        sender.send("request_sent")
                        with(MainGraph) { navigateToSuccessSheet(Type.Request) }
                    }
                    is Lce.Error -> {
                        val errorText = lce.error.getErrorText()
                        sender.send("request_error_http", mapOf("error" to errorText))
                        showError(errorText)
                        // The loading flag is cleared after the error is shown, so the guard above
                        // lets the user submit again.
                        updateState { it.copy(isLoading = false) }
                    }
                    Lce.Loading -> updateState { it.copy(isLoading = lce.isLoading) }
                }
            }
            .launchIn(viewModelScope)
    }
}
