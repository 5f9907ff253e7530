package melon.mods.core.ui.theme

/**
 * Internal, so SystemBar.kt in this module can use it.
 */
internal enum class Mode {
    STATUS_BAR,
    NAVIGATION_BAR,
}
