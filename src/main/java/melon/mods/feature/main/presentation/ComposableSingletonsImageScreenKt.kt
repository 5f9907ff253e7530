/*
 * Holds two composable lambdas: one draws ImageScreenContent with a fixed ImageScreenState and a
 * back handler that does nothing, the other wraps it in a Surface.
 */
package melon.mods.feature.main.presentation

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable

internal object ComposableSingletonsImageScreenKt {
    @JvmField
    val lambda1: @Composable () -> Unit = { ->
        ImageScreenContent(
            state = ImageScreenState(
                url = ""
            ), onBackClick = {}
        )
    }

    @JvmField
    val lambda2: @Composable () -> Unit = { ->
        Surface(content = lambda1)
    }
}
