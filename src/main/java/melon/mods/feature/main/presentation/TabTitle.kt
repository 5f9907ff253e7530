/*
 * Holds a tab label and draws it as a plain text composable.
 */
package melon.mods.feature.main.presentation

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class TabTitle(
    private val title: String,
) {

    @Composable
    fun Content() {
        Text(text = title)
    }
}
