/*
 * Shows a screen where the user types a request message and submits it. RequestScreen connects a
 * RequestViewModel to the stateless RequestScreenContent. That model comes from the factory in
 * LocalViewModelFactory unless one is passed in. State flows down from the model's stateFlow, and
 * the back icon, text edits and submit button call back into the model. The model's events go to
 * ObserveEvents together with the snackbar host and navigation controller, and a preview renders
 * the content with default state and no-op callbacks.
 */
package melon.mods.feature.request.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController

import melon.mods.R
import melon.mods.core.di.viewmodel.LocalViewModelFactory
import melon.mods.core.presentation.event.ObserveEvents
import melon.mods.core.ui.snackbar.SnackbarHostState
import melon.mods.core.ui.theme.MelonModsDimension
import melon.mods.core.ui.theme.MelonModsIcon
import melon.mods.core.ui.view.EmptyToolbar
import melon.mods.core.ui.view.PrimaryButton
import melon.mods.ui.theme.MelonModsTheme

@Composable
internal fun RequestScreen(
    navController: NavController,
    snackbarHostState: SnackbarHostState,
    model: RequestViewModel = viewModel(factory = LocalViewModelFactory.current),
) {
    // Collecting with collectAsState makes the screen recompose whenever stateFlow emits a new
    // RequestScreenState.
    val state by model.stateFlow.collectAsState()
    ObserveEvents(
        events = model.events,
        snackbarHostState = snackbarHostState,
        navController = navController
    )
    // Passing method references keeps RequestScreenContent free of the view model, so the preview
    // below can render it with plain lambdas.
    RequestScreenContent(
        state = state,
        onCloseClick = model::onCloseClick,
        onTextChange = model::onTextChange,
        onSubmitClick = model::onSubmitClick,
    )
}

@Composable
internal fun RequestScreenContent(
    state: RequestScreenState,
    onCloseClick: () -> Unit,
    onTextChange: (String) -> Unit,
    onSubmitClick: () -> Unit,
) {
    // systemBarsPadding keeps the toolbar and button out from under the status and navigation
    // bars.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .systemBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        EmptyToolbar(
            icon = MelonModsIcon.back,
            onClick = onCloseClick
        )
        Spacer(Modifier.height(16.dp))
        // The field shows state.text and reports each edit through onTextChange, so typed text
        // appears only once the model emits a state containing it.
        TextField(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 60.dp)
                .padding(horizontal = MelonModsDimension.layoutHorizontalMargin),
            value = state.text,
            label = {
                Text(text = stringResource(R.string.request_message))
            },
            onValueChange = onTextChange
        )
        Spacer(Modifier.height(16.dp))
        PrimaryButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = MelonModsDimension.layoutHorizontalMargin),
            text = stringResource(R.string.request_submit),
            onClick = onSubmitClick,
        )
        Spacer(Modifier.height(32.dp))
    }
}

/**
 * The preview uses a default RequestScreenState, so the field starts empty.
 */
@Composable
@Preview
private fun Preview() {
    MelonModsTheme {
        RequestScreenContent(
            state = RequestScreenState(),
            onCloseClick = {},
            onTextChange = {},
            onSubmitClick = {},
        )
    }
}
