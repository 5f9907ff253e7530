/*
 * Holds two empty composable lambdas, one plain and one with a RowScope receiver, as shared single
 * instances.
 */
package melon.mods.feature.search.presentation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

@Suppress("ktlint:standard:class-naming")
internal object ComposableSingletonsSearchAppBarKt {
    internal val lambda_1: @Composable () -> Unit = {}

    internal val lambda_2: @Composable RowScope.() -> Unit = {}
}
