/*
 * Holds the disclaimer screen state; hasSubscription defaults to false.
 */
package melon.mods.feature.info.presentation

data class DisclaimerScreenState(
    val hasSubscription: Boolean = false
)
