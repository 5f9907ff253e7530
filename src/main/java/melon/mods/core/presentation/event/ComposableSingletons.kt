package melon.mods.core.presentation.event

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Composable singletons for the event handling.
 */
public object ComposableSingletons {
    /**
     * Label content for the button that sends an event.
     */
    internal val `lambda-1`: @Composable RowScope.() -> Unit = {
        Text(text = "Send event")
    }
}
