/*
 * Describes one video record decoded from JSON, mapping the key youtube_video_id to
 * youtubeVideoId.
 */
package melon.mods.feature.main.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class VideosResponseEntity(
    val id: Int,
    val preview: String,
    @SerialName("youtube_video_id")
    val youtubeVideoId: String,
)
