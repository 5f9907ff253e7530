/*
 * Serializable wrapper holding a string-to-string map, encoded under the key "categories".
 */
package melon.mods.feature.main.data

import kotlinx.serialization.Serializable

@Serializable
data class CategoriesResponse(
    val categories: Map<String, String>
)
