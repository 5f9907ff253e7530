@file:JvmName("NavigationEventKt")

package melon.mods.core.presentation.event

import androidx.navigation.NavOptionsBuilder

/**
 * Offers a navigation event to the given route.
 *
 * @param route The target route.
 * @param builder Builder for the navigation options.
 */
fun EventsDispatcher.navigateTo(
    route: String,
    builder: NavOptionsBuilder.() -> Unit = {},
) {
    // The builder runs when the event is constructed, through navOptions(builder), not when the
    // event is handled.
    offerEvent(NavigationEvent.ToRoute(route, builder))
}

/**
 * Navigates up in the navigation hierarchy.
 */
fun EventsDispatcher.navigateUp(vararg results: Pair<String, Any>) {
    // If two pairs share a key, toMap keeps the last value.
    offerEvent(NavigationEvent.Up(results.toMap()))
}

/**
 * Finishes the current activity in the navigation hierarchy.
 */
fun EventsDispatcher.finishActivity() {
    offerEvent(NavigationEvent.FinishActivity())
}
