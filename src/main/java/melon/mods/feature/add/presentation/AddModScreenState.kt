/*
 * Immutable state for the add-mod form; both file fields default to null until set.
 */
package melon.mods.feature.add.presentation

import java.io.File

data class AddModScreenState(
    val isLoading: Boolean = false,
    val name: String = "",
    val description: String = "",
    val mod: File?  = null,
    val screenshot1: File?  = null,
)
