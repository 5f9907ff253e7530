/*
 * Holds two composable lambdas: one draws HelpSheetContent with a close handler that does nothing,
 * the other places it inside a Surface.
 */
package melon.mods.feature.main.presentation

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable

internal object ComposableSingletonsHelpSheetKt {
    @JvmField
    val lambda1: @Composable () -> Unit = { ->
        HelpSheetContent(onCloseClick = {})
    }

    @JvmField
    val lambda2: @Composable () -> Unit = { ->
        Surface(content = lambda1)
    }
}
