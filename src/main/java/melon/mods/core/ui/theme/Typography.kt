/*
 * Builds the app's Material 3 type scale from MelonModsTypography styles and provides an IDE
 * preview that shows those styles as sample lines in one column.
 */
package melon.mods.core.ui.theme

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

/**
 * Only six Material slots are set here, and every other slot keeps its Material 3 default, so text
 * using bodyLarge or labelSmall will not take a MelonModsTypography style. The names do not line
 * up one to one: titleMedium takes title and labelMedium takes titleExtraSmall.
 */
val Typography = Typography(
    titleLarge = MelonModsTypography.titleLarge,
    titleMedium = MelonModsTypography.title,
    titleSmall = MelonModsTypography.titleSmall,
    bodyMedium = MelonModsTypography.body,
    bodySmall = MelonModsTypography.bodySmall,
    labelMedium = MelonModsTypography.titleExtraSmall,
)

@Composable
@Preview
private fun TypographyPreview() {
    Column(
        modifier = Modifier.padding(8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // button and bodyBold appear in this preview but are not mapped into Typography above, so
        // text gets them only when the style is passed directly.
        Text(text = "Обычный текст", style = MelonModsTypography.body)
        Text(text = "Текст на кнопке", style = MelonModsTypography.button)
        Text(text = "Большой заголовок", style = MelonModsTypography.titleLarge)
        Text(text = "Заголовок", style = MelonModsTypography.title)
        Text(text = "Очень маленький заголовок", style = MelonModsTypography.titleExtraSmall)
        Text(text = "Маленький текст", style = MelonModsTypography.bodySmall)
        Text(text = "Жирный текст", style = MelonModsTypography.bodyBold)
        Text(text = "Маленький заголовок", style = MelonModsTypography.titleSmall)
    }
}
