package melon.mods.core.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

import melon.mods.R

object MelonModsIcon {
    /**
     * ad icon
     * source: [melon.mods.R.drawable.icon_ad]
     */
    val ad
        @Composable
        get() = painterResource(R.drawable.icon_ad)

    /**
     * add icon
     * source: [melon.mods.R.drawable.icon_add]
     */
    val add
        @Composable
        get() = painterResource(R.drawable.icon_add)

    /**
     * back icon
     * source: [melon.mods.R.drawable.icon_back]
     */
    val back
        @Composable
        get() = painterResource(R.drawable.icon_back)

    /**
     * close icon
     * source: [melon.mods.R.drawable.icon_close]
     */
    val close
        @Composable
        get() = painterResource(R.drawable.icon_close)

    /**
     * done icon
     * source: [melon.mods.R.drawable.icon_done]
     */
    val done
        @Composable
        get() = painterResource(R.drawable.icon_done)

    /**
     * help icon
     * source: [melon.mods.R.drawable.icon_help]
     */
    val help
        @Composable
        get() = painterResource(R.drawable.icon_help)

    /**
     * info icon
     * source: [melon.mods.R.drawable.icon_info]
     */
    val info
        @Composable
        get() = painterResource(R.drawable.icon_info)

    /**
     * overflow icon
     * source: [melon.mods.R.drawable.icon_overflow]
     */
    val overflow
        @Composable
        get() = painterResource(R.drawable.icon_overflow)

    /**
     * play icon
     * source: [melon.mods.R.drawable.icon_play]
     */
    val play
        @Composable
        get() = painterResource(R.drawable.icon_play)

    /**
     * request icon
     * source: [melon.mods.R.drawable.icon_request]
     */
    val request
        @Composable
        get() = painterResource(R.drawable.icon_request)

    /**
     * video icon
     * source: [melon.mods.R.drawable.icon_video]
     */
    val video
        @Composable
        get() = painterResource(R.drawable.icon_video)

    /**
     * lock icon
     * source: [melon.mods.R.drawable.icon_lock]
     */
    val lock
        @Composable
        get() = painterResource(R.drawable.icon_lock)
}
