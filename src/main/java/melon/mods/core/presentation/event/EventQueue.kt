package melon.mods.core.presentation.event

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * Queue of one-off events: each event is delivered once, to one collector, and waits in the queue
 * while nobody collects.
 */
class EventQueue {
    private val channel = Channel<Event>(Channel.UNLIMITED)

    val flow: Flow<Event> = channel.receiveAsFlow()

    fun offerEvent(event: Event) {
        channel.trySend(event)
    }
}
