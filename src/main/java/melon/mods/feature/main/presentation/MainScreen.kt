/*
 * Builds the app's root screen. One bottom-sheet navigator backs the nav controller, so graph
 * destinations can open as modal sheets inside ModalBottomSheetLayout. A Scaffold hosts the
 * snackbar and the NavHost built by MainGraph. The view model's events go through ObserveEvents,
 * which gets the same snackbar state and nav controller that the graph uses. Resume and pause of
 * the hosting lifecycle are passed on to the view model.
 */
package melon.mods.feature.main.presentation

import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.material.ModalBottomSheetDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.google.accompanist.navigation.material.ExperimentalMaterialNavigationApi
import com.google.accompanist.navigation.material.ModalBottomSheetLayout
import melon.mods.core.di.viewmodel.LocalViewModelFactory
import melon.mods.core.presentation.event.ObserveEvents
import melon.mods.core.ui.navigation.rememberExpandedBottomSheetNavigator
import melon.mods.core.ui.snackbar.SnackbarHost
import melon.mods.core.ui.snackbar.rememberSnackbarHostState
import melon.mods.ui.theme.shape
import timber.log.Timber

@OptIn(ExperimentalMaterialNavigationApi::class)
@Composable
fun MainScreen(
    model: MainScreenViewModel = viewModel(factory = LocalViewModelFactory.current),
) {
    // The navigator has to exist before the controller because it is passed into
    // rememberNavController. The same instance also goes to ModalBottomSheetLayout, so sheet
    // destinations render in that layout.
    val navigator = rememberExpandedBottomSheetNavigator()
    val navController = rememberNavController(navigator)
    // The wrapper is handed to ObserveEvents and MainGraph, while the Scaffold's SnackbarHost
    // draws from its delegate, so all of them share one snackbar queue.
    val snackbarHostState = rememberSnackbarHostState(androidx.compose.material3.SnackbarHostState())

    ObserveEvents(
        events = model.events,
        snackbarHostState = snackbarHostState,
        navController = navController,
    )

    // Registered with the screen's lifecycle while MainScreen is composed.
    val observer = object : DefaultLifecycleObserver {
        override fun onResume(owner: LifecycleOwner) {
            model.onAppResumed()
        }

        override fun onPause(owner: LifecycleOwner) {
            model.onAppPaused()
        }
    }
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // The effect is keyed on the lifecycle. If the owner changes, onDispose detaches the observer
    // from the old lifecycle before it is added to the new one. Leaving the composition also
    // removes it, so callbacks stop once the screen is gone.
    DisposableEffect(lifecycle) {
        lifecycle.addObserver(observer)
        onDispose { lifecycle.removeObserver(observer) }
    }

    ModalBottomSheetLayout(
        bottomSheetNavigator = navigator,
        sheetBackgroundColor = MaterialTheme.colorScheme.background,
        sheetContentColor = MaterialTheme.colorScheme.onBackground,
        sheetShape = ModalBottomSheetDefaults.shape,
    ) {
        Scaffold(
            snackbarHost = {
                SnackbarHost(
                    hostState = snackbarHostState.delegate,
                    modifier = Modifier
                        .navigationBarsPadding()
                        .imePadding()
                )
            },
        ) { paddingValues ->
            Timber.d(paddingValues.toString())
            val graph = MainGraph(navController, snackbarHostState)
            // The paddingValues are only logged above, and the NavHost gets a plain Modifier.
            NavHost(
                navController = navController,
                graph = graph,
                modifier = Modifier,
            )
        }
    }
}

/**
 * The preview builds the view model the same way as the default parameter and passes it in
 * explicitly.
 */
@Preview
@Composable
private fun Preview() {
    // The preview depends on LocalViewModelFactory providing a factory in the preview composition.
    val model = viewModel<MainScreenViewModel>(factory = LocalViewModelFactory.current)
    MainScreen(
        model = model
    )
}
