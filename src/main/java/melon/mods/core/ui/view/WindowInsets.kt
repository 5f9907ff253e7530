/*
 * Returns this inset type wrapped with per-side overrides; any side passed as null keeps the
 * original value.
 */
package melon.mods.core.ui.view

import com.google.accompanist.insets.WindowInsets

fun WindowInsets.Type.override(
    left: Int? = null,
    top: Int? = null,
    right: Int? = null,
    bottom: Int? = null,
): WindowInsets.Type = InsetsTypeWrapper(
    this,
    overrideLeft = left,
    overrideTop = top,
    overrideRight = right,
    overrideBottom = bottom,
)
