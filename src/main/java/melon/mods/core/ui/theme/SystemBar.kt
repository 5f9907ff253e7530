package melon.mods.core.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalInspectionMode
import com.google.accompanist.systemuicontroller.SystemUiController
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import melon.mods.core.extension.isLight

@Composable
fun SetStatusBarIcons(isDark: Boolean) {
    SetBarIconsColor(isDark, Mode.STATUS_BAR)
}

@Composable
fun SetDefaultStatusBarIcons() {
    // A light color scheme yields true, meaning dark icons.
    val isDark: Boolean = getDefaultIconsColor()

    SetStatusBarIcons(isDark)
}

@Composable
fun SetNavigationBarIcons(isDark: Boolean) {
    SetBarIconsColor(isDark, Mode.NAVIGATION_BAR)
}

@Composable
fun SetDefaultNavigationBarIcons() {
    val isDark: Boolean = getDefaultIconsColor()

    SetNavigationBarIcons(isDark)
}

@Composable
private fun SetBarIconsColor(isDark: Boolean, mode: Mode) {
    // check if in edit mode
    if (isInEditMode()) return

    // Only reached outside inspection mode, which has no real window.
    val systemUiController: SystemUiController = rememberSystemUiController()

    SideEffect { systemUiController.setBarIconsColor(isDark, mode) }
}

@Composable
fun SetStatusBarIconsUntilExit(isDark: Boolean) {
    SetDisposableIconsColor(isDark, Mode.STATUS_BAR)
}

@Composable
fun SetNavigationBarIconsUntilExit(isDark: Boolean) {
    SetDisposableIconsColor(isDark, Mode.NAVIGATION_BAR)
}

@Composable
private fun SetDisposableIconsColor(isDark: Boolean, mode: Mode) {
    // check if in edit mode
    if (isInEditMode()) return

    // Captured once, because the Unit-keyed effect never restarts; onDispose therefore restores
    // the theme default read on the first composition.
    val defaultIconsColor = getDefaultIconsColor()

    val systemUiController = rememberSystemUiController()

    // Applied on every recomposition so a changed isDark takes effect, while the Unit-keyed effect
    // below runs only once.
    systemUiController.setBarIconsColor(isDark, mode)

    DisposableEffect(Unit) {
        systemUiController.setBarIconsColor(isDark, mode)

        // Restore the theme's default icons color when leaving the composition
        onDispose { systemUiController.setBarIconsColor(defaultIconsColor, mode) }
    }
}

internal fun SystemUiController.setBarIconsColor(
    useDarkIcons: Boolean,
    mode: Mode
) = when (mode) {
    // The bar color is always transparent; only the icon tint varies.
    Mode.STATUS_BAR -> setStatusBarColor(Color.Transparent, useDarkIcons)

    Mode.NAVIGATION_BAR -> {
        setNavigationBarColor(Color.Transparent, useDarkIcons)

        // Stops the system from drawing a contrast scrim behind the navigation bar, which would
        // otherwise cover the transparent color.
        isNavigationBarContrastEnforced = false
    }

}

/**
 * A method for get the default theme (dark or light) of the system bar (if its icons color is dark or light).
 * <p>(Note: This method uses MaterialTheme, so you must put your app inside it)
 */
@Composable
private fun getDefaultIconsColor(): Boolean = isLight(MaterialTheme.colorScheme)

/**
 * A method that returns `true` if the composition is in inspection (edit) mode or not
 */
@Composable
private fun isInEditMode(): Boolean = LocalInspectionMode.current
