package melon.mods.core.presentation.state

import androidx.lifecycle.ViewModel
import melon.mods.core.presentation.event.EventQueue
import melon.mods.core.presentation.event.EventsDispatcher

/**
 * A view model that hands one-off events (messages, navigation) to its screen.
 */
abstract class BaseViewModel : ViewModel(), EventsDispatcher {
    override val events = EventQueue()
}
