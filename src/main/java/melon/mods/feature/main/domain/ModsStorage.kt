package melon.mods.feature.main.domain

import javax.inject.Singleton
import melon.mods.feature.main.data.ItemsResponseEntity

@Singleton
interface ModsStorage {
    /**
     * Both values start empty until the first load stores them.
     */
    var mods: List<ItemsResponseEntity>
    var categories: Map<String, String>
}
