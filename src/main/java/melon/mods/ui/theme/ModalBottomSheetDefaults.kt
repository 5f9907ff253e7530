/*
 * Adds a composable shape property to the material ModalBottomSheetDefaults, built from the
 * current MaterialTheme's large shape.
 */
package melon.mods.ui.theme

import androidx.compose.foundation.shape.ZeroCornerSize
import androidx.compose.material.ModalBottomSheetDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Shape

val ModalBottomSheetDefaults.shape: Shape
    @Composable get() =
        MaterialTheme.shapes.large
            .copy(bottomStart = ZeroCornerSize, bottomEnd = ZeroCornerSize)
