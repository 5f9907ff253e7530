package melon.mods.feature.info.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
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
import de.charlex.compose.HtmlText
import melon.mods.R
import melon.mods.core.di.viewmodel.LocalViewModelFactory
import melon.mods.core.presentation.event.ObserveEvents
import melon.mods.core.ui.snackbar.SnackbarHostState
import melon.mods.core.ui.theme.MelonModsIcon
import melon.mods.core.ui.theme.Typography
import melon.mods.core.ui.view.EmptyToolbar
import melon.mods.ui.theme.MelonModsTheme

/**
 * The model defaults to one built with the factory from LocalViewModelFactory, so the composition
 * must provide that factory whenever no model is passed in.
 */
@Composable
fun DisclaimerScreen(
    navController: NavController,
    snackbarHostState: SnackbarHostState,
    model: DisclaimerViewModel = viewModel(factory = LocalViewModelFactory.current),
) {
    // collectAsState recomposes the screen on every state emission, so a change to hasSubscription
    // shows or hides the unsubscribe notice.
    val state by model.stateFlow.collectAsState()

    ObserveEvents(
        events = model.events,
        snackbarHostState = snackbarHostState,
        navController = navController,
    )

    DisclaimerScreenContent(
        state = state,
        onCloseClick = model::onCloseClick,
    )
}

/**
 * Takes plain state and a callback, which lets the preview below render it without a view model.
 */
@Composable
internal fun DisclaimerScreenContent(
    state: DisclaimerScreenState,
    onCloseClick: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .systemBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        EmptyToolbar(
            icon = MelonModsIcon.back,
            onClick = onCloseClick,
        )

        // Only this inner column scrolls, so the toolbar stays fixed while long disclaimer text
        // moves beneath it.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(R.string.disclaimer_text),
                modifier = Modifier.padding(24.dp),
            )

            Spacer(modifier = Modifier.weight(1f))

            if (state.hasSubscription) {
                HtmlText(
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    resId = R.string.disclaimer_unsubscribe,
                    color = MaterialTheme.colorScheme.onBackground
                )

                Spacer(modifier = Modifier.height(16.dp))
            }

            Text(
                text = stringResource(R.string.disclaimer_copyright),
                modifier = Modifier.align(Alignment.CenterHorizontally),
            )

            Spacer(modifier = Modifier.height(16.dp))

            Text(
                text = "1.0.9 (42)",
                style = Typography.bodySmall,
                modifier = Modifier.align(Alignment.CenterHorizontally),
            )

            Spacer(modifier = Modifier.height(32.dp))
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun Preview() {
    MelonModsTheme {
        DisclaimerScreenContent(
            state = DisclaimerScreenState(),
            onCloseClick = { },
        )
    }
}
