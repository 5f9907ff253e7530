/*
 * Holds fixed composable lambdas for the mods list screen: a title drawn from the app name
 * resource, and icons for search, help, videos and overflow. Add, videos, request and disclaimer
 * entries each get a text-and-icon pair, with the text in the title typography. The last two
 * lambdas draw ModsListScreenContent with a default ModsListScreenState and empty callbacks, then
 * host it in a Surface. Every icon passes a null content description, so accessibility services
 * treat the icons as decorative.
 */
package melon.mods.feature.main.presentation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import melon.mods.R
import melon.mods.core.ui.theme.MelonModsIcon
import melon.mods.core.ui.theme.MelonModsTypography

internal object ComposableSingletonsModsListScreenKt {
    @JvmField
    val lambda1: @Composable () -> Unit = { ->
        Text(
            text = stringResource(R.string.app_name)
        )
    }

    @JvmField
    val lambda2: @Composable () -> Unit = { ->
        Icon(Icons.Rounded.Search, contentDescription = null)
    }

    @JvmField
    val lambda3: @Composable () -> Unit = { ->
        Icon(MelonModsIcon.help, contentDescription = null)
    }

    @JvmField
    val lambda4: @Composable () -> Unit = { ->
        Icon(MelonModsIcon.video, contentDescription = null)
    }

    @JvmField
    val lambda5: @Composable () -> Unit = { ->
        Icon(MelonModsIcon.overflow, contentDescription = null)
    }

    /**
     * Each Text here reads its string through stringResource, so it follows the current locale and
     * can only run inside a composition.
     */
    @JvmField
    val lambda6: @Composable () -> Unit = { ->
        Text(
            text = stringResource(R.string.mods_list_add),
            style = MelonModsTypography.title
        )
    }

    @JvmField
    val lambda7: @Composable () -> Unit = { ->
        Icon(MelonModsIcon.add, contentDescription = null)
    }

    @JvmField
    val lambda8: @Composable () -> Unit = { ->
        Text(
            text = stringResource(R.string.mods_list_videos),
            style = MelonModsTypography.title
        )
    }

    /**
     * This is the icon for the videos entry paired with lambda8; lambda4 draws the same video icon
     * separately.
     */
    @JvmField
    val lambda9: @Composable () -> Unit = { ->
        Icon(MelonModsIcon.video, contentDescription = null)
    }

    @JvmField
    val lambda10: @Composable () -> Unit = { ->
        Text(
            text = stringResource(R.string.mods_list_request),
            style = MelonModsTypography.title
        )
    }

    @JvmField
    val lambda11: @Composable () -> Unit = { ->
        Icon(MelonModsIcon.request, contentDescription = null)
    }

    @JvmField
    val lambda12: @Composable () -> Unit = { ->
        Text(
            text = stringResource(R.string.mods_list_disclaimer),
            style = MelonModsTypography.title
        )
    }

    @JvmField
    val lambda13: @Composable () -> Unit = { ->
        Icon(MelonModsIcon.info, contentDescription = null)
    }

    /**
     * Every callback is an empty lambda, so clicks, retries and page views in this rendering
     * change nothing.
     */
    @JvmField
    val lambda14: @Composable () -> Unit = { ->
        ModsListScreenContent(
            state = ModsListScreenState(),
            onSearchClick = {},
            onTryAgainClick = {},
            onHelpClick = {},
            onVideosClick = {},
            onAddClick = {},
            onDisclaimerClick = {},
            onRequestClick = {},
            onItemClick = {},
            onPageView = {}
        )
    }

    /**
     * Wrapping lambda14 in Surface supplies a background and content colour from the Material
     * theme for the whole screen.
     */
    @JvmField
    val lambda15: @Composable () -> Unit = { ->
        Surface(content = lambda14)
    }
}
