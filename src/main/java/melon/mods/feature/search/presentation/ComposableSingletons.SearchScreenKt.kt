/*
 * Keeps the search screen's composable lambdas as shared single instances: back-arrow and clear
 * icons with a null content description, and a preview that renders SearchScreenContent inside a
 * Surface.
 */
package melon.mods.feature.search.presentation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ArrowBack
import androidx.compose.material.icons.rounded.Clear
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable

@Suppress("ktlint:standard:class-naming")
internal object ComposableSingletonsSearchScreenKt {
    internal val lambda_1: @Composable () -> Unit = {
        Icon(Icons.Rounded.ArrowBack, contentDescription = null)
    }

    internal val lambda_2: @Composable () -> Unit = {
        Icon(Icons.Rounded.Clear, contentDescription = null)
    }

    // Preview content: the search screen with an empty state and no-op callbacks
    internal val lambda_3: @Composable () -> Unit = {
        SearchScreenContent(
            SearchScreenState(),
            {},
            {},
            {},
            {},
        )
    }

    /**
     * Wraps lambda_3 in a Surface; object fields initialize in declaration order, so lambda_3 is
     * already set when this field is built.
     */
    internal val lambda_4: @Composable () -> Unit = {
        Surface(content = lambda_3)
    }
}
