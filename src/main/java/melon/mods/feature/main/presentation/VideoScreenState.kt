package melon.mods.feature.main.presentation

/**
 * The url is the address of the video played full screen; it is fixed when the view model is
 * created.
 */
data class VideoScreenState(
    val url: String,
)
