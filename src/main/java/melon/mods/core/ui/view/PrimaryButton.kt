/*
 * Draws the app's main Material 3 button, with its colors read from a composition local and its
 * text in the app's button style. The local's default throws, so composing the button where no
 * theme provides the colors fails at composition time.
 */
package melon.mods.core.ui.view

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import melon.mods.core.ui.theme.MelonModsTypography

/**
 * Colors of [PrimaryButton]; provided by MelonModsTheme.
 */
val LocalButtonColors = staticCompositionLocalOf<ButtonColors> {
    // This default runs only when no provider is in scope, so the first PrimaryButton composed
    // outside the theme raises the error.
    error("LocalButtonColors is not provided: wrap the content in MelonModsTheme")
}

/**
 * The main call-to-action button: shows [text], preceded by [icon] when one is given.
 */
@Composable
fun PrimaryButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    icon: Painter? = null,
) {
    // Only the colors are set here; shape, padding and elevation keep the Material 3 defaults.
    Button(
        onClick = onClick,
        modifier = modifier,
        colors = LocalButtonColors.current,
    ) {
        if (icon != null) {
            Icon(
                painter = icon,
                contentDescription = null,
                modifier = Modifier.size(ButtonDefaults.IconSize),
            )
            // Icon size and the gap after it use Material's button icon metrics; without an icon
            // the text has no leading gap.
            Spacer(Modifier.width(ButtonDefaults.IconSpacing))
        }
        Text(text = text, style = MelonModsTypography.button)
    }
}
