/*
 * Serialized reply that holds a list of videos under the key videos.
 */
package melon.mods.feature.main.data

import kotlinx.serialization.Serializable

@Serializable
data class VideosResponse(
    val videos: List<VideosResponseEntity>
)
