/*
 * Singleton screen state for the YouTube screen that holds no fields.
 */
package melon.mods.feature.youtube.presentation

object YoutubeScreenState
