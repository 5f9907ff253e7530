package melon.mods.core.presentation.event

/**
 * Marker interface for events.
 *
 * Events are offered through an [EventsDispatcher].
 */
interface Event
