package melon.mods.feature.main.presentation

/**
 * The url is the address of the image shown full screen; it is fixed when the view model is
 * created.
 */
data class ImageScreenState(
    val url: String,
)
