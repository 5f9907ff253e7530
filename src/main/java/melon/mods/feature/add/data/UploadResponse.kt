/*
 * Decoded upload result: an error code and an optional error message, null when absent.
 */
package melon.mods.feature.add.data

import kotlinx.serialization.Serializable

@Serializable
data class UploadResponse(
    val errorCode: Int,
    val error: String? = null,
)
