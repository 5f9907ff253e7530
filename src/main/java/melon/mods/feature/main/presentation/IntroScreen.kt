/*
 * Shows an intro screen whose only content is a transparent close toolbar, and connects it to
 * IntroViewModel. IntroScreen passes the model's events to ObserveEvents together with the
 * snackbar host and nav controller, so events the model emits can act on navigation or snackbars.
 * It then gives only the close callback to the stateless IntroScreenContent, which the preview
 * also renders, with a no-op callback.
 */
package melon.mods.feature.main.presentation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import melon.mods.core.di.viewmodel.LocalViewModelFactory
import melon.mods.core.presentation.event.ObserveEvents
import melon.mods.core.ui.snackbar.SnackbarHostState
import melon.mods.core.ui.theme.MelonModsIcon
import melon.mods.core.ui.view.EmptyToolbar
import melon.mods.ui.theme.MelonModsTheme

/**
 * The model defaults to one built by the factory in LocalViewModelFactory, so a caller can pass
 * its own instance instead.
 */
@Composable
internal fun IntroScreen(
    navController: NavController,
    snackbarHostState: SnackbarHostState,
    model: IntroViewModel = viewModel(factory = LocalViewModelFactory.current),
) {
    ObserveEvents(
        events = model.events,
        snackbarHostState = snackbarHostState,
        navController = navController
    )
    IntroScreenContent(model::onCloseClick)
}

@Composable
internal fun IntroScreenContent(
    onCloseClick: () -> Unit
) {
    // systemBarsPadding keeps the toolbar out from under the system bars, and TopStart pins it to
    // the top-left corner.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .systemBarsPadding(),
        contentAlignment = Alignment.TopStart
    ) {
        EmptyToolbar(
            icon = MelonModsIcon.close,
            onClick = onCloseClick,
            backgroundColor = Color.Transparent
        )
    }
}

/**
 * Previews the content alone with an empty close callback, so no view model or navigation is
 * needed.
 */
@Preview
@Composable
private fun Preview() = MelonModsTheme { IntroScreenContent {} }
