/*
 * Holds the videos list screen's loading flag, error text, fetched videos, ids of videos already
 * opened, and subscription status.
 */
package melon.mods.feature.youtube.presentation

import melon.mods.feature.main.data.VideosResponseEntity

data class VideosListScreenState(
    val isLoading: Boolean = false,
    val error: String? = null,
    val videos: List<VideosResponseEntity> = emptyList(),
    val viewedIds: MutableList<String> = mutableListOf(),
    val hasSubscription: Boolean = false,
)
