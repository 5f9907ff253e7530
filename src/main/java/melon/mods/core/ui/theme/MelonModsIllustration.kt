/*
 * Exposes the logo drawable as a Painter through a composable getter, so it can only be read
 * during composition.
 */
package melon.mods.core.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

import melon.mods.R

object MelonModsIllustration {
    /**
     * logo
     * source: [melon.mods.R.drawable.illustration_logo]
     */
    val logo
        @Composable
        get() = painterResource(R.drawable.illustration_logo)
}
