/*
 * Holds the search screen's full mod list, current matches, subscription flag, typed query and
 * clear-icon visibility.
 */
package melon.mods.feature.search.presentation

import melon.mods.feature.main.data.ItemsResponseEntity

data class SearchScreenState(
    val mods: List<ItemsResponseEntity> = emptyList(),
    val foundMods: List<ItemsResponseEntity> = emptyList(),
    val hasSubscription: Boolean = false,

    val query: String = "",
    val showClearIcon: Boolean = false
)
