/*
 * Holds one item decoded from JSON by kotlinx.serialization: its metadata, the required mod file
 * and first screenshot, and optional extra media.
 */
package melon.mods.feature.main.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Fields with defaults may be absent from the JSON, and a missing is_premium reads as false.
 */
@Serializable
data class ItemsResponseEntity(
    val id: Int,
    val category: String,
    val added: String,
    val name: String,
    val description: String,
    val mod: ItemFile,
    val screenshot1: ItemFile,
    val screenshot2: ItemFile? = null,
    val screenshot3: ItemFile? = null,
    val video1: ItemFile? = null,
    val video2: ItemFile? = null,
    @SerialName("is_premium") val isPremium: Boolean = false,
)
