/*
 * Serializable wrapper for a list of ItemsResponseEntity values, encoded under the key "items".
 */
package melon.mods.feature.main.data

import kotlinx.serialization.Serializable

@Serializable
data class ItemsResponse(
    val items: List<ItemsResponseEntity>
)
