package melon.mods.core.di.viewmodel

import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import melon.mods.core.di.DI

/**
 * The factory the screens' view models come from: the app component's, unless provided otherwise.
 */
val LocalViewModelFactory = staticCompositionLocalOf<ViewModelProvider.Factory> {
    DI.viewModelsInjector.viewModelFactory
}

@Composable
inline fun <reified VM : ViewModel> daggerViewModel(): VM = viewModel(factory = LocalViewModelFactory.current)
