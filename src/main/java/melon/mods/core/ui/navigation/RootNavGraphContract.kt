package melon.mods.core.ui.navigation

import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphBuilder
import androidx.navigation.createGraph
import melon.mods.core.extension.getPlaceholder

/**
 * Base for a root navigation graph declared in code.
 *
 * Routes are built with one builder for both purposes:
 * - registration: `buildRoute("mod".withQueryParameter(idArg, getPlaceholder(idArg)))`
 *   gives "mod?id={id}";
 * - navigation: `buildRoute("mod".withQueryParameter(idArg, 5))` gives "mod?id=5".
 *
 * so the pattern registered in [createGraph] and the concrete route navigated to always agree on
 * the path, the argument names and their order.
 *
 * Implementations are usually objects. Their properties initialize in declaration order, so
 * [startDestination] must not depend on properties declared after it.
 */
abstract class RootNavGraphContract {

    /**
     * Route of the graph's start destination; it must not need any argument.
     */
    abstract val startDestination: String

    /**
     * Returns the final route for [route] (a path optionally followed by query parameters added with
     * [withQueryParameter]).
     */
    open fun buildRoute(route: String): String = route

    /**
     * Appends [argument] as a query parameter: "?name=value" for the first one, "&name=value" after.
     *
     * [value] is:
     * - the argument's placeholder (getPlaceholder(argument)), kept as is, for registering the route;
     * - an enum constant, written as its name (what NavType.EnumType parses);
     * - anything else, written as toString(), URL-encoded so that characters such as '/', '?', '&'
     *   or '=' inside values (e.g. URLs) survive; navigation decodes them again;
     * - null, which leaves the parameter out (for nullable or defaulted arguments).
     */
    fun String.withQueryParameter(argument: NamedNavArgument, value: Any?): String {
        if (value == null) return this
        val name = argument.name
        val encodedValue = when {
            value is String && value == getPlaceholder(argument) -> value
            value is Enum<*> -> Uri.encode(value.name)
            else -> Uri.encode(value.toString())
        }
        val separator = if ('?' in this) '&' else '?'
        return "$this$separator${Uri.encode(name)}=$encodedValue"
    }

    /**
     * Builds this graph on [navController], starting at [startDestination], with the destinations
     * declared in [builder]. The graph is remembered, as NavHost does for its builder overload, and
     * rebuilt only when the controller or the builder change.
     */
    @Composable
    fun createGraph(navController: NavController, builder: NavGraphBuilder.() -> Unit): NavGraph =
        remember(navController, builder) { navController.createGraph(startDestination, builder = builder) }
}
