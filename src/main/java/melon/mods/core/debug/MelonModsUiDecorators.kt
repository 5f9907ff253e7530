/*
 * Builds decorator lambdas of the type MelonModsUiConfig.decorator expects. BottomSheet shows
 * content in a fullscreen bottom sheet that starts expanded, closes the host activity once the
 * sheet is hidden, and gives content a 20 dp status-bar inset. NoDecorations resets the status and
 * navigation bar icons, then draws content.
 */
@file:OptIn(ExperimentalMaterialApi::class)

package melon.mods.core.debug

import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import com.google.accompanist.insets.WindowInsets
import melon.mods.core.extension.findActivity
import melon.mods.core.ui.sheet.FullscreenBottomSheetLayout
import melon.mods.core.ui.sheet.FullscreenBottomSheetValue
import melon.mods.core.ui.sheet.rememberFullscreenBottomSheetState
import melon.mods.core.ui.theme.SetDefaultNavigationBarIcons
import melon.mods.core.ui.theme.SetDefaultStatusBarIcons
import melon.mods.core.ui.view.ProvideModifiedWindowInsets
import melon.mods.core.ui.view.override
import timber.log.Timber

object MelonModsUiDecorators {
    /**
     * The icon default comes from luminance: white (1.0) gives dark icons, while the transparent
     * default (black, luminance 0) gives light ones.
     */
    fun BottomSheet(
        statusBarColor: Color = Color.Transparent,
        statusBarDarkIcons: Boolean = statusBarColor.luminance() > 0.5f,
    ): @Composable (content: @Composable () -> Unit) -> Unit = { content ->
        Timber.d("We are not using BottomSheet mode now. This is just a stub ($statusBarDarkIcons)")
        val sheetState = rememberFullscreenBottomSheetState(FullscreenBottomSheetValue.Expanded)
        val context = LocalContext.current
        LaunchedEffect(sheetState.currentValue) {
            // Runs again whenever the sheet settles; on Hidden the activity finishes, and a null
            // from findActivity leaves it open.
            if (sheetState.currentValue == FullscreenBottomSheetValue.Hidden) {
                context.findActivity()?.finish()
            }
        }
        FullscreenBottomSheetLayout(
            Modifier.statusBarsPadding(),
            sheetState,
            content = {
                val top = with(LocalDensity.current) { 20.dp.roundToPx() }
                val transform = remember(top) {
                    { insets: WindowInsets -> insets.copy(statusBars = insets.statusBars.override(top = top)) }
                }
                ProvideModifiedWindowInsets(transform, content)
            },
        )
    }

    fun NoDecorations(): @Composable (content: @Composable () -> Unit) -> Unit = { content ->
        SetDefaultStatusBarIcons()
        SetDefaultNavigationBarIcons()
        content()
    }
}
