/*
 * Shows the help sheet: a video clip above a close button, with the close tap routed to a view
 * model that records analytics and navigates up. HelpSheet connects the view model and its event
 * stream to the UI. HelpSheetContent is the plain layout and takes only a callback, so the preview
 * can render it with a no-op.
 */
package melon.mods.feature.main.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import androidx.lifecycle.viewmodel.compose.viewModel
import melon.mods.R
import melon.mods.core.di.viewmodel.LocalViewModelFactory
import melon.mods.core.presentation.event.ObserveEvents
import melon.mods.core.ui.snackbar.SnackbarHostState
import melon.mods.core.ui.theme.MelonModsDimension
import melon.mods.core.ui.view.PrimaryButton
import melon.mods.ui.theme.MelonModsTheme

/**
 * The model defaults to one built by the factory from LocalViewModelFactory and is kept across
 * recompositions by the current view model store owner.
 */
@Composable
fun HelpSheet(
    navController: NavController,
    snackbarHostState: SnackbarHostState,
    model: HelpSheetViewModel = viewModel(factory = LocalViewModelFactory.current),
) {
    ObserveEvents(model.events, snackbarHostState, navController)

    HelpSheetContent(
        onCloseClick = { model.onCloseClick() },
    )
}

@Composable
fun HelpSheetContent(onCloseClick: () -> Unit) {
    // The navigation bar inset padding keeps the bottom button clear of the system navigation bar.
    Column(
        modifier = Modifier.navigationBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(Modifier.height(16.dp))

        // Plays the raw help resource at full width, capped at 450 dp tall.
        VideoPlayer(
            R.raw.help,
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(max = 450.dp),
        )

        Spacer(Modifier.height(16.dp))

        PrimaryButton(
            text = stringResource(R.string.close),
            onClick = onCloseClick,
            modifier = Modifier
                .padding(horizontal = MelonModsDimension.layoutHorizontalMargin),
        )

        Spacer(Modifier.height(24.dp))
    }
}

@Preview
@Composable
private fun HelpSheetPreview() {
    MelonModsTheme {
        HelpSheetContent(onCloseClick = { })
    }
}
