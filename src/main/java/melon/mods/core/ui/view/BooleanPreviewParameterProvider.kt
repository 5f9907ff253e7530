/*
 * Supplies true, then false, to Compose previews, so each parameterized preview renders twice.
 */
package melon.mods.core.ui.view

import androidx.compose.ui.tooling.preview.datasource.CollectionPreviewParameterProvider

internal class BooleanPreviewParameterProvider: CollectionPreviewParameterProvider<Boolean>(
    listOf(true, false)
)
