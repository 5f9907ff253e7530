/*
 * Builds the toolbar's dropdown menu entries, each pairing a localized label and a filled icon
 * with a click callback passed in by the caller. The entries appear in a fixed order: add mods,
 * the optional video previews, request a mod, then the disclaimer. The callbacks are only wired up
 * here, so closing the menu or navigating is left to them.
 */
package melon.mods.feature.main.presentation

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalance
import androidx.compose.material.icons.filled.Mail
import androidx.compose.material.icons.filled.Movie
import androidx.compose.material.icons.filled.PlaylistAdd
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import melon.mods.R
import melon.mods.core.Features

internal class ToolbarMenuContent(
    private val onAddClick: () -> Unit,
    private val onVideosClick: () -> Unit,
    private val onRequestClick: () -> Unit,
    private val onDisclaimerClick: () -> Unit,
) {

    /**
     * Declared as a ColumnScope extension, so it needs a column-scoped receiver such as a menu
     * body, where the items stack vertically.
     */
    @Composable
    fun ColumnScope.Content() {
        // Every icon here uses Color.Unspecified, which skips tinting, so the icon keeps its
        // vector's own colors instead of the menu's content color.
        DropdownMenuItem(
            text = { Text(stringResource(R.string.add_mods)) },
            onClick = onAddClick,
            leadingIcon = {
                Icon(
                    imageVector = Icons.Filled.PlaylistAdd,
                    contentDescription = null,
                    tint = Color.Unspecified,
                )
            },
        )
        // The video entry is shown only when the feature flag is on, giving three entries when it
        // is off and four when it is on.
        if (Features.videos) {
            DropdownMenuItem(
                text = { Text(stringResource(R.string.video_previews)) },
                onClick = onVideosClick,
                leadingIcon = {
                    Icon(
                        imageVector = Icons.Filled.Movie,
                        contentDescription = null,
                        tint = Color.Unspecified,
                    )
                },
            )
        }
        DropdownMenuItem(
            text = { Text(stringResource(R.string.request_mod)) },
            onClick = onRequestClick,
            leadingIcon = {
                Icon(
                    imageVector = Icons.Filled.Mail,
                    contentDescription = null,
                    tint = Color.Unspecified,
                )
            },
        )
        DropdownMenuItem(
            text = { Text(stringResource(R.string.disclaimer)) },
            onClick = onDisclaimerClick,
            leadingIcon = {
                Icon(
                    imageVector = Icons.Filled.AccountBalance,
                    contentDescription = null,
                    tint = Color.Unspecified,
                )
            },
        )
    }
}
