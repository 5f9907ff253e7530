/*
 * View model for the YouTube screen whose only action is a back click that calls navigateUp().
 */
package melon.mods.feature.youtube.presentation

import javax.inject.Inject
import melon.mods.core.presentation.event.navigateUp
import melon.mods.core.presentation.state.StatefulViewModel

class YoutubeViewModel @Inject constructor() :
    StatefulViewModel<YoutubeScreenState>(YoutubeScreenState) {

    fun onBackClick() {
        navigateUp()
    }
}
