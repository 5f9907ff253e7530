package melon.mods.core.presentation.event

/**
 * Implementers supply the queue, and the default offerEvent only forwards to it.
 */
interface EventsDispatcher {
    val events: EventQueue

    /**
     * Offer an event to the events queue.
     *
     * @param event The event to offer.
     */
    fun offerEvent(event: Event) {
        events.offerEvent(event)
    }
}
