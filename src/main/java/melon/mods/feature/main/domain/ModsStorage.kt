package melon.mods.feature.main.domain

import javax.inject.Singleton
import melon.mods.feature.main.data.ItemsResponseEntity

@Singleton
interface ModsStorage {
    /**
     * Both values are nullable, so callers must handle an unset state.
     */
    var mods: List<ItemsResponseEntity?>?
    var categories: Map<String, String>?
}
