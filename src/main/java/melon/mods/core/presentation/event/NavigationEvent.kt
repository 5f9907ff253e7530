package melon.mods.core.presentation.event

import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.navOptions

import melon.mods.core.ui.navigation.finishActivity
import melon.mods.core.ui.navigation.navigateSafely

/**
 * Sealed interface representing navigation events.
 */
sealed interface NavigationEvent : Event {
    /**
     * Performs the navigation with the given controller.
     *
     * @param navController The controller used for navigating.
     * @return True if the navigation was successful, false otherwise.
     */
    fun navigate(navController: NavController): Boolean

    /**
     * Navigates to a specific route.
     *
     * @property route The target route.
     */
    class ToRoute(
        private val route: String,
        private val navOptions: NavOptions
    ) : NavigationEvent {
        // region Secondary constructor
        constructor(route: String, builder: NavOptionsBuilder.() -> Unit = {}) : this(
            route,
            navOptions(builder)
        )
        // endregion Secondary constructor

        override fun navigate(navController: NavController): Boolean {
            // The return value is whatever navigateSafely reports for this route and these
            // options.
            return navController.navigateSafely(route, navOptions)
        }
    }

    /**
     * Represents an event that navigates up to a previous destination.
     */
    class Up(private val results: Map<String, Any>) : NavigationEvent {
        override fun navigate(navController: NavController): Boolean =
            if (navController.previousBackStackEntry != null) {
                if (results.isNotEmpty()) {
                    // Results are written to the previous entry before navigateUp, because after
                    // popping, previousBackStackEntry no longer refers to that destination. The
                    // non-null assertion holds because of the check above.
                    results.forEach { (key, value) ->
                        navController.previousBackStackEntry!!.savedStateHandle[key] = value
                    }
                }
                navController.navigateUp()
            } else {
                // With no previous entry there is no screen to go up to, so the activity is
                // finished instead.
                navController.finishActivity()
            }
    }

    /**
     * Navigation event for finishing the activity.
     */
    class FinishActivity : NavigationEvent {
        override fun navigate(navController: NavController): Boolean {
            return navController.finishActivity()
        }
    }
}
