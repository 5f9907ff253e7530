/*
 * Stateless marker used as the main screen's view model state.
 */
package melon.mods.feature.main.presentation

object MainScreenState
