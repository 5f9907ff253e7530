/*
 * Pairs a style resource with a wrapper composable around screen content; Default uses
 * Theme_MelonMods and the decorator that sets default bar icons.
 */
package melon.mods.core.debug

import androidx.annotation.StyleRes
import androidx.compose.runtime.Composable
import melon.mods.R

data class MelonModsUiConfig(
    @StyleRes val theme: Int,
    val decorator: @Composable (content: @Composable () -> Unit) -> Unit,
) {
    companion object {
        val Default = MelonModsUiConfig(
            theme = R.style.Theme_MelonMods,
            decorator = MelonModsUiDecorators.NoDecorations(),
        )
    }
}
