/*
 * Holds two composable lambdas: one draws SubscriptionScreenContent with a default
 * SubscriptionScreenState and purchase and close handlers that do nothing, the other wraps it in a
 * Surface.
 */
package melon.mods.feature.main.presentation

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable

internal object ComposableSingletonsSubscriptionScreenKt {
    @JvmField
    val lambda1: @Composable () -> Unit = { ->
        SubscriptionScreenContent(
            state = SubscriptionScreenState(),
            onPurchaseClick = {},
            onCloseClick = {}
        )
    }

    @JvmField
    val lambda2: @Composable () -> Unit = { ->
        Surface(content = lambda1)
    }
}
