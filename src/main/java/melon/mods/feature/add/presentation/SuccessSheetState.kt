/*
 * A single fixed object that serves as the success sheet's state.
 */
package melon.mods.feature.add.presentation

object SuccessSheetState
