package melon.mods.feature.main.presentation

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable

internal object ComposableSingletonsModScreenKt {
    /**
     * Fixed sample state; all four callbacks are no-ops, so interactions change nothing.
     */
    @JvmField
    val lambda1: @Composable () -> Unit = { ->
        ModScreenContent(
            state = ModScreenState(
                true,
                name = "Mod name",
                description = "Description",
                author = "Author"
            ),
            onBack = {},
            onAddVideo = {},
            onShowVideo = {},
            onChange = {}
        )
    }

    /**
     * Reads lambda1, so it must stay declared after it.
     */
    @JvmField
    val lambda2: @Composable () -> Unit = { ->
        Surface(content = lambda1)
    }
}
