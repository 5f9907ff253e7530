/*
 * Holds two composable lambdas that draw ModScreenContent with fixed placeholder title,
 * description and author text. Every click handler does nothing.
 */
package melon.mods.feature.main.presentation

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable

internal object ComposableSingletonsModScreenKt {
    @JvmField
    val lambda1: @Composable () -> Unit = { ->
        ModScreenContent(
            state = ModScreenState(
                true,
                title = "Mod name",
                description = "Description",
                author = "Author"
            ),
            onBackClick = {},
            onImageClick = {},
            onVideoClick = {},
            onInstallClick = {}
        )
    }

    /**
     * Hosting lambda1 in a Surface gives the screen the Material theme's surface background and
     * content colour.
     */
    @JvmField
    val lambda2: @Composable () -> Unit = { ->
        Surface(content = lambda1)
    }
}
