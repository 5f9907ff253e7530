/*
 * Holds two composable lambdas: one draws IntroScreenContent with a close handler that does
 * nothing, the other places that content inside a Surface.
 */
package melon.mods.feature.main.presentation

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable

internal object ComposableSingletonsIntroScreenKt {
    @JvmField
    val lambda1: @Composable () -> Unit = { ->
        IntroScreenContent(onCloseClick = {})
    }

    @JvmField
    val lambda2: @Composable () -> Unit = { ->
        Surface(content = lambda1)
    }
}
