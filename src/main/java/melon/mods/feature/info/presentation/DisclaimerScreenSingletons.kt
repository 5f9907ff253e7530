package melon.mods.feature.info.presentation

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable

/** Disclaimer screen content with a no-op close action. */
internal val disclaimerPreviewContent: @Composable () -> Unit = {
    DisclaimerScreenContent(DisclaimerScreenState(true), {})
}

/** The disclaimer content wrapped in a default surface. */
internal val disclaimerPreviewSurface: @Composable () -> Unit = {
    Surface(content = disclaimerPreviewContent)
}
