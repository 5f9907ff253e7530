/*
 * Serializable record with one required string field, encoded under the key "url".
 */
package melon.mods.feature.main.data

import kotlinx.serialization.Serializable

@Serializable
data class ItemFile(
    val url: String,
)
