/*
 * Supplies one pager page's rows to a lazy list. The page index picks a category, and that
 * category's mods from the screen state become keyed rows drawn with the subscription flag.
 */
package melon.mods.feature.main.presentation

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.remember
import melon.mods.feature.main.data.ItemsResponseEntity

internal class CategoryItemsContent(
    private val state: ModsListScreenState,
    private val categories: Set<String>,
    private val page: Int,
    private val onItemClick: (ItemsResponseEntity) -> Unit,
) : (LazyListScope) -> Unit {

    override fun invoke(lazyColumn: LazyListScope) {
        // The index follows the set's iteration order, and a page at or past the set's size
        // throws.
        val category = categories.elementAt(page)

        val categoryItems: List<ItemsResponseEntity> = state.mods[category] ?: listOf()

        lazyColumn.items(
            count = categoryItems.size,
            key = { index: Int -> categoryItems[index].id },
        ) { index: Int ->
            val item = categoryItems[index]
            val hasSubscription = state.hasSubscription
            // Remembered per item and callback so recomposition reuses the same lambda.
            val onClick = remember(onItemClick, item) {
                {
                    onItemClick(item)
                }
            }

            ModItem(
                item,
                hasSubscription,
                onClick,
            )
        }
    }
}
