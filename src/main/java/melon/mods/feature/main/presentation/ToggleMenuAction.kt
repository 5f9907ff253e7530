/*
 * Flips a shared menu-visibility flag, opening a closed menu and closing an open one.
 */
package melon.mods.feature.main.presentation

import androidx.compose.runtime.MutableState

internal class ToggleMenuAction(private val showMenu: MutableState<Boolean>) : () -> Unit {

    override fun invoke() {
        showMenu.value = !showMenu.value
    }
}
