/*
 * Drives the search screen. On creation it logs a screen view, copies the subscription flag into
 * state and collects the mod list into state; if loading fails, it shows the error and leaves the
 * screen. Each query change filters that stored list by name or description, ignoring case, and
 * writes the matches, query and clear-icon flag in one update. Item clicks send unsubscribed users
 * to the subscription screen for premium items and open the mod otherwise.
 */
package melon.mods.feature.search.presentation

import androidx.lifecycle.viewModelScope
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import melon.mods.core.analytics.AnalyticsScreen
import melon.mods.core.analytics.AnalyticsSender
import melon.mods.core.domain.lce.Lce
import melon.mods.core.extension.getErrorText
import melon.mods.core.presentation.event.navigateUp
import melon.mods.core.presentation.event.showError
import melon.mods.core.presentation.state.StatefulViewModel
import melon.mods.feature.main.data.ItemsResponseEntity
import melon.mods.feature.main.domain.ModsUseCase
import melon.mods.feature.main.domain.SubscriptionStorage
import melon.mods.feature.main.presentation.MainGraph

class SearchViewModel @Inject constructor(
    modsUseCase: ModsUseCase,
    subscriptionStorage: SubscriptionStorage,
    private val sender: AnalyticsSender
) : StatefulViewModel<SearchScreenState>(SearchScreenState()) {

    init {
        sender.sendScreenView(AnalyticsScreen.main("search"))

        // The flag is read only once here, so later changes in storage do not reach this state.
        updateState {
            it.copy(
                hasSubscription = subscriptionStorage.hasSubscription
            )
        }
        // Loading is ignored, so the previous list stays. A query typed before the first Content
        // is not re-run when mods arrive.
        modsUseCase
            .fetchMods()
            .onEach { lceState ->
                when (lceState) {
                    is Lce.Content -> {
                        updateState {
                            it.copy(
                                mods = lceState.value
                            )
                        }
                    }

                    is Lce.Loading -> Unit
                    is Lce.Error -> {
                        // On an error, the error is logged, shown to the user, and the screen is
                        // left.
                        val errorText = lceState.error.getErrorText()
                        sender.send("search_error_load", mapOf("error" to errorText))
                        showError(errorText)
                        navigateUp()
                    }
                }
            }
            .launchIn(viewModelScope)
    }

    fun onBackClick() {
        sender.send("search_back_click")
        navigateUp()
    }

    fun onQueryChange(query: String) {
        viewModelScope.launch {
            val lowercaseQuery = query.lowercase(Locale.ROOT)
            // An empty query gives no results rather than every mod. For example, "Car" becomes
            // "car" and matches the name "Race Car".
            val foundMods = if (query.isEmpty()) {
                emptyList()
            } else {
                // Items in the "new" category never show up in search results
                state.mods.filter {
                    it.category != "new" && (it.name.lowercase(Locale.ROOT).contains(lowercaseQuery) || it.description.lowercase(
                        Locale.ROOT
                    ).contains(lowercaseQuery))

                }
            }
            // The query is stored as typed, not lowercased.
            updateState {
                it.copy(
                    foundMods = foundMods,
                    query = query,
                    showClearIcon = query.isNotEmpty()
                )
            }
        }
    }

    fun onClearClick() {
        sender.send("search_clear_click")
        // Clearing goes through onQueryChange, so the results, query and icon reset together.
        onQueryChange("")
    }

    fun onItemClick(item: ItemsResponseEntity) {
        // Premium items are locked only when the stored subscription flag is false.
        if (item.isPremium && !state.hasSubscription) {
            sender.send(
                "search_premium_item_click",
                mapOf(
                    "name" to item.name,
                    "id" to item.id
                )
            )
            with(MainGraph) { navigateToSubscription() }
        } else {
            sender.send(
                "search_item_click",
                mapOf(
                    "name" to item.name,
                    "id" to item.id
                )
            )
            // The second argument is false only for items in the "articles" category.
            with(MainGraph) { navigateToMod(item.id, item.category != "articles") }
        }
    }
}
