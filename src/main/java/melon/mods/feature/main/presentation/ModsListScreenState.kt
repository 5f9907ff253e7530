/*
 * Immutable state holder: loading flag, error text, categories, mods per key, and dialog and
 * subscription flags, with tabs derived from the categories.
 */
package melon.mods.feature.main.presentation

import melon.mods.feature.main.data.ItemsResponseEntity

data class ModsListScreenState(
    val isLoading: Boolean = false,
    val error: String? = null,
    val categories: Map<String, String> = emptyMap(),
    val mods: Map<String, List<ItemsResponseEntity>> = emptyMap(),
    val showPermissionDialog: Boolean = false,
    val hasSubscription: Boolean = false
) {
    /**
     * Set at construction, so copy() rebuilds it from the new categories; tab order follows the
     * map's value order, and an empty map gives no tabs.
     */
    val tabs: List<String> = categories.values.toList()
}
