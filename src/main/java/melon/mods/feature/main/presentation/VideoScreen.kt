/*
 * Builds the video playback screen from a url. An assisted ViewModel factory from the DI injector
 * is wrapped in a ViewModelProvider.Factory that passes the url to VideoViewModel. The screen then
 * collects that ViewModel's state and forwards its events to ObserveEvents with the snackbar host
 * and nav controller. VideoScreenContent draws the player with a back toolbar over it.
 */
package melon.mods.feature.main.presentation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import melon.mods.core.di.DI
import melon.mods.core.presentation.event.ObserveEvents
import melon.mods.core.ui.snackbar.SnackbarHostState
import melon.mods.core.ui.theme.MelonModsIcon
import melon.mods.core.ui.view.EmptyToolbar
import melon.mods.ui.theme.MelonModsTheme

@Composable
fun VideoScreen(
    navController: NavController,
    snackbarHostState: SnackbarHostState,
    url: String,
) {
    // remember keeps one assisted factory lookup across recompositions instead of querying DI each
    // time.
    val factory = remember {
        DI.viewModelsInjector
            .assistedViewModelFactory(VideoViewModel.Factory::class.java)
    }

    val viewModelFactory = remember {
        // The model class is ignored, so this factory can only produce a VideoViewModel.
        // viewModel() calls create only when its ViewModelStoreOwner has no stored instance, so
        // url is read at that first creation.
        object : ViewModelProvider.Factory {
            /**
             * The cast is needed because create is generic over T while the assisted factory
             * returns VideoViewModel.
             */
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                factory.create(url) as T
        }
    }
    val viewModel: VideoViewModel =
        androidx.lifecycle.viewmodel.compose.viewModel(factory = viewModelFactory)
    val state by viewModel.stateFlow.collectAsState()

    ObserveEvents(
        viewModel.events,
        snackbarHostState,
        navController,
    )
    VideoScreenContent(
        state = state,
        onBackClick = viewModel::onBackClick,
    )
}

@Composable
internal fun VideoScreenContent(
    state: VideoScreenState,
    onBackClick: () -> Unit,
) = Box(
    modifier = Modifier
        .fillMaxSize()
        .systemBarsPadding(),
    contentAlignment = Alignment.TopStart,
) {
    // Box draws children in order, so the toolbar declared after the player is drawn on top of it
    // at the top-start corner.
    VideoPlayer(
        url = state.url,
        modifier = Modifier.fillMaxSize(),
    )
    EmptyToolbar(
        icon = MelonModsIcon.back,
        onClick = onBackClick,
    )
}

@Preview
@Composable
private fun Preview() = MelonModsTheme {
    VideoScreenContent(
        state = VideoScreenState(url = ""),
        onBackClick = {},
    )
}
