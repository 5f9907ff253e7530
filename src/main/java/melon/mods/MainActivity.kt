/*
 * Hosts the Compose main screen and forwards each incoming intent to a view model built by the DI
 * view-model factory. In onCreate the launch intent goes to the view model first. Edge-to-edge
 * drawing is then turned on and the configured theme is applied. Last, the screen is wrapped in
 * the app theme, window insets and the configured UI decorator. Dark mode and dynamic colors are
 * read from the application's shared Compose state.
 */
package melon.mods

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.remember
import androidx.core.view.WindowCompat
import com.google.accompanist.insets.ProvideWindowInsets
import melon.mods.core.di.DI
import melon.mods.core.ui.activity.BaseUpdateCheckActivity
import melon.mods.feature.main.presentation.ActivityViewModel
import melon.mods.feature.main.presentation.MainScreen
import melon.mods.ui.theme.MelonModsTheme
import timber.log.Timber

class MainActivity : BaseUpdateCheckActivity() {
    private val viewModel: ActivityViewModel by viewModels { DI.viewModelsInjector.viewModelFactory }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("onCreate")
        // The launch intent and later ones delivered through onNewIntent go through the same
        // view-model handler.
        viewModel.onNewIntent(intent)
        // With decor fitting off, content draws behind the system bars, and the
        // ProvideWindowInsets wrapper below supplies the inset values.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        val config = DI.config
        val ui = config.ui
        setTheme(ui.theme)
        setContent {
            // remember keeps the shared MutableState object, so reading its value during
            // composition recomposes the theme when it changes elsewhere.
            val darkMode = remember { MelonModsApplication.darkMode }
            MelonModsTheme(
                darkTheme = darkMode.value.isDarkModeEnabled(),
                isDynamicColorEnabled = MelonModsApplication.isDynamicColorsEnabled.value,
            ) {
                ProvideWindowInsets {
                    ui.decorator {
                        MainScreen()
                    }
                }
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Timber.d("onNewIntent")
        viewModel.onNewIntent(intent)
    }

    override fun onPause() {
        super.onPause()
        // Only a pause that ends the activity is reported, so ordinary pauses and backgrounding
        // are ignored.
        if (isFinishing) {
            viewModel.onActivityFinish()
        }
    }
}
