/*
 * Holds the cached categories and mods in memory, each in its own state flow, and reads or
 * replaces the current value directly.
 */
package melon.mods.feature.main.data

import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import melon.mods.feature.main.domain.ModsStorage

class ModsInMemoryStorage @Inject constructor() : ModsStorage {

    /**
     * Both flows start empty, which the repository reads as data that has not been fetched yet.
     */
    private val categoriesState = MutableStateFlow(mapOf<String, String>())
    private val modsState = MutableStateFlow(listOf<ItemsResponseEntity>())

    override var categories: Map<String, String>
        get() = categoriesState.value
        set(value) {
            categoriesState.value = value
        }

    override var mods: List<ItemsResponseEntity>
        get() = modsState.value
        set(value) {
            modsState.value = value
        }
}
