package melon.mods.core.ui.theme

/**
 * Private, so only code in this file can use it.
 */
internal enum class Mode {
    STATUS_BAR,
    NAVIGATION_BAR,
}
