/*
 * Runs content with the window insets from the enclosing composition replaced by the result of
 * transform, so only that subtree sees the changed insets.
 */
package melon.mods.core.ui.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.WindowInsets

@Composable
fun ProvideModifiedWindowInsets(
    transform: (WindowInsets) -> WindowInsets,
    content: @Composable () -> Unit,
) {
    val insets = transform(LocalWindowInsets.current)

    CompositionLocalProvider(
        LocalWindowInsets provides insets,
        content = content,
    )
}
