/*
 * Empty singleton state, since the help sheet holds no data.
 */
package melon.mods.feature.main.presentation

object HelpSheetState
