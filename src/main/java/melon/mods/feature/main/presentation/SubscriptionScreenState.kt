/*
 * Holds the subscription screen's price and period text, both empty by default.
 */
package melon.mods.feature.main.presentation

data class SubscriptionScreenState(
    val price: String = "",
    val period: String = "",
)
