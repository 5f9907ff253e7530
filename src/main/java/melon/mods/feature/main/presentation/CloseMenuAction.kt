/*
 * Hides a menu by writing false into the shared visibility state.
 */
package melon.mods.feature.main.presentation

import androidx.compose.runtime.MutableState

internal class CloseMenuAction(private val showMenu: MutableState<Boolean>) : () -> Unit {

    override fun invoke() {
        showMenu.value = false
    }
}
